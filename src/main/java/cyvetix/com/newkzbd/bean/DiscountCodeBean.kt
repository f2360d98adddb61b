/*
 * Wraps a Message payload under the data key, alongside a string state.
 */
package cyvetix.com.newkzbd.bean

import com.google.gson.annotations.SerializedName

data class DiscountCodeBean(
    @SerializedName("data")
    val `data`: Message,
    @SerializedName("state")
    val state: String
)
