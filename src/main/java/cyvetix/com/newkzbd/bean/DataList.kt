/*
 * Holds one decoded page of Info items together with the paging counters and flags from the JSON.
 */
package cyvetix.com.newkzbd.bean

import com.google.gson.annotations.SerializedName

/**
 * The Int and Boolean fields default to 0 and false when their keys are absent.
 */
data class DataList(
    @SerializedName("firstPage")
    val firstPage: Boolean,
    @SerializedName("lastPage")
    val lastPage: Boolean,
    @SerializedName("list")
    val list: List<Info>,
    @SerializedName("pageNumber")
    val pageNumber: Int,
    @SerializedName("pageSize")
    val pageSize: Int,
    @SerializedName("totalPage")
    val totalPage: Int,
    @SerializedName("totalRow")
    val totalRow: Int
)
