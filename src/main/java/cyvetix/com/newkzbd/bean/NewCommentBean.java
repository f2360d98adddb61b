/*
 * Models a paged comment-list response: a message and a state string wrap a DataDTO that holds
 * paging counters and a list of ListDTO comments. Each comment carries official replies and user
 * replies, and a user reply can hold further replies of its own type. Every level offers Gson
 * helpers that build one object, or an ArrayList from a JSON array, and every level implements
 * Parcelable so the whole tree can pass through an Android Parcel. Each parcelable class writes
 * its fields in one fixed order. Its Parcel constructor and its readFromParcel must both read them
 * back in exactly that order.
 */
package cyvetix.com.newkzbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of the tree. Gson matches the JSON keys msg, data and state to these private fields by
 * name, not through the getters and setters.
 */
public class NewCommentBean implements Parcelable {

    private String msg;
    /**
     * Null when the JSON has no data key. writeParcelable then writes a null marker, and
     * readParcelable turns that marker back into null.
     */
    private DataDTO data;
    private String state;

    /**
     * Parses one JSON object with a new Gson instance on each call. A null string yields null, and
     * malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static NewCommentBean objectFromData(String str) {

        return new Gson().fromJson(str, NewCommentBean.class);
    }

    public static List<NewCommentBean> arrayNewCommentBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson fills
        // the list with NewCommentBean objects instead of generic maps. The input must be a JSON
        // array at its top level.
        Type listType = new TypeToken<ArrayList<NewCommentBean>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        // Zero declares that no parcelled field holds a file descriptor. The same holds at every
        // nested level.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order msg, data, state is the wire format. readFromParcel and the Parcel constructor
        // read the same three values in the same order, so reordering any one side shifts every
        // later value into the wrong field.
        dest.writeString(this.msg);
        // writeParcelable stores the class name before calling DataDTO's writeToParcel with the
        // same flags. readParcelable later uses that name to find DataDTO.CREATOR.
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.state);
    }

    /**
     * Refills an existing instance using the same sequence as the Parcel constructor below. The
     * two copies must be edited together.
     */
    public void readFromParcel(Parcel source) {
        this.msg = source.readString();
        // DataDTO's class loader resolves the class name stored by writeParcelable so that its
        // CREATOR can be reached.
        this.data = source.readParcelable(DataDTO.class.getClassLoader());
        this.state = source.readString();
    }

    /**
     * The no-arg constructor lets Gson create the bean before it assigns fields from the JSON.
     */
    public NewCommentBean() {
    }

    /**
     * Rebuilds a bean from a Parcel positioned at data that writeToParcel produced. CREATOR calls
     * it.
     */
    protected NewCommentBean(Parcel in) {
        this.msg = in.readString();
        this.data = in.readParcelable(DataDTO.class.getClassLoader());
        this.state = in.readString();
    }

    /**
     * The Parcel framework looks up this static CREATOR field to rebuild the class. newArray
     * returns an array whose slots all start null; for example, newArray(3) gives three nulls.
     */
    public static final Parcelable.Creator<NewCommentBean> CREATOR = new Parcelable.Creator<NewCommentBean>() {
        @Override
        public NewCommentBean createFromParcel(Parcel source) {
            return new NewCommentBean(source);
        }

        @Override
        public NewCommentBean[] newArray(int size) {
            return new NewCommentBean[size];
        }
    };

    /**
     * One page of comments: server paging counters plus the comment entries. All counters are
     * boxed, so a missing JSON key leaves null rather than zero or false.
     */
    public static class DataDTO implements Parcelable {

        private Integer totalRow;
        private Integer pageNumber;
        private Boolean firstPage;
        private Boolean lastPage;
        private Integer totalPage;
        private Integer pageSize;

