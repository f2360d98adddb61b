/*
 * Describes one exam subject and lets Android pass it between components by flattening it into a
 * Parcel. writeToParcel writes every field in a fixed sequence, and the Parcel constructor reads
 * them back in that same sequence. CREATOR is the hook the framework calls to reach that
 * constructor. Both prices stay Strings and the six need values stay ints, so they cross the
 * Parcel without conversion. The public no-arg constructor plus the setters offer a second way to
 * build an instance.
 */
package cyvetix.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 报名科目
 */

public class ApplySubject implements Parcelable {
    private String create_time;//创建时间
    private String should_period;
    private int order_number;
    private int is_show;//是否显示
    private int is_vip;//是否 vip
    private String update_time;//修改时间
    private int own_subject_id;//所属父类Id
    private String img_url;//科目图片url
    private String name;//科目命名
    private int np_id;//所属 省 地区ID
    private int id;//科目 ID
    private String type_desc;//科目类型
    private int p_id;//科目属于的父类Id
    /**
     * Kept as text, so the fee passes through the Parcel unchanged. Any arithmetic needs parsing
     * by the caller.
     */
    private String apply_price;//报考费
    /**
     * Also text, and independent of apply_price. Nothing here relates one to the other.
     */
    private String bd_apply_price;//分销商 报考费
    private int n_id;//国家ID
    /**
     * First of six int requirement values. Their fixed range has no check, and any int that is set
     * is parcelled as is.
     */
    private int needReexamine;
    private int needSkillLevel;
    private int needCompany;
    private int needDuty;
    private int needExamCenter;
    private int needSchool;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getShould_period() {
        return should_period;
    }

    public void setShould_period(String should_period) {
        this.should_period = should_period;
    }

    public int getOrder_number() {
        return order_number;
    }

    public void setOrder_number(int order_number) {
        this.order_number = order_number;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getOwn_subject_id() {
        return own_subject_id;
    }

    public void setOwn_subject_id(int own_subject_id) {
        this.own_subject_id = own_subject_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNp_id() {
        return np_id;
    }

    public void setNp_id(int np_id) {
        this.np_id = np_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType_desc() {
        return type_desc;
    }

    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }

    public int getP_id() {
        return p_id;
    }

    public void setP_id(int p_id) {
        this.p_id = p_id;
    }

    public String getApply_price() {
        return apply_price;
    }

    public void setApply_price(String apply_price) {
        this.apply_price = apply_price;
    }

    public String getBd_apply_price() {
        return bd_apply_price;
    }

    public void setBd_apply_price(String bd_apply_price) {
        this.bd_apply_price = bd_apply_price;
    }

    public int getN_id() {
        return n_id;
    }

    public void setN_id(int n_id) {
        this.n_id = n_id;
    }

    public int getNeedReexamine() {
        return needReexamine;
    }

    public void setNeedReexamine(int needReexamine) {
        this.needReexamine = needReexamine;
    }

    public int getNeedSkillLevel() {
        return needSkillLevel;
    }

    public void setNeedSkillLevel(int needSkillLevel) {
        this.needSkillLevel = needSkillLevel;
    }

    public int getNeedCompany() {
        return needCompany;
    }

    public void setNeedCompany(int needCompany) {
        this.needCompany = needCompany;
    }

    public int getNeedDuty() {
        return needDuty;
    }

    public void setNeedDuty(int needDuty) {
        this.needDuty = needDuty;
    }

    public int getNeedExamCenter() {
        return needExamCenter;
    }

    public void setNeedExamCenter(int needExamCenter) {
        this.needExamCenter = needExamCenter;
    }

    public int getNeedSchool() {
        return needSchool;
    }

    public void setNeedSchool(int needSchool) {
        this.needSchool = needSchool;
    }

    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<ApplySubject> CREATOR = new Parcelable.Creator<ApplySubject>() {
        @Override
        public ApplySubject createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the values in writeToParcel's
            // order.
            return new ApplySubject(source);
        }

        @Override
        public ApplySubject[] newArray(int size) {
            // Returns an array of the requested length filled with nulls. The framework uses it
            // when a Parcel holds an array of these objects.
            return new ApplySubject[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(create_time);
        dest.writeString(should_period);
        dest.writeInt(order_number);
        dest.writeInt(is_show);
        dest.writeInt(is_vip);
        dest.writeString(update_time);
        dest.writeInt(own_subject_id);
        dest.writeString(img_url);
        dest.writeString(name);
        dest.writeInt(np_id);
        dest.writeInt(id);
        dest.writeString(type_desc);
        dest.writeInt(p_id);
        dest.writeString(apply_price);
        dest.writeString(bd_apply_price);
        dest.writeInt(n_id);
        dest.writeInt(needReexamine);
        dest.writeInt(needSkillLevel);
        dest.writeInt(needCompany);
        dest.writeInt(needDuty);
        dest.writeInt(needExamCenter);
        dest.writeInt(needSchool);
    }
    /**
     * A Parcel stores no field names, only values in sequence. If the reads drift from
     * writeToParcel's order, every later value lands in the wrong field. For example, swapping the
     * is_show and is_vip reads would give each field the other's value.
     */
    protected ApplySubject(Parcel in) {
        create_time = in.readString();
        should_period = in.readString();
        order_number = in.readInt();
        is_show = in.readInt();
        is_vip = in.readInt();
        update_time = in.readString();
        own_subject_id = in.readInt();
        img_url = in.readString();
        name = in.readString();
        np_id = in.readInt();
        id = in.readInt();
        type_desc = in.readString();
        p_id = in.readInt();
        apply_price = in.readString();
        bd_apply_price = in.readString();
        n_id = in.readInt();
        needReexamine = in.readInt();
        needSkillLevel = in.readInt();
        needCompany = in.readInt();
        needDuty = in.readInt();
        needExamCenter = in.readInt();
        needSchool = in.readInt();
    }
    /**
     * Leaves all Strings null and all ints 0, for code that creates the object first and fills it
     * with setters.
     */
    public ApplySubject() {
    }
}
