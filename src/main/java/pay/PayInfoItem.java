/*
 * Parcelable row model holding a key and value string, a hasMore flag, a type title, a resource id
 * and an optional list of child rows of the same type. writeToParcel and the Parcel constructor
 * must read and write the fields in the same order. That order is key, value, flag byte, title,
 * child list, resId. Nested children round-trip recursively through CREATOR.
 */
package pay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PayInfoItem implements Parcelable {
    private String keyString;
    private String valueString;
    private boolean hasMore;
    private String typeTitle;
    private ArrayList<PayInfoItem> moreInfoItems;
    private int resId;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    public ArrayList<PayInfoItem> getMoreInfoItems() {
        return moreInfoItems;
    }

    public void setMoreInfoItems(ArrayList<PayInfoItem> moreInfoItems) {
        this.moreInfoItems = moreInfoItems;
    }

    public String getKeyString() {
        return keyString;
    }

    public void setKeyString(String keyString) {
        this.keyString = keyString;
    }

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public PayInfoItem() {

    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyString);
        dest.writeString(this.valueString);
        // The flag is written as byte 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.hasMore ? (byte) 1 : (byte) 0);
        dest.writeString(this.typeTitle);
        // A null list is written as length -1, and createTypedArrayList then yields null, so null
        // survives the round trip.
        dest.writeTypedList(this.moreInfoItems);
        dest.writeInt(this.resId);
    }

    protected PayInfoItem(Parcel in) {
        this.keyString = in.readString();
        this.valueString = in.readString();
        this.hasMore = in.readByte() != 0;
        this.typeTitle = in.readString();
        // Each child is rebuilt through CREATOR, which calls this constructor again, so nesting
        // depth is unbounded.
        this.moreInfoItems = in.createTypedArrayList(PayInfoItem.CREATOR);
        this.resId = in.readInt();
    }

    /**
     * Android requires this static CREATOR to rebuild items and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PayInfoItem> CREATOR = new Parcelable.Creator<PayInfoItem>() {
        @Override
        public PayInfoItem createFromParcel(Parcel source) {
            return new PayInfoItem(source);
        }

        @Override
        public PayInfoItem[] newArray(int size) {
            return new PayInfoItem[size];
        }
    };
}
