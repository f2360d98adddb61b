/*
 * One subject's choice in a group application: its id, its name and one entry per class type with
 * a head count and an amount. arrayPriceBeanFromData reads a JSON array of these, and Parcelable
 * lets the choice pass between screens. PriceBean writes its own fields and then its DataDTO list,
 * and each entry writes its three fields. In both types, reading must follow exactly the order of
 * writing.
 */
package cyvetix.com.newkzbd.newgroup.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 团报中一个科目的选择：各班型人数与金额，提交时以 JSON（subjectId）发送，也随 Intent 传到支付页
 */
public class PriceBean implements Parcelable {

    private int subjectId;
    private String subjectName;
    private List<DataDTO> data;

    public PriceBean() {
    }

    protected PriceBean(Parcel in) {
        // Reads in the order writeToParcel writes: an int, a String, then the typed list. Changing
        // one side without the other corrupts every field read after the change.
        subjectId = in.readInt();
        subjectName = in.readString();
        data = in.createTypedArrayList(DataDTO.CREATOR);
    }

    /**
     * The TypeToken keeps the ArrayList element type at runtime, so each element becomes a
     * PriceBean rather than a map. A null or empty string gives null.
     */
    public static List<PriceBean> arrayPriceBeanFromData(String str) {
        return new Gson().fromJson(str, new TypeToken<ArrayList<PriceBean>>() {
        }.getType());
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subjectId);
        dest.writeString(subjectName);
        // writeTypedList accepts a null list, and createTypedArrayList then returns null, so a
        // missing data list comes back as null, not as an empty list.
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PriceBean> CREATOR = new Creator<PriceBean>() {
        @Override
        public PriceBean createFromParcel(Parcel in) {
            return new PriceBean(in);
        }

        @Override
        public PriceBean[] newArray(int size) {
            return new PriceBean[size];
        }
    };

    /**
     * 一个班型：人数、金额（单价 × 人数）、班型名
     */
    public static class DataDTO implements Parcelable {
        private int num;
        private int money;
        private String type;

        public DataDTO(int num, int money, String type) {
            this.num = num;
            this.money = money;
            this.type = type;
        }

        protected DataDTO(Parcel in) {
            // Java evaluates arguments left to right, so the three reads happen in the order
            // writeToParcel writes them: num, money, type.
            this(in.readInt(), in.readInt(), in.readString());
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(num);
            dest.writeInt(money);
            dest.writeString(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DataDTO> CREATOR = new Creator<DataDTO>() {
            @Override
            public DataDTO createFromParcel(Parcel in) {
                return new DataDTO(in);
            }

            @Override
            public DataDTO[] newArray(int size) {
                return new DataDTO[size];
            }
        };
    }
}
