/*
 * Gson model of one item, with each property bound to the JSON key of the same name.
 */
package cyvetix.com.newkzbd.bean

import com.google.gson.annotations.SerializedName

/**
 * price is typed Any, so Gson picks its runtime type from the JSON token; for example, a number
 * becomes a Double.
 */
data class Info(
    @SerializedName("buyNum")
    val buyNum: Int,
    @SerializedName("playNum")
    val playNum: String,
    @SerializedName("cover")
    val cover: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("isFree")
    val isFree: Int,
    @SerializedName("isThirdParty")
    val isThirdParty: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("price")
    val price: Any,
    @SerializedName("videoTime")
    val videoTime: String
)
