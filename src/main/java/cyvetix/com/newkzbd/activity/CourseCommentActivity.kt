/*
 * Lets a user rate a bought course with stars, text and up to three images, then posts the review
 * to the courseEvaluation endpoint. go() packs the course id, cover, order id and name into the
 * intent, and getData reads them back to show the name and cover. Picked images are kept in items
 * and mirrored into imageAdapter as a JSON list of URIs. On submit, the images are compressed on a
 * background thread and uploaded as multipart form data. A "state" of "ok" broadcasts
 * "appraise_success" locally and closes the screen; any other state shows the server's "msg".
 */
package cyvetix.com.newkzbd.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.JsonUtil
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.bean.PickerError
import com.ypx.imagepicker.data.OnImagePickCompleteListener2
import com.alleren.teacher.presenter.RedBookPresenter
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import id.zelory.compressor.Compressor
import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.ImageAdapter
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import cyvetix.com.utils.CommonUtil
import com.belrovio.util.ToastUtil
import kotlinx.android.synthetic.main.activity_appraise.*
import okhttp3.Call
import org.json.JSONObject
import java.io.File

class CourseCommentActivity : BaseActivity() {

    companion object {
        /**
         * courseId and payRecordOrderId must be non-empty, or the submit button refuses with a
         * toast.
         */
        fun go(context: Context, courseId: String, cover: String, payRecordOrderId: String, name: String) {
            val intent =
                Intent(context, CourseCommentActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("cover", cover)
            intent.putExtra("payRecordOrderId", payRecordOrderId)
            intent.putExtra("name", name)
            context.startActivity(intent)
        }
    }

    var courseId: String? = null
    var payRecordOrderId: String? = null
    var Cover: String? = null
    var name: String? = null
    /**
     * The current image selection; the picker replaces it wholesale, and a snapshot of it is
     * uploaded on submit.
     */
    var items: ArrayList<ImageItem> = ArrayList()
    val imageAdapter = ImageAdapter()

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_appraise
    }

    override fun initView() {
        ImmersionBar(true, "#ffffff")
    }