        /**
         * Declaration order in the source has no effect on Gson, which maps by name. It also has
         * no effect on the Parcel layout, which writeToParcel alone fixes.
         */
        public List<ListDTO> getList() {
            return list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        /**
         * Comment entries of this page, under the JSON key list. The field can be null after Gson
         * parsing, but after unparceling it is a fresh ArrayList, because both read paths allocate
         * one before readList.
         */
        private List<ListDTO> list;

        public static DataDTO objectFromData(String str) {

            // Same parsing rules as the root helper: a fresh Gson on each call, and
            // JsonSyntaxException on malformed input.
            return new Gson().fromJson(str, DataDTO.class);
        }

        public static List<DataDTO> arrayDataDTOFromData(String str) {

            // Expects a JSON array of page objects and returns them as an ArrayList of DataDTO.
            Type listType = new TypeToken<ArrayList<DataDTO>>(){}.getType();

            return new Gson().fromJson(str, listType);
        }

        public Integer getTotalRow() {
            return totalRow;
        }

        public void setTotalRow(Integer totalRow) {
            this.totalRow = totalRow;
        }

        public Integer getPageNumber() {
            return pageNumber;
        }

        public void setPageNumber(Integer pageNumber) {
            this.pageNumber = pageNumber;
        }

        public Boolean getFirstPage() {
            return firstPage;
        }

        public void setFirstPage(Boolean firstPage) {
            this.firstPage = firstPage;
        }

        public Boolean getLastPage() {
            return lastPage;
        }

        public void setLastPage(Boolean lastPage) {
            this.lastPage = lastPage;
        }

        public Integer getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(Integer totalPage) {
            this.totalPage = totalPage;
        }

        public Integer getPageSize() {
            return pageSize;
        }

        public void setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
        }


        public int describeContents() {
            // Zero, as at the root: no file descriptors are parcelled.
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            // writeValue tags each boxed value with its type and accepts null, so a missing
            // totalRow survives the round trip as null. writeInt would unbox it and throw
            // NullPointerException.
            dest.writeValue(this.totalRow);
            dest.writeValue(this.pageNumber);
            // lastPage is written before firstPage, the reverse of the declaration order. Both
            // read paths mirror this swap, so each boolean still lands in the right field, and any
            // change must keep all three sequences in step.
            dest.writeValue(this.lastPage);
            dest.writeValue(this.firstPage);
            dest.writeValue(this.totalPage);
            dest.writeValue(this.pageSize);
            // writeList writes the size, then each element through writeValue. For a ListDTO
            // element, writeValue stores the class name and calls that element's writeToParcel.
            dest.writeList(this.list);
        }

        public void readFromParcel(Parcel source) {
            // Each cast relies on the type tag written at the same position. If the orders drift
            // apart, a Boolean read here fails the Integer cast with ClassCastException.
            this.totalRow = (Integer) source.readValue(Integer.class.getClassLoader());
            this.pageNumber = (Integer) source.readValue(Integer.class.getClassLoader());
            this.lastPage = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.firstPage = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.totalPage = (Integer) source.readValue(Integer.class.getClassLoader());
            this.pageSize = (Integer) source.readValue(Integer.class.getClassLoader());
            // A fresh list comes first because readList appends into the list it is given.
            this.list = new ArrayList<ListDTO>();
            // ListDTO's class loader lets readList load each stored class name and call
            // ListDTO.CREATOR.
            source.readList(this.list, ListDTO.class.getClassLoader());
        }

        public DataDTO() {
        }

        /**
         * Mirrors readFromParcel line for line, including the lastPage-before-firstPage swap.
         */
        protected DataDTO(Parcel in) {
            this.totalRow = (Integer) in.readValue(Integer.class.getClassLoader());
            this.pageNumber = (Integer) in.readValue(Integer.class.getClassLoader());
            this.lastPage = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.firstPage = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.totalPage = (Integer) in.readValue(Integer.class.getClassLoader());
            this.pageSize = (Integer) in.readValue(Integer.class.getClassLoader());
            this.list = new ArrayList<ListDTO>();
            in.readList(this.list, ListDTO.class.getClassLoader());
        }

        /**
         * Lets writeParcelable and writeList round trips rebuild DataDTO through the protected
         * constructor.
         */
        public static final Parcelable.Creator<DataDTO> CREATOR = new Parcelable.Creator<DataDTO>() {
            @Override
            public DataDTO createFromParcel(Parcel source) {
                return new DataDTO(source);
            }

            @Override
            public DataDTO[] newArray(int size) {
                return new DataDTO[size];
            }
        };

