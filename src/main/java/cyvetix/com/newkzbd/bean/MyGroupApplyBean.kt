/*
 * Gson fills this wrapper from a response's "data" array of MyGroupApplyData and its "state"
 * string.
 */
package cyvetix.com.newkzbd.bean

import com.google.gson.annotations.SerializedName

data class MyGroupApplyBean(
    @SerializedName("data")
    val myGroupApplyData: List<MyGroupApplyData>,
    @SerializedName("state")
    val state: String
)
