/*
 * Holds one red packet and implements Parcelable so it can travel in an Intent or Bundle between
 * screens. writeToParcel writes the fifteen fields in a fixed order, the Parcel constructor reads
 * them back in that same order, and CREATOR is the hook Android uses to rebuild the object.
 */
package cyvetix.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * 红包（卡包中的优惠）
 */
public class RedPacket implements Parcelable {

    private long id;                // 红包id
    private String title;           // 标题
    private BigDecimal money;       // 金额
    private BigDecimal usableMoney; // 满多少可用
    private String describe;        // 描述
    private String getTime;         // 领取时间 yyyy-MM-dd HH:mm:ss
    private int validTime;          // 有效天数
    private String purpose;         // 用途
    private int isMutex;            // 0 互斥  其他 可叠加
    private String getUserPhone;    // 领取人手机号
    private String useSummary;      // 使用说明
    private int useState;           // 0 未使用
    private String useTime;         // 使用时间
    private long correlationId;     // 用户红包关联id
    /**
     * An int, unlike money and usableMoney, so it holds whole units only.
     */
    private int returnMoney;        // 返现金额

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public BigDecimal getUsableMoney() {
        return usableMoney;
    }

    public String getDescribe() {
        return describe;
    }

    public String getGetTime() {
        return getTime;
    }

    public int getValidTime() {
        return validTime;
    }

    public String getPurpose() {
        return purpose;
    }

    public int getIsMutex() {
        return isMutex;
    }

    public String getGetUserPhone() {
        return getUserPhone;
    }

    public String getUseSummary() {
        return useSummary;
    }

    public int getUseState() {
        return useState;
    }

    public String getUseTime() {
        return useTime;
    }

    public long getCorrelationId() {
        return correlationId;
    }

    public int getReturnMoney() {
        return returnMoney;
    }

    /**
     * Parcel stores no field names, so reads must match writeToParcel exactly; adding, removing or
     * reordering a field on only one side shifts every later value into the wrong field.
     */
    protected RedPacket(Parcel in) {
        id = in.readLong();
        title = in.readString();
        // readSerializable returns Object, hence the cast; a null written by writeSerializable
        // reads back as null.
        money = (BigDecimal) in.readSerializable();
        usableMoney = (BigDecimal) in.readSerializable();
        describe = in.readString();
        getTime = in.readString();
        validTime = in.readInt();
        purpose = in.readString();
        isMutex = in.readInt();
        getUserPhone = in.readString();
        useSummary = in.readString();
        useState = in.readInt();
        useTime = in.readString();
        correlationId = in.readLong();
        returnMoney = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        // Parcel has no BigDecimal writer, so both amounts go through Java serialization, which is
        // slower but keeps scale and precision exact.
        dest.writeSerializable(money);
        dest.writeSerializable(usableMoney);
        dest.writeString(describe);
        dest.writeString(getTime);
        dest.writeInt(validTime);
        dest.writeString(purpose);
        dest.writeInt(isMutex);
        dest.writeString(getUserPhone);
        dest.writeString(useSummary);
        dest.writeInt(useState);
        dest.writeString(useTime);
        dest.writeLong(correlationId);
        dest.writeInt(returnMoney);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<RedPacket> CREATOR = new Creator<RedPacket>() {
        @Override
        public RedPacket createFromParcel(Parcel in) {
            return new RedPacket(in);
        }

        @Override
        public RedPacket[] newArray(int size) {
            return new RedPacket[size];
        }
    };
}