        /**
         * One comment with author fields, counts and two reply lists. Gson fills the fields by
         * their exact names, so the JSON keys are the names declared here, not the accessor names.
         */
        public static class ListDTO implements Parcelable {

            /**
             * Declared as Object, so Gson stores whatever JSON value arrives in its default form,
             * such as a String, a Double or a map. writeValue then encodes it according to its
             * runtime type.
             */
            private Object user_head;
            private String comment_data3;
            private String user_province;
            private String user_city;
            private Integer comment_id;
            private String user_nick;
            private String user_phone;
            private String comment_content;
            /**
             * Also typed Object. It is exposed through getId and setId rather than through a
             * likeId accessor.
             */
            private Object likeId;
            private Integer replyCount;
            private String comment_time;
            /**
             * A Long here, while both reply classes keep userId as a String. The Parcel code casts
             * it back to Long on read.
             */
            private Long userId;

            /**
             * Reads and writes comment_data3, which is the key Gson uses, despite the shorter
             * accessor name.
             */
            public String getData3() {
                return comment_data3;
            }

            public void setData3(String data3) {
                this.comment_data3 = data3;
            }

            /**
             * Filled from the JSON key officialReply. The setter's parameter name official_reply
             * has no bearing on Gson mapping.
             */
            private List<OfficialReplyDTO> officialReply;
            private List<ReplyListDTO> replyList;
            /**
             * Filled from the key comment_praise_count. Like the other counts here, it is boxed
             * and may be null.
             */
            private Integer comment_praise_count;


            private Integer comment_star;

            public static ListDTO objectFromData(String str) {

                return new Gson().fromJson(str, ListDTO.class);
            }

