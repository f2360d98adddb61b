/*
 * Top-level Gson response: a state string and a message string wrapped around the paged
 * MyCouersData payload.
 */
package cyvetix.com.newkzbd.bean

import com.google.gson.annotations.SerializedName

data class MyCouersBean(
    @SerializedName("data")
    val `data`: MyCouersData,
    @SerializedName("message")
    val message: String,
    @SerializedName("state")
    val state: String
)
