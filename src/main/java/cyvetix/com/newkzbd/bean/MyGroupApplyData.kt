/*
 * Holds one element of the "data" array in MyGroupApplyBean, including its own nested applyList of
 * Apply items.
 */
package cyvetix.com.newkzbd.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson sets each property from the JSON key in its SerializedName; if a key is absent, a reference
 * property can end up null despite its non-null type, and an Int becomes zero.
 */
data class MyGroupApplyData(
    @SerializedName("applyList")
    val applyList: List<Apply>,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("discountMoney")
    val discountMoney: Int,
    @SerializedName("examCenterName")
    val examCenterName: String,
    @SerializedName("noApplyNum")
    val noApplyNum: Int,
    @SerializedName("okApplyNum")
    val okApplyNum: Int,
    @SerializedName("originalPrice")
    val originalPrice: Int,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("sourPlumSoup")
    val sourPlumSoup: List<String>,
    @SerializedName("totalNum")
    val totalNum: Int
)
