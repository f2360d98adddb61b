/*
 * Paged payload of MyCouersBean: Gson fills list with MyCouersDataList rows, and the paging fields
 * place this page among totalPage pages and totalRow rows.
 */
package cyvetix.com.newkzbd.bean

import com.google.gson.annotations.SerializedName

data class MyCouersData(
    @SerializedName("firstPage")
    val firstPage: Boolean,
    @SerializedName("lastPage")
    val lastPage: Boolean,
    @SerializedName("list")
    val list: List<MyCouersDataList>,
    @SerializedName("pageNumber")
    val pageNumber: Int,
    @SerializedName("pageSize")
    val pageSize: Int,
    @SerializedName("totalPage")
    val totalPage: Int,
    @SerializedName("totalRow")
    val totalRow: Int
)
