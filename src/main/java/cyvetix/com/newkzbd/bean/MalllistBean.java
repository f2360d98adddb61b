/*
 * Parses a paged list of sign-up subjects: data carries the page count and the current page's
 * entries, and pushCount carries an unread count. Each entry's showPrice goes through
 * ShowPriceAdapter, which turns a JSON object into the nested ShowPriceData and any other value
 * into a String, so callers test with instanceof before use. The nested subclass gives the adapter
 * a type inside this bean while inheriting everything from the package-level ShowPriceData.
 */
package cyvetix.com.newkzbd.bean;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 报名科目列表（subjectList / getApplySubjectById / getApplySubjectByName）
 */
public class MalllistBean {

    private String state;
    private int pushCount;   // 未读消息数
    private DataDTO data;

    public static MalllistBean objectFromData(String str) {
        return new Gson().fromJson(str, MalllistBean.class);
    }

    public String getState() {
        return state;
    }

    public int getPushCount() {
        return pushCount;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * Compare with the requested page number to tell whether more pages remain; reads 0 when
         * absent.
         */
        private int totalPage;
        private List<ListDTO> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            private int subjectId;
            private String subjectName;
            private String cover;
            private int applyNum;
            private int scanNum;
            private String goodReputation;
            /**
             * A price object {chu, fu, huan} is read as ShowPriceData, any other value as its text.
             */
            @JsonAdapter(ShowPriceAdapter.class)
            private Object showPrice;
            private Object eduction;  // 非空时为学历项目
            private String tag;
            /**
             * Null when the JSON has no activity key; check before reading its fields.
             */
            private ActivityDTO activity;

            public int getSubjectId() {
                return subjectId;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public String getCover() {
                return cover;
            }

            public int getApplyNum() {
                return applyNum;
            }

            public int getScanNum() {
                return scanNum;
            }

            public String getGoodReputation() {
                return goodReputation;
            }

            public Object getShowPrice() {
                return showPrice;
            }

            public Object getEduction() {
                return eduction;
            }

            public String getTag() {
                return tag;
            }

            public ActivityDTO getActivity() {
                return activity;
            }

            /**
             * Empty subclass used as the adapter's target; each instance is also a package-level
             * ShowPriceData, so code expecting that type accepts it.
             */
            public static class ShowPriceData extends cyvetix.com.newkzbd.bean.ShowPriceData {
            }

            public static class ActivityDTO {
                private String startingTime;
                private String activityEndTime;
                private String activityPrice;

                public String getStartingTime() {
                    return startingTime;
                }

                public String getActivityEndTime() {
                    return activityEndTime;
                }

                public String getActivityPrice() {
                    return activityPrice;
                }
            }

            static class ShowPriceAdapter implements JsonDeserializer<Object> {
                @Override
                public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    // Delegates back to the context, so Gson's normal reflection fills the
                    // ShowPriceData fields; an object such as {chu, fu, huan} becomes a
                    // ShowPriceData.
                    if (json.isJsonObject()) return context.deserialize(json, ShowPriceData.class);
                    // A primitive keeps its text, so 99 and "99" both become the String 99, and an
                    // array becomes its raw JSON text, such as [1,2]. A JSON null never reaches
                    // this method, because Gson returns null for it before calling the
                    // deserializer.
                    return json.isJsonPrimitive() ? json.getAsString() : json.toString();
                }
            }
        }
    }
}
