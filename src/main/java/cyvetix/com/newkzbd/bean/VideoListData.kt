/*
 * Gson fills this response from one "data" object of type DataList and a "state" string.
 */
package cyvetix.com.newkzbd.bean

import com.google.gson.annotations.SerializedName

data class VideoListData(
    @SerializedName("data")
    val data: DataList,
    @SerializedName("state")
    val state: String
)