            public static List<ListDTO> arrayListDTOFromData(String str) {

                // The TypeToken captures ArrayList of ListDTO, so each array element becomes a
                // typed comment.
                Type listType = new TypeToken<ArrayList<ListDTO>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public Object getUser_head() {
                return user_head;
            }

            public void setUser_head(Object user_head) {
                this.user_head = user_head;
            }

            public String getUser_province() {
                return user_province;
            }

            public void setUser_province(String user_province) {
                this.user_province = user_province;
            }

            public String getUser_city() {
                return user_city;
            }

            public void setUser_city(String user_city) {
                this.user_city = user_city;
            }

            public Integer getComment_id() {
                return comment_id;
            }

            public void setComment_id(Integer comment_id) {
                this.comment_id = comment_id;
            }

            public String getUser_nick() {
                return user_nick;
            }

            public void setUser_nick(String user_nick) {
                this.user_nick = user_nick;
            }

            public String getUser_phone() {
                return user_phone;
            }

            public void setUser_phone(String user_phone) {
                this.user_phone = user_phone;
            }

            public String getComment_content() {
                return comment_content;
            }

            public void setComment_content(String comment_content) {
                this.comment_content = comment_content;
            }

            /**
             * Returns the likeId field as an Object, in whatever form Gson or the Parcel produced.
             */
            public Object getId() {
                return likeId;
            }

            public void setId(Object id) {
                this.likeId = id;
            }

            public Integer getReplyCount() {
                return replyCount;
            }

            public void setReplyCount(Integer replyCount) {
                this.replyCount = replyCount;
            }

            public String getComment_time() {
                return comment_time;
            }

            public void setComment_time(String comment_time) {
                this.comment_time = comment_time;
            }

            public Long getUserId() {
                return userId;
            }

            public void setUserId(Long userId) {
                this.userId = userId;
            }

            public List<OfficialReplyDTO> getOfficialReply() {
                return officialReply;
            }

            public void setOfficialReply(List<OfficialReplyDTO> official_reply) {
                this.officialReply = official_reply;
            }

            public List<ReplyListDTO> getReplyList() {
                return replyList;
            }

            public void setReplyList(List<ReplyListDTO> replyList) {
                this.replyList = replyList;
            }

            public Integer getComment_praise_count() {
                return comment_praise_count;
            }

            public void setComment_praise_count(Integer comment_praise_count) {
                this.comment_praise_count = comment_praise_count;
            }

            public Integer getComment_star() {
                return comment_star;
            }

            public void setComment_star(Integer comment_star) {
                this.comment_star = comment_star;
            }

            /**
             * A reply attached to a comment as an official reply. userId is a String here and goes
             * through writeString, while the Integer fields use writeValue so that nulls survive.
             */
            public static class OfficialReplyDTO implements Parcelable {

                private Integer commentPraiseCount;
                private Integer commentId;
                private Integer commentRevertId;
                private String userId;
                private Integer likeId;
                private String content;
                private String releaseTime;
                private String data1;

                public static OfficialReplyDTO objectFromData(String str) {

                    // Builds one official reply from a JSON object, mapping keys such as
                    // commentRevertId and releaseTime directly to the fields.
                    return new Gson().fromJson(str, OfficialReplyDTO.class);
                }

                public static List<OfficialReplyDTO> arrayOfficialReplyDTOFromData(String str) {

                    Type listType = new TypeToken<ArrayList<OfficialReplyDTO>>() {
                    }.getType();

                    return new Gson().fromJson(str, listType);
                }

                public String getData1() {
                    return data1;
                }

                public void setData1(String data1) {
                    this.data1 = data1;
                }

                public int describeContents() {
                    return 0;
                }

                public void writeToParcel(Parcel dest, int flags) {
                    // Wire order: three Integers, then userId, then likeId, then three Strings.
                    // Both read paths repeat it field for field.
                    dest.writeValue(this.commentPraiseCount);
                    dest.writeValue(this.commentId);
                    dest.writeValue(this.commentRevertId);
                    dest.writeString(this.userId);
                    dest.writeValue(this.likeId);
                    dest.writeString(this.content);
                    dest.writeString(this.releaseTime);
                    dest.writeString(this.data1);
                }

                public void readFromParcel(Parcel source) {
                    this.commentPraiseCount = (Integer) source.readValue(Integer.class.getClassLoader());
                    this.commentId = (Integer) source.readValue(Integer.class.getClassLoader());
                    this.commentRevertId = (Integer) source.readValue(Integer.class.getClassLoader());
                    this.userId = source.readString();
                    this.likeId = (Integer) source.readValue(Integer.class.getClassLoader());
                    this.content = source.readString();
                    this.releaseTime = source.readString();
                    this.data1 = source.readString();
                }

                public OfficialReplyDTO() {
                }

                /**
                 * Must keep the same sequence as writeToParcel and readFromParcel above.
                 */
                protected OfficialReplyDTO(Parcel in) {
                    this.commentPraiseCount = (Integer) in.readValue(Integer.class.getClassLoader());
                    this.commentId = (Integer) in.readValue(Integer.class.getClassLoader());
                    this.commentRevertId = (Integer) in.readValue(Integer.class.getClassLoader());
                    this.userId =  in.readString();
                    this.likeId = (Integer) in.readValue(Integer.class.getClassLoader());
                    this.content = in.readString();
                    this.releaseTime = in.readString();
                    this.data1 = in.readString();
                }

                public Integer getCommentPraiseCount() {
                    return commentPraiseCount;
                }

                public void setCommentPraiseCount(Integer commentPraiseCount) {
                    this.commentPraiseCount = commentPraiseCount;
                }

                public Integer getLikeId() {
                    return likeId;
                }

                public void setLikeId(Integer likeId) {
                    this.likeId = likeId;
                }

                public Integer getCommentId() {
                    return commentId;
                }

                public void setCommentId(Integer commentId) {
                    this.commentId = commentId;
                }

                public Integer getCommentRevertId() {
                    return commentRevertId;
                }

                public void setCommentRevertId(Integer commentRevertId) {
                    this.commentRevertId = commentRevertId;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getReleaseTime() {
                    return releaseTime;
                }

                public void setReleaseTime(String releaseTime) {
                    this.releaseTime = releaseTime;
                }

                public static final Parcelable.Creator<OfficialReplyDTO> CREATOR = new Parcelable.Creator<OfficialReplyDTO>() {
                    @Override
                    public OfficialReplyDTO createFromParcel(Parcel source) {
                        return new OfficialReplyDTO(source);
                    }

                    @Override
                    public OfficialReplyDTO[] newArray(int size) {
                        return new OfficialReplyDTO[size];
                    }
                };
            }




            /**
             * A user reply that may hold its own replies in huiFu, so the type nests recursively
             * as deep as the JSON goes.
             */
            public static class ReplyListDTO implements Parcelable {

                private String replyUserId;
                private Integer commentPraiseCount;
                /**
                 * Starts false because Gson calls the no-arg constructor, which runs this
                 * initializer. The flag stays false unless the JSON supplies an isExp key, and
                 * because it is parcelled, a value set later survives a round trip.
                 */
                private Boolean isExp = false;

                /**
                 * The accessor name drops the is prefix. It returns the boxed Boolean, which is
                 * null only if null was set or read back.
                 */
                public Boolean getExp() {
                    return isExp;
                }

                public void setExp(Boolean exp) {
                    isExp = exp;
                }

                private String releaseTime;
                private String user_head;
                private Integer likeId;
                private String replyHead;
                private Integer id;
                private Integer commentRevertId;
                private String userId;
                private String user_nick;
                private String content;
                private String replyNick;
                private String data1;
                /**
                 * Nested replies under the JSON key huiFu, reached through getReplyList and
                 * setReplyList.
                 */
                private List<ReplyListDTO> huiFu;

                public List<ReplyListDTO> getReplyList() {
                    return huiFu;
                }

                public void setReplyList(List<ReplyListDTO> replyList) {
                    this.huiFu = replyList;
                }

                public static ReplyListDTO objectFromData(String str) {

                    return new Gson().fromJson(str, ReplyListDTO.class);
                }

                public static List<ReplyListDTO> arrayReplyListDTOFromData(String str) {

                    // Yields an ArrayList of typed replies. Their huiFu lists are parsed
                    // recursively by the same Gson call.
                    Type listType = new TypeToken<ArrayList<ReplyListDTO>>() {
                    }.getType();

                    return new Gson().fromJson(str, listType);
                }

                public String getData1() {
                    return data1;
                }

                public void setData1(String data1) {
                    this.data1 = data1;
                }

                public Integer getCommentPraiseCount() {
                    return commentPraiseCount;
                }

                public void setCommentPraiseCount(Integer commentPraiseCount) {
                    this.commentPraiseCount = commentPraiseCount;
                }

                public String getReplyUserId() {
                    return replyUserId;
                }

                public void setReplyUserId(String replyUserId) {
                    this.replyUserId = replyUserId;
                }

                public String getReleaseTime() {
                    return releaseTime;
                }

                public void setReleaseTime(String releaseTime) {
                    this.releaseTime = releaseTime;
                }

                public String getUser_head() {
                    return user_head;
                }

                public void setUser_head(String user_head) {
                    this.user_head = user_head;
                }

                public Integer getLikeId() {
                    return likeId;
                }

                public void setLikeId(Integer likeId) {
                    this.likeId = likeId;
                }

                public String getReplyHead() {
                    return replyHead;
                }

                public void setReplyHead(String replyHead) {
                    this.replyHead = replyHead;
                }

                public Integer getId() {
                    return id;
                }

                public void setId(Integer id) {
                    this.id = id;
                }

                public Integer getCommentRevertId() {
                    return commentRevertId;
                }

                public void setCommentRevertId(Integer commentRevertId) {
                    this.commentRevertId = commentRevertId;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public String getUser_nick() {
                    return user_nick;
                }

                public void setUser_nick(String user_nick) {
                    this.user_nick = user_nick;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getReplyNick() {
                    return replyNick;
                }

                public void setReplyNick(String replyNick) {
                    this.replyNick = replyNick;
                }

                public int describeContents() {
                    return 0;
                }

                public void writeToParcel(Parcel dest, int flags) {
                    // isExp leads the layout even though it is declared after replyUserId, and
                    // both read paths start with it too.
                    dest.writeValue(this.isExp);
                    dest.writeValue(this.commentPraiseCount);
                    dest.writeString(this.replyUserId);
                    dest.writeString(this.releaseTime);
                    dest.writeString(this.user_head);
                    dest.writeValue(this.likeId);
                    dest.writeString(this.replyHead);
                    dest.writeValue(this.id);
                    dest.writeValue(this.commentRevertId);
                    dest.writeString(this.userId);
                    dest.writeString(this.user_nick);
                    dest.writeString(this.content);
                    dest.writeString(this.replyNick);
                    // The nested list sits between replyNick and data1. Each element calls this
                    // same writeToParcel recursively, so the Parcel holds the full reply tree.
                    dest.writeList(this.huiFu);
                    dest.writeString(this.data1);
                }

                public void readFromParcel(Parcel source) {
                    this.isExp = (Boolean) source.readValue(Boolean.class.getClassLoader());
                    this.commentPraiseCount = (Integer) source.readValue(Integer.class.getClassLoader());
                    this.replyUserId = source.readString();
                    this.releaseTime = source.readString();
                    this.user_head = source.readString();
                    this.likeId = (Integer) source.readValue(Integer.class.getClassLoader());
                    this.replyHead = source.readString();
                    this.id = (Integer) source.readValue(Integer.class.getClassLoader());
                    this.commentRevertId = (Integer) source.readValue(Integer.class.getClassLoader());
                    this.userId = source.readString();
                    this.user_nick = source.readString();
                    this.content = source.readString();
                    this.replyNick = source.readString();
                    // A fresh list, because readList only appends. The field is therefore never
                    // null after unparceling.
                    this.huiFu = new ArrayList<ReplyListDTO>();
                    // This class's own loader resolves the nested elements, which are instances of
                    // the same class.
                    source.readList(this.huiFu, ReplyListDTO.class.getClassLoader());
                    this.data1 = source.readString();
                }

                public ReplyListDTO() {
                }

                /**
                 * Reads fields in the exact writeToParcel order. The isExp initializer runs first
                 * and is then overwritten by the parcelled value.
                 */
                protected ReplyListDTO(Parcel in) {
                    this.isExp = (Boolean) in.readValue(Boolean.class.getClassLoader());
                    this.commentPraiseCount = (Integer) in.readValue(Integer.class.getClassLoader());
                    this.replyUserId = in.readString();
                    this.releaseTime = in.readString();
                    this.user_head = in.readString();
                    this.likeId = (Integer) in.readValue(Integer.class.getClassLoader());
                    this.replyHead = in.readString();
                    this.id = (Integer) in.readValue(Integer.class.getClassLoader());
                    this.commentRevertId = (Integer) in.readValue(Integer.class.getClassLoader());
                    this.userId = in.readString();
                    this.user_nick = in.readString();
                    this.content = in.readString();
                    this.replyNick = in.readString();
                    this.huiFu = new ArrayList<ReplyListDTO>();
                    in.readList(this.huiFu, ReplyListDTO.class.getClassLoader());
                    this.data1 = in.readString();
                }

                /**
                 * Used when this type is unparceled, both directly and as an element of the
                 * readList calls in ListDTO and in huiFu.
                 */
                public static final Parcelable.Creator<ReplyListDTO> CREATOR = new Parcelable.Creator<ReplyListDTO>() {
                    @Override
                    public ReplyListDTO createFromParcel(Parcel source) {
                        return new ReplyListDTO(source);
                    }

                    @Override
                    public ReplyListDTO[] newArray(int size) {
                        return new ReplyListDTO[size];
                    }
                };
            }

            /**
             * Zero again: the comment and its replies carry no file descriptors.
             */
            public int describeContents() {
                return 0;
            }

            /**
             * comment_time comes first and comment_data3 last, with the two reply lists in the
             * middle. readFromParcel and the ListDTO(Parcel) constructor follow this layout
             * exactly.
             */
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.comment_time);
                // writeValue picks the encoding from the Object's runtime type, so a String, a
                // Double or a map produced by Gson each gets its own tag.
                dest.writeValue(this.user_head);
                dest.writeString(this.user_province);
                dest.writeValue(this.comment_praise_count);
                dest.writeString(this.user_city);
                // Each ReplyListDTO writes its own nested huiFu list, so the whole reply tree is
                // flattened into this one Parcel.
                dest.writeList(this.replyList);
                dest.writeValue(this.comment_id);
                dest.writeString(this.user_nick);
                dest.writeValue(this.replyCount);
                dest.writeString(this.user_phone);
                dest.writeValue(this.comment_star);
                dest.writeString(this.comment_content);
                dest.writeValue(this.likeId);
                dest.writeList(this.officialReply);
                // userId is written as a boxed Long through writeValue, so a null id survives the
                // round trip as null.
                dest.writeValue(this.userId);
                dest.writeString(this.comment_data3);
            }

            public void readFromParcel(Parcel source) {
                this.comment_time = source.readString();
                // The cast to Object has no effect: readValue returns whatever type the tag at
                // this position names.
                this.user_head = (Object) source.readValue(Object.class.getClassLoader());
                this.user_province = source.readString();
                this.comment_praise_count = (Integer) source.readValue(Integer.class.getClassLoader());
                this.user_city = source.readString();
                // Both reply lists are allocated before readList fills them. After unparceling
                // they are empty rather than null even when they were null before writing.
                this.replyList = new ArrayList<ReplyListDTO>();
                source.readList(this.replyList, ReplyListDTO.class.getClassLoader());
                this.comment_id = (Integer) source.readValue(Integer.class.getClassLoader());
                this.user_nick = source.readString();
                this.replyCount = (Integer) source.readValue(Integer.class.getClassLoader());
                this.user_phone = source.readString();
                this.comment_star = (Integer) source.readValue(Integer.class.getClassLoader());
                this.comment_content = source.readString();
                this.likeId = (Object) source.readValue(Object.class.getClassLoader());
                this.officialReply = new ArrayList<OfficialReplyDTO>();
                // OfficialReplyDTO's class loader lets readList find that class's CREATOR for each
                // stored element.
                source.readList(this.officialReply, OfficialReplyDTO.class.getClassLoader());
                // The cast matches the Long written by writeValue.
                this.userId = (Long) source.readValue(Long.class.getClassLoader());
                this.comment_data3 = source.readString();
            }

            public ListDTO() {
            }

            /**
             * Duplicates readFromParcel. Both must change together with writeToParcel, or later
             * fields read the wrong values.
             */
            protected ListDTO(Parcel in) {
                this.comment_time = in.readString();
                this.user_head = (Object) in.readValue(Object.class.getClassLoader());
                this.user_province = in.readString();
                this.comment_praise_count = (Integer) in.readValue(Integer.class.getClassLoader());
                this.user_city = in.readString();
                this.replyList = new ArrayList<ReplyListDTO>();
                in.readList(this.replyList, ReplyListDTO.class.getClassLoader());
                this.comment_id = (Integer) in.readValue(Integer.class.getClassLoader());
                this.user_nick = in.readString();
                this.replyCount = (Integer) in.readValue(Integer.class.getClassLoader());
                this.user_phone = in.readString();
                this.comment_star = (Integer) in.readValue(Integer.class.getClassLoader());
                this.comment_content = in.readString();
                this.likeId = (Object) in.readValue(Object.class.getClassLoader());
                this.officialReply = new ArrayList<OfficialReplyDTO>();
                in.readList(this.officialReply, OfficialReplyDTO.class.getClassLoader());
                this.userId = (Long) in.readValue(Long.class.getClassLoader());
                this.comment_data3 = in.readString();
            }

            /**
             * Rebuilds comments when DataDTO's readList meets a stored ListDTO class name.
             */
            public static final Parcelable.Creator<ListDTO> CREATOR = new Parcelable.Creator<ListDTO>() {
                @Override
                public ListDTO createFromParcel(Parcel source) {
                    return new ListDTO(source);
                }

                @Override
                public ListDTO[] newArray(int size) {
                    return new ListDTO[size];
                }
            };
        }
    }
}
