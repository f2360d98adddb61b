/*
 * Collects a star rating, review text and up to three picked images for one order, then posts them
 * as a multipart evaluation request. getData reads the intent extras (type, subject and order ids,
 * cover image, subject name) and sets up the thumbnail list. setData wires the click handlers. The
 * picker callback replaces items and refreshes the adapter, so a submit uploads whatever list the
 * last pick left. The submit handler validates its inputs, compresses the images on a worker
 * thread, uploads them with the form fields, and on an "ok" state sends a local "appraise_success"
 * broadcast and closes the screen.
 */
package cyvetix.com.newkzbd.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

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

import kotlinx.android.synthetic.main.activity_appraise.*

import okhttp3.Call

import org.json.JSONObject

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.ImageAdapter
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import cyvetix.com.utils.CommonUtil
import com.belrovio.util.ToastUtil

class AppraiseActivity : BaseActivity() {
    /**
     * Defaults to 1 and is overwritten in getData from the "type" extra with the same default; it
     * is sent as the type form field.
     */
    var type = 1
    var subjectId: String? = null
    var payRecordOrderId: String? = null
    var Cover: String? = null
    var subjectName: String? = null
    /**
     * Images from the last pick. The list is replaced as a whole, never appended to, and handed
     * back to the picker as the previous selection.
     */
    var items: ArrayList<ImageItem> = ArrayList()
    val imageAdapter = ImageAdapter()

    override fun initView() {
        ImmersionBar(true, "#ffffff")
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_appraise
    }

    override fun getData() {
        type = intent.getIntExtra("type", 1)
        subjectId = intent.getStringExtra("subjectId")
        payRecordOrderId = intent.getStringExtra("payRecordOrderId")
        Cover = intent.getStringExtra("hend")
        subjectName = intent.getStringExtra("subjectName")
        subject_name.text = subjectName
        CommonUtil.loadRoundImage(head, Cover, R.mipmap.suoluetu, 15)

        // Horizontal manager that refuses horizontal scrolling, so the row of thumbnails cannot be
        // swiped; nested scrolling is also turned off for the list.
        images.layoutManager=object : LinearLayoutManager(this@AppraiseActivity,HORIZONTAL,false){
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        images.isNestedScrollingEnabled=false
        images.adapter=imageAdapter
    }

    override fun setData() {
        back.setOnClickListener {
            finish()
        }
        // Only the whole values 1 to 5 map to a label; any other value, such as 2.5, leaves the
        // previous label unchanged.
        star.setOnStarNumberListene { number ->
            if (number == 1f) {
                starttext.text = "非常差"
            } else if (number == 2f) {
                starttext.text = "差"
            } else if (number == 3f) {
                starttext.text = "一般"
            } else if (number == 4f) {
                starttext.text = "好"
            } else if (number == 5f) {
                starttext.text = "非常好"
            }
        }
        tv_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (subjectId.isNullOrEmpty()){
                    ToastUtil.show("工种信息错误")
                    return
                }
                if (payRecordOrderId.isNullOrEmpty()){
                    ToastUtil.show("订单信息错误")
                    return
                }
                if (content.text.isNullOrEmpty()) {
                    ToastUtil.show("内容不能为空！！")
                    return
                }
                // Ratings of 3 or less are sent as "3"; higher ratings send the float's string, so
                // 4 stars becomes "4.0".
                val star1 = if (star.starRating > 3) {
                    star.starRating.toString()
                } else {
                    "3"
                }

                if (UserTask.getInstance().user == null) {
                    ToastUtil.show("未登录！！")
                    return
                }
                // The button is disabled and the dialog shown before the thread starts. Every
                // later exit path re-enables the button and dismisses the dialog: a compression
                // failure, a network error or a response.
                tv_next.isClickable=false
                loadDialog.show()
                // Text and list are captured on the UI thread, so the worker reads neither the
                // view nor an items list that a later pick reassigns.
                val contentText = content.text.toString()
                val selected = items
                // Compression does file I/O, so it runs off the main thread; the upload is started
                // from this same worker thread.
                Thread {
                val map=HashMap<String,File>()
                // A single try covers all images, so one failed compression aborts the whole
                // submission and nothing is uploaded.
                try {
                selected.forEach {
                    val file = Compressor(activity)
                        .setMaxHeight(300)
                        .setMaxWidth(300)
                        .setQuality(50)
                        .compressToFile( File(it.path))
                    // The random suffix keeps keys distinct, so one image does not overwrite
                    // another entry in the file map.
                    map["it.displayName${Math.random()}"]=file
                }
                } catch (e: Exception) {
                    runOnUiThread {
                        ToastUtil.show("图片处理失败" + e.message)
                        tv_next.isClickable=true
                        loadDialog.dismiss()
                    }
                    // Leaves only the thread lambda, skipping the upload.
                    return@Thread
                }
                OkHttpUtils
                    .post()
                    .url(ApiKit.getInstance().evaluation())
                    .files("file",map)
                    .addParams("userId", UserTask.getInstance().user.user_id.toString())
                    .addParams("content", contentText)
                    .addParams("star",star1)
                    .addParams("type",type.toString())
                    .addParams("subjectId",subjectId)
                    .addParams("payRecordOrderId", payRecordOrderId)
                    .build()
                    .execute(object : StringCallback() {
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            ToastUtil.show("数据获取失败" + e?.message)
                            tv_next.isClickable=true
                            loadDialog.dismiss()
                        }

                        override fun onResponse(response: String?, id: Int) {
                            tv_next.isClickable=true
                            loadDialog.dismiss()
                            // A "state" of "ok" counts as success; any other state shows the
                            // server's "msg" and keeps the screen open.
                            val json = JSONObject(response)
                            if (json.getString("state") == "ok") {
                               LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("appraise_success"))
                                finish()
                            }else{
                                ToastUtil.show( json.getString("msg"))
                            }

                        }
                    })
                }.start()
            }
        })
        select_image.setOnClickListener {
            // Multi-select is capped at 3 images, shows the camera and 4 columns, and filters out
            // GIFs.
            ImagePicker
                .withMulti(RedBookPresenter())
                .setMaxCount(3)
                .mimeTypes()
                .showCamera(true)
                .setColumnCount(4)
                .mimeTypes(MimeType.ofImage())
                .filterMimeTypes(MimeType.GIF)
                .setLastImageList(items)
                .pick(this, object : OnImagePickCompleteListener2 {
                    override fun onImagePickComplete(it: ArrayList<ImageItem>?) {
                        // The result replaces items; the image URIs are wrapped as a JSON object
                        // {"images":[...]} for the adapter.
                        items = it!!
                        val map = HashMap<String, Any>()
                        val list=ArrayList<String>()
                        items.forEach {
                            list.add(it.uri.toString())
                        }
                        map["images"]=list
                        imageAdapter.setData(JsonUtil.toJson(map))
                    }

                    override fun onPickFailed(error: PickerError?) {
                        // A failed pick clears the earlier selection too, both in items and in the
                        // adapter.
                        items = ArrayList()
                        imageAdapter.clear()
                    }
                })
        }

    }
}
