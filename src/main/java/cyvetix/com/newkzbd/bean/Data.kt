/*
 * Carries one discount entry decoded by Gson from the JSON keys named in the annotations.
 */
package cyvetix.com.newkzbd.bean

import com.google.gson.annotations.SerializedName

/**
 * directReduction is typed Any, so its runtime type follows the JSON value.
 */
data class Data(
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
