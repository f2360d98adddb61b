/*
 * Gson fills this response from a "data" list of Datas and a "state" string.
 */
package cyvetix.com.newkzbd.bean

import com.google.gson.annotations.SerializedName

data class SelectDiscountCodeBean(
    @SerializedName("data")
    val data: List<Datas>,
    @SerializedName("state")
    val state: String
)