    override fun getData() {
        // Missing extras become null; the submit handler rejects a null courseId or
        // payRecordOrderId.
        courseId = intent.getStringExtra("courseId");
        payRecordOrderId = intent.getStringExtra("payRecordOrderId");
        Cover = intent.getStringExtra("cover");
        name = intent.getStringExtra("name");

        subject_name.text = name;
        CommonUtil.loadRoundImage(head, Cover, R.mipmap.suoluetu, 15);

        // Returning false from canScrollHorizontally keeps the row of at most three picked images
        // fixed instead of scrollable.
        images.layoutManager = object : LinearLayoutManager(this@CourseCommentActivity, RecyclerView.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        // With nested scrolling off, the image row does not take part in the scrolling of an
        // enclosing scrolling parent.
        images.isNestedScrollingEnabled = false;
        images.adapter = imageAdapter
    }

    override fun setData() {
        back.setOnClickListener {
            finish()
        }

        // Only whole ratings 1 to 5 get a label; any other value, such as 2.5 or 0, leaves the
        // previous label in place.
        star.setOnStarNumberListene {
            if (it == 1f) {
                starttext.text = "非常差"
            } else if (it == 2f) {
                starttext.text = "差"
            } else if (it == 3f) {
                starttext.text = "一般"
            } else if (it == 4f) {
                starttext.text = "好"
            } else if (it == 5f) {
                starttext.text = "非常好"
            }
        }

        tv_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (courseId == null || courseId?.isEmpty()!!) {
                    ToastUtil.show("信息错误")
                    return
                }
                if (payRecordOrderId == null || payRecordOrderId?.isEmpty()!!) {
                    ToastUtil.show("订单信息错误")
                    return
                }

                val msg = content.text
                if (msg == null || msg?.isEmpty()!!) {
                    ToastUtil.show("内容不能为空！！")
                    return
                }

                // Ratings of 3 or below are sent as "3": one star sends "3", while four stars
                // sends the rating's own string.
                val s: String = if (star.starRating > 3) star.starRating.toString() else "3"

                if (UserTask.getInstance().user == null) {
                    ToastUtil.show("未登录！！")
                } else {
                    // Disabling the button and showing the dialog blocks a second submit; the
                    // compress-failure, onError and onResponse paths each restore both.
                    tv_next.isClickable = false
                    loadDialog.show()
                    // The text and the image list are captured on the UI thread, so the worker
                    // thread reads no views and later picks do not change this upload.
                    val contentText = content.text.toString()
                    val selected = items
                    Thread {
                    val images = HashMap<String, File>()
                    try {
                    for (item in selected) {
                        // Each image is shrunk to fit 300x300 at quality 50; this runs off the
                        // main thread because compression does file I/O.
                        val file = Compressor(activity)
                            .setMaxHeight(300)
                            .setMaxWidth(300)
                            .setQuality(50)
                            .compressToFile(File(item.path))
                        // The key is a constant prefix plus a random double, so several images
                        // almost never overwrite one another's map entry.
                        images["it.displayName" + Math.random()] = file
                    }
                    } catch (e: Exception) {
                        // Any compression failure aborts the whole submission; UI updates are
                        // posted back to the main thread.
                        runOnUiThread {
                            ToastUtil.show("图片处理失败" + e.message)
                            tv_next.isClickable = true
                            loadDialog.dismiss()
                        }
                        return@Thread
                    }
                    // All compressed images go under the multipart field "file", sent with the
                    // user id, content, star, course and order parameters.
                    OkHttpUtils.post()
                        .url(ApiKit.getInstance().courseEvaluation())
                        .files("file", images)
                        .addParams("userId", UserTask.getInstance().user.user_id.toString())
                        .addParams("content", contentText)
                        .addParams("star", s)
                        .addParams("courseId", courseId)
                        .addParams("payRecordOrderId", payRecordOrderId)
                        .build()
                        .execute(object : StringCallback() {
                            // On a network failure the form stays open and is made submittable
                            // again.
                            override fun onError(call: Call?, e: Exception?, id: Int) {
                                ToastUtil.show("数据获取失败" + e?.message)
                                tv_next.isClickable = true
                                loadDialog.dismiss()
                            }

                            override fun onResponse(response: String?, id: Int) {
                                tv_next.isClickable = true
                                loadDialog.dismiss()
                                // The body must be a JSON object with a "state" field; only "ok"
                                // counts as success.
                                val jsonObject = JSONObject(response)
                                if (jsonObject.getString("state") == "ok") {
                                    // Receivers registered locally for "appraise_success" can
                                    // react before this screen closes.
                                    LocalBroadcastManager.getInstance(activity)
                                        .sendBroadcast(Intent("appraise_success"))
                                    finish()
                                } else {
                                    ToastUtil.show(jsonObject.getString("msg"))
                                }
                            }
                        });
                    }.start()
                }
            }
        })

        select_image.setOnClickListener {
            // The picker allows at most 3 images, shows a camera button, uses 4 columns, accepts
            // images but filters out GIFs, and pre-selects the current items.
            ImagePicker.withMulti(RedBookPresenter()) //指定presenter
                .setMaxCount(3) //设置选择的最大数
                .mimeTypes()
                .showCamera(true) //显示拍照按钮
                .setColumnCount(4) //显示列数
                .mimeTypes(MimeType.ofImage())
                .filterMimeTypes(MimeType.GIF) //过滤掉gif图片
                .setLastImageList(items)
                .pick(
                    this,
                    object : OnImagePickCompleteListener2 {
                        // The whole selection replaces items, and the adapter receives
                        // {"images":[uri, ...]} built from each item's URI.
                        override fun onImagePickComplete(it: ArrayList<ImageItem>?) {
                            //选择图片回调
                            items = it!!;

                            val json2 = HashMap<String, Any>()
                            val list: MutableList<String> = ArrayList()
                            for (item in items) {
                                list.add(item.uri.toString())
                            }
                            json2["images"] = list
                            imageAdapter.setData(JsonUtil.toJson(json2))
                        }
                        // When picking fails or is cancelled, both the stored selection and the
                        // displayed images are cleared, so earlier picks are discarded.
                        override fun onPickFailed(error: PickerError?) {
                            //取消选择回调
                            items = ArrayList();
                            //清空图片
                            imageAdapter.clear()
                        }
                    })
        }

    }
}
