/*
 * Holds one applicant record that Gson decodes, binding each property to the JSON key in its
 * annotation.
 */
package cyvetix.com.newkzbd.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields reflectively, so an absent key can still leave a property null.
 */
data class Apply(
    @SerializedName("cardId")
    val cardId: String,
    @SerializedName("cardNegative")
    val cardNegative: String,
    @SerializedName("cardPositive")
    val cardPositive : String,
    @SerializedName("classType")
    val classType: String,
    @SerializedName("subjectName")
    val subjectName: String,
    @SerializedName("userHead")
    val userHead: String,
    @SerializedName("userName")
    val userName: String,
    @SerializedName("userPhone")
    val userPhone: String,
    @SerializedName("userSex")
    val userSex: String
)
