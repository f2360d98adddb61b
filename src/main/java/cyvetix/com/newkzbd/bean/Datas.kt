/*
 * Carries a discount entry with the same JSON keys and types as Data, decoded separately by Gson.
 */
package cyvetix.com.newkzbd.bean

import com.google.gson.annotations.SerializedName

/**
 * Amounts and discount stay Strings, so any numeric parsing falls to callers.
 */
data class Datas(
    @SerializedName("code")
    val code: String,
    @SerializedName("directReduction")
    val directReduction: Any,
    @SerializedName("discount")
    val discount: String,
    @SerializedName("expireTime")
    val expireTime: String,
    @SerializedName("leastAmount")
    val leastAmount: String,
    @SerializedName("discountName")
    val discountName: String
)
