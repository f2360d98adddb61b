/*
 * Turns a JSON reply about paged test records into nested Gson objects. It holds the flags isOk
 * and isFail, a data page with its list of entries, and two count pairs under liLun and shiCao.
 * Each static parse method creates its own Gson and fills private fields by reflection through the
 * @SerializedName keys. Keys that are absent leave their fields at null, false or 0.
 */
package cyvetix.com.newkzbd.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecordBean {

    /**
     * isOk and isFail are separate primitives, so both read false when their keys are missing;
     * nothing here keeps them opposite.
     */
    @SerializedName("isOk")
    private boolean isOk;
    @SerializedName("data")
    private DataDTO data;
    @SerializedName("isFail")
    private boolean isFail;
    @SerializedName("liLun")
    private LiLunDTO liLun;
    @SerializedName("shiCao")
    private ShiCaoDTO shiCao;

    /**
     * A null argument gives null, and malformed JSON throws an unchecked JsonSyntaxException to
     * the caller.
     */
    public static RecordBean objectFromData(String str) {

        return new Gson().fromJson(str, RecordBean.class);
    }

    public static List<RecordBean> arrayRecordBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps ArrayList<RecordBean> at runtime; without it Gson
        // would build maps instead of RecordBean objects.
        Type listType = new TypeToken<ArrayList<RecordBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Gson reads and writes the field, not this getter, so the getter name has no effect on which
     * JSON key is used.
     */
    public boolean isIsOk() {
        return isOk;
    }

    public void setIsOk(boolean isOk) {
        this.isOk = isOk;
    }

    public boolean isIsFail() {
        return isFail;
    }

    public void setIsFail(boolean isFail) {
        this.isFail = isFail;
    }

    public LiLunDTO getLiLun() {
        return liLun;
    }

    public void setLiLun(LiLunDTO liLun) {
        this.liLun = liLun;
    }

    public ShiCaoDTO getShiCao() {
        return shiCao;
    }

    public void setShiCao(ShiCaoDTO shiCao) {
        this.shiCao = shiCao;
    }

    /**
     * Page metadata is copied as sent. No check ties totalRow, totalPage, pageSize or the first
     * and last page flags to each other or to the list length.
     */
    public static class DataDTO {

        @SerializedName("totalRow")
        private int totalRow;
        @SerializedName("pageNumber")
        private int pageNumber;
        @SerializedName("firstPage")
        private boolean firstPage;
        @SerializedName("lastPage")
        private boolean lastPage;
        @SerializedName("totalPage")
        private int totalPage;
        @SerializedName("pageSize")
        private int pageSize;
        /**
         * Null when the key is missing, and empty for an empty JSON array, so callers must handle
         * both before iterating.
         */
        @SerializedName("list")
        private List<ListDTO> list;

        public static DataDTO objectFromData(String str) {

            return new Gson().fromJson(str, DataDTO.class);
        }

        public static List<DataDTO> arrayDataDTOFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataDTO>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public int getTotalRow() {
            return totalRow;
        }

        public void setTotalRow(int totalRow) {
            this.totalRow = totalRow;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public boolean isFirstPage() {
            return firstPage;
        }

        public void setFirstPage(boolean firstPage) {
            this.firstPage = firstPage;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public void setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        /**
         * One record entry. score and totalTime are ints, testTime and subjectName stay raw text,
         * and data4 takes any JSON type.
         */
        public static class ListDTO {

            @SerializedName("score")
            private int score;
            @SerializedName("data8")
            private String data8;
            @SerializedName("test_time")
            private String testTime;
            @SerializedName("data7")
            private String data7;
            /**
             * Any JSON value fits: a number such as 80 arrives as Double 80.0 under default
             * settings, and an object as a map.
             */
            @SerializedName("data4")
            private Object data4;
            @SerializedName("subject_name")
            private String subjectName;
            /**
             * Read as an int, so a fractional value such as 12.5 makes Gson throw for the whole
             * reply rather than truncate.
             */
            @SerializedName("total_time")
            private int totalTime;

            public static ListDTO objectFromData(String str) {

                return new Gson().fromJson(str, ListDTO.class);
            }

            public static List<ListDTO> arrayListDTOFromData(String str) {

                // The TypeToken captures ArrayList<ListDTO> so the entries are typed.
                Type listType = new TypeToken<ArrayList<ListDTO>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getData8() {
                return data8;
            }

            public void setData8(String data8) {
                this.data8 = data8;
            }

            public String getTestTime() {
                return testTime;
            }

            public void setTestTime(String testTime) {
                this.testTime = testTime;
            }

            public String getData7() {
                return data7;
            }

            public void setData7(String data7) {
                this.data7 = data7;
            }

            public Object getData4() {
                return data4;
            }

            public void setData4(Object data4) {
                this.data4 = data4;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public int getTotalTime() {
                return totalTime;
            }

            public void setTotalTime(int totalTime) {
                this.totalTime = totalTime;
            }
        }
    }

    /**
     * One total and pass count pair. Nothing here enforces pass at or below total, and a ratio
     * computed by a caller must guard against a total of 0.
     */
    public static class LiLunDTO {

        @SerializedName("liLunTotal")
        private int liLunTotal;
        @SerializedName("liLunPass")
        private int liLunPass;

        public static LiLunDTO objectFromData(String str) {

            return new Gson().fromJson(str, LiLunDTO.class);
        }

        public static List<LiLunDTO> arrayLiLunDTOFromData(String str) {

            // The TypeToken captures ArrayList<LiLunDTO> so each element becomes a LiLunDTO.
            Type listType = new TypeToken<ArrayList<LiLunDTO>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public int getLiLunTotal() {
            return liLunTotal;
        }

        public void setLiLunTotal(int liLunTotal) {
            this.liLunTotal = liLunTotal;
        }

        public int getLiLunPass() {
            return liLunPass;
        }

        public void setLiLunPass(int liLunPass) {
            this.liLunPass = liLunPass;
        }
    }

    /**
     * Same shape and rules as LiLunDTO: two ints that default to 0 when their keys are missing.
     */
    public static class ShiCaoDTO {

        @SerializedName("shiCaoTotal")
        private int shiCaoTotal;
        @SerializedName("shiCaoPass")
        private int shiCaoPass;

        public static ShiCaoDTO objectFromData(String str) {

            return new Gson().fromJson(str, ShiCaoDTO.class);
        }

        public static List<ShiCaoDTO> arrayShiCaoDTOFromData(String str) {

            // The TypeToken captures ArrayList<ShiCaoDTO> so each element becomes a ShiCaoDTO.
            Type listType = new TypeToken<ArrayList<ShiCaoDTO>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public int getShiCaoTotal() {
            return shiCaoTotal;
        }

        public void setShiCaoTotal(int shiCaoTotal) {
            this.shiCaoTotal = shiCaoTotal;
        }

        public int getShiCaoPass() {
            return shiCaoPass;
        }

        public void setShiCaoPass(int shiCaoPass) {
            this.shiCaoPass = shiCaoPass;
        }
    }
}
