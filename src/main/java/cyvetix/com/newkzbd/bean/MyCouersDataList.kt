/*
 * One row of the MyCouersData list, carrying courseId, subjectId and userId beside its own id,
 * plus the isPay and isEvaluate Int flags and time strings, all read by Gson.
 */
package cyvetix.com.newkzbd.bean

import com.google.gson.annotations.SerializedName

/**
 * userId is a Long while the other ids are Ints, so only it holds values beyond Int range; type is
 * Any, so Gson chooses its runtime type from the JSON token.
 */
data class MyCouersDataList(
    @SerializedName("courseId")
    val courseId: Int,
    @SerializedName("cover")
    val cover: String,
    @SerializedName("crateTime")
    val crateTime: String,
    @SerializedName("expirationTime")
    val expirationTime: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("isPay")
    val isPay: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("payTime")
    val payTime: String,
    @SerializedName("subjectId")
    val subjectId: Int,
    @SerializedName("totalPeriod")
    val totalPeriod: String,
    @SerializedName("type")
    val type: Any,
    @SerializedName("userId")
    val userId: Long,
    @SerializedName("isEvaluate")
    val isEvaluate: Int
)
