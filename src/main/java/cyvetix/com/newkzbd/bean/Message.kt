/*
 * Gson model of one page of a paged result: the page's items in list, plus the page number, size,
 * first/last flags and totals.
 */
package cyvetix.com.newkzbd.bean

import com.google.gson.annotations.SerializedName

/**
 * These are the same paging fields as MyCouersData; only the element type of list differs.
 */
data class Message(
    @SerializedName("firstPage")
    val firstPage: Boolean,
    @SerializedName("lastPage")
    val lastPage: Boolean,
    @SerializedName("list")
    val list: List<Data>,
    @SerializedName("pageNumber")
    val pageNumber: Int,
    @SerializedName("pageSize")
    val pageSize: Int,
    @SerializedName("totalPage")
    val totalPage: Int,
    @SerializedName("totalRow")
    val totalRow: Int
)
