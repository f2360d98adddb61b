/*
 * Holds one record of mixed int, double, float and String fields behind plain getters and setters,
 * and lets Android pass it between components through a Parcel. writeToParcel flattens the fields
 * in a fixed sequence, the Parcel constructor reads them back in that same sequence, and CREATOR
 * is the hook the framework calls to run that constructor or to size arrays. The setters store
 * values as given, with no checks, so any range or format rule has to be kept by whoever fills the
 * object.
 */
package cyvetix.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SubjectModel implements Parcelable {
    /**
     * Fields are listed in the same sequence that writeToParcel writes and the Parcel constructor
     * reads. A new field must be added at the matching position in both methods, or every value
     * read after it shifts into the wrong field.
     */
    private int model_id;
    private int model_subject;
    private String model_explain;
    /**
     * Both prices are doubles and go through the Parcel with writeDouble and readDouble, so the
     * exact binary value survives the round trip. No rounding or currency scaling happens in this
     * class.
     */
    private double model_original_price;
    private double model_current_price;
    private int model_type;
    private int model_valid_time;
    private int model_isShow;
    /**
     * The creation time is kept as a String and never parsed here, so its format is whatever the
     * setter was given.
     */
    private String model_create_time;
    private int model_search_count;
    private String model_title;
    private String model_describe1;
    private String model_describe2;
    private String model_describe3;
    private String model_describe4;
    private String model_data1;
    private String model_data2;
    private String model_data3;
    private String model_data4;
    private String model_data5;
    /**
     * The last five data fields are floats, while data1 to data5 are Strings. The Parcel methods
     * use writeFloat and readFloat for these, so changing a field's type means changing both the
     * write call and the read call to match.
     */
    private float model_data6;
    private float model_data7;
    private float model_data8;
    private float model_data9;
    private float model_data10;

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public int getModel_subject() {
        return model_subject;
    }

    public void setModel_subject(int model_subject) {
        this.model_subject = model_subject;
    }

    public String getModel_explain() {
        return model_explain;
    }

    public void setModel_explain(String model_explain) {
        this.model_explain = model_explain;
    }

    public double getModel_original_price() {
        return model_original_price;
    }

    public void setModel_original_price(double model_original_price) {
        this.model_original_price = model_original_price;
    }

    public double getModel_current_price() {
        return model_current_price;
    }

    public void setModel_current_price(double model_current_price) {
        this.model_current_price = model_current_price;
    }

    public int getModel_type() {
        return model_type;
    }

    public void setModel_type(int model_type) {
        this.model_type = model_type;
    }

    public int getModel_valid_time() {
        return model_valid_time;
    }

    public void setModel_valid_time(int model_valid_time) {
        this.model_valid_time = model_valid_time;
    }

    public int getModel_isShow() {
        return model_isShow;
    }

    public void setModel_isShow(int model_isShow) {
        this.model_isShow = model_isShow;
    }

    public String getModel_create_time() {
        return model_create_time;
    }

    public void setModel_create_time(String model_create_time) {
        this.model_create_time = model_create_time;
    }

    public int getModel_search_count() {
        return model_search_count;
    }

    public void setModel_search_count(int model_search_count) {
        this.model_search_count = model_search_count;
    }

    public String getModel_title() {
        return model_title;
    }

    public void setModel_title(String model_title) {
        this.model_title = model_title;
    }

    public String getModel_describe1() {
        return model_describe1;
    }

    public void setModel_describe1(String model_describe1) {
        this.model_describe1 = model_describe1;
    }

    public String getModel_describe2() {
        return model_describe2;
    }

    public void setModel_describe2(String model_describe2) {
        this.model_describe2 = model_describe2;
    }

    public String getModel_describe3() {
        return model_describe3;
    }

    public void setModel_describe3(String model_describe3) {
        this.model_describe3 = model_describe3;
    }

    public String getModel_describe4() {
        return model_describe4;
    }

    public void setModel_describe4(String model_describe4) {
        this.model_describe4 = model_describe4;
    }

    public String getModel_data1() {
        return model_data1;
    }

    public void setModel_data1(String model_data1) {
        this.model_data1 = model_data1;
    }

    public String getModel_data2() {
        return model_data2;
    }

    public void setModel_data2(String model_data2) {
        this.model_data2 = model_data2;
    }

    public String getModel_data3() {
        return model_data3;
    }

    public void setModel_data3(String model_data3) {
        this.model_data3 = model_data3;
    }

    public String getModel_data4() {
        return model_data4;
    }

    public void setModel_data4(String model_data4) {
        this.model_data4 = model_data4;
    }

    public String getModel_data5() {
        return model_data5;
    }

    public void setModel_data5(String model_data5) {
        this.model_data5 = model_data5;
    }

    public float getModel_data6() {
        return model_data6;
    }

    public void setModel_data6(float model_data6) {
        this.model_data6 = model_data6;
    }

    public float getModel_data7() {
        return model_data7;
    }

    public void setModel_data7(float model_data7) {
        this.model_data7 = model_data7;
    }

    public float getModel_data8() {
        return model_data8;
    }

    public void setModel_data8(float model_data8) {
        this.model_data8 = model_data8;
    }

    public float getModel_data9() {
        return model_data9;
    }

    public void setModel_data9(float model_data9) {
        this.model_data9 = model_data9;
    }

    public float getModel_data10() {
        return model_data10;
    }

    public void setModel_data10(float model_data10) {
        this.model_data10 = model_data10;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel stores values by position with no names, so the write sequence below is the
        // wire format. Each write must stay paired with the read at the same position in the
        // Parcel constructor, with the same type; for example, the third value is a String on both
        // sides.
        dest.writeInt(this.model_id);
        dest.writeInt(this.model_subject);
        // writeString accepts null and readString returns null for it, so unset String fields come
        // back as null.
        dest.writeString(this.model_explain);
        dest.writeDouble(this.model_original_price);
        dest.writeDouble(this.model_current_price);
        dest.writeInt(this.model_type);
        dest.writeInt(this.model_valid_time);
        dest.writeInt(this.model_isShow);
        dest.writeString(this.model_create_time);
        dest.writeInt(this.model_search_count);
        dest.writeString(this.model_title);
        dest.writeString(this.model_describe1);
        dest.writeString(this.model_describe2);
        dest.writeString(this.model_describe3);
        dest.writeString(this.model_describe4);
        dest.writeString(this.model_data1);
        dest.writeString(this.model_data2);
        dest.writeString(this.model_data3);
        dest.writeString(this.model_data4);
        dest.writeString(this.model_data5);
        dest.writeFloat(this.model_data6);
        dest.writeFloat(this.model_data7);
        dest.writeFloat(this.model_data8);
        dest.writeFloat(this.model_data9);
        dest.writeFloat(this.model_data10);
    }

    /**
     * The no-argument constructor leaves every number at 0 and every String at null until setters
     * are called.
     */
    public SubjectModel() {
    }

    /**
     * Expects the Parcel to be positioned at the first value writeToParcel wrote, and reads the
     * same count of values with the same types. If the two methods drift apart, values may be
     * silently assigned to the wrong fields rather than raising an error.
     */
    protected SubjectModel(Parcel in) {
        this.model_id = in.readInt();
        this.model_subject = in.readInt();
        this.model_explain = in.readString();
        this.model_original_price = in.readDouble();
        this.model_current_price = in.readDouble();
        this.model_type = in.readInt();
        this.model_valid_time = in.readInt();
        this.model_isShow = in.readInt();
        this.model_create_time = in.readString();
        this.model_search_count = in.readInt();
        this.model_title = in.readString();
        this.model_describe1 = in.readString();
        this.model_describe2 = in.readString();
        this.model_describe3 = in.readString();
        this.model_describe4 = in.readString();
        this.model_data1 = in.readString();
        this.model_data2 = in.readString();
        this.model_data3 = in.readString();
        this.model_data4 = in.readString();
        this.model_data5 = in.readString();
        this.model_data6 = in.readFloat();
        this.model_data7 = in.readFloat();
        this.model_data8 = in.readFloat();
        this.model_data9 = in.readFloat();
        this.model_data10 = in.readFloat();
    }

    /**
     * Android looks up this field by the name CREATOR when unmarshalling, so it must keep that
     * name and stay public and static for Parcelable to work.
     */
    public static final Creator<SubjectModel> CREATOR = new Creator<SubjectModel>() {
        @Override
        public SubjectModel createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which holds the actual read sequence.
            return new SubjectModel(source);
        }

        @Override
        public SubjectModel[] newArray(int size) {
            // Returns a new array of the requested length with every slot null; the caller fills
            // it.
            return new SubjectModel[size];
        }
    };
}
