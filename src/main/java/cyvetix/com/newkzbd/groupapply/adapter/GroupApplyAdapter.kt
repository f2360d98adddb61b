/*
 * Binds a list of group application forms into a RecyclerView, one expandable card per
 * ApplyListBean, and copies typed name, ID number and phone back into each bean through per-row
 * TextWatchers. Tapping a row's sex, nation or education field records that row in the shared
 * viewHolder and applyListBean fields, then opens a single-choice dialog that writes the pick to
 * both the view and the bean. Tapping one of the four image slots also records the slot in type
 * and opens a bottom chooser for camera or gallery, asking for permissions first when they are
 * missing. The host activity forwards its results to onActivityResult, which sends the picture
 * through cropping, compression and upload. The server path goes into the bean, the local file is
 * previewed, and an ID front image is sent for recognition that fills the row's fields; these
 * asynchronous steps act on whichever row and slot the shared fields name when they finish.
 */
package cyvetix.com.newkzbd.groupapply.adapter

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.belrovio.interfaces.OnButtonClick
import com.belrovio.logger.Logger
import com.belrovio.ui.view.CustomProgress
import com.belrovio.util.ExtraUtil
import com.belrovio.util.ToastUtil
import com.belrovio.util.glide.GlideUtil
import com.google.android.cameraview.TakePhotoActivity
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.wildma.idcardcamera.camera.CameraActivity
import com.wildma.idcardcamera.utils.PermissionUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import cyvetix.com.R
import cyvetix.com.interfaces.CommonCallBack
import cyvetix.com.newkzbd.groupapply.activty.GroupApplyActivity
import cyvetix.com.newkzbd.groupapply.bean.ApplyListBean
import cyvetix.com.newkzbd.utlis.HttpJsonUtlis
import cyvetix.com.popup.CommonDialog
import cyvetix.com.popup.TopPopup
import cyvetix.com.utils.ApiKit
import cyvetix.com.utils.CommonUtil

import okhttp3.Call

import org.json.JSONObject

/**
 * State here is per adapter, not per row: viewHolder, applyListBean and type describe the last
 * tapped row and slot, and dialog callbacks, onActivityResult and the upload chain read them
 * later. activity is both the context and the target of startActivityForResult, so its results
 * only reach this adapter when forwarded.
 */
class GroupApplyAdapter(var activity: Activity) : RecyclerView.Adapter<GroupApplyAdapter.ViewHolder>() {
    /**
     * One builder is shared by the sex, nation and education dialogs; each getter overwrites title
     * and items right before show, so only the latest call's settings are used.
     */
    private var singleDialog: AlertDialog.Builder? = null
    /**
     * Dialog picks, previews and recognition results are written into this holder's views, so a
     * click handler must set it before any of those flows run.
     */
    private var viewHolder: GroupApplyAdapter.ViewHolder? = null
    /**
     * Assigned both by the click handlers and by every text change, so it names the bean of the
     * last tapped row or the last edited row. Upload results and dialog picks go into whichever
     * bean it holds at that moment.
     */
    var applyListBean:ApplyListBean? = null
    /**
     * Index equals adapter position; the watchers and click lambdas look rows up in it by
     * position.
     */
    val mList = ArrayList<ApplyListBean>()
    /**
     * Set by openCamera and openPhoto. For request 601 it decides whether the result carries a
     * filePath extra or a content Uri in data.
     */
    private var fileType = ""
    private var compressState = false
    var photoWindow: PopupWindow? = null
    private var bottomView: View? = null
    /**
     * Source image handed to the crop screen. In the camera branch it keeps its previous value
     * when the returned file doesn't exist.
     */
    private var outputFileUri: Uri? = null
    /**
     * The four local paths are filled by setImagePath after a successful upload, one per slot,
     * keyed by type.
     */
    private var cardUpPath = ""  //身份证正面
    private var cardDownPath = "" //身份证反面
    private var headPath = "" //头像
    private var certificatePath = "" //原证书
    /**
     * Server paths taken from the upload response. httpCardUpPath is also the value sent to ID
     * recognition.
     */
    var httpCardUpPath = ""
    var httpCardDownPath = ""
    var httpHeadPath = ""
    var httpCertificatePath = ""
    /**
     * Filled from the recognition response and copied into the bean as the card address.
     */
    private var address = "" //详细地址
    /**
     * Slot selector set by the image click handlers: 1 ID front, 2 ID back, 3 head photo, 4 old
     * certificate. It picks the bean field, the preview view and, in requestPermission, which
     * camera screen opens.
     */
    var type = 0 //图片类型
    var topPopup = TopPopup("考证宝典将访问您的相机相册用于身份证照片等其他报名资料获取")
    /**
     * Shown only while the ID recognition request is pending; uploads use the activity's
     * loadDialog instead.
     */
    var mLoadDialog: CustomProgress? = CustomProgress(activity)
    fun clear() {
        mList.clear()
        notifyDataSetChanged()
    }

    /**
     * Expects 0 ≤ position < size. notifyItemRemoved animates the removal, and the full refresh
     * that follows rebinds every remaining row. That renumbers the headers and the positions
     * captured in click lambdas; removing index 1 of three rows turns the former 报名3 into 报名2.
     */
    fun removeAt(position: Int) {
        mList.removeAt(position)
        notifyItemRemoved(position)
        notifyDataSetChanged()
    }

    /**
     * Inserts at index size, so with three rows the bean lands at index 3 and only that position
     * is notified.
     */
    fun add(applyListBean: ApplyListBean) {
        val length = mList.size
        mList.add(length, applyListBean)
        this.notifyItemInserted(length)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.apply_group_one_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Must be assigned through setOnRemoveAt before any delete button is tapped, since reading an
     * unassigned lateinit throws.
     */
    lateinit var onremoveAt: (position: Int) ->Unit
    fun setOnRemoveAt(function: (position: Int) ->Unit){
        onremoveAt = function
    }

    /**
     * Rewrites every field of the recycled view from the bean, so nothing from an earlier row
     * lingers. Null or empty strings clear the text, and empty image values restore each slot's
     * placeholder drawable. Click lambdas capture this bind's position, while the watchers read
     * holder.adapterPosition when the text changes.
     */
    override fun onBindViewHolder(holder: GroupApplyAdapter.ViewHolder, position: Int) {
        val itemView = holder.itemView
        val applyListBean = mList[position]
        // Watchers from an earlier bind of this view are detached before any text is set.
        holder.phoneWatcher?.let { itemView.findViewById<EditText>(R.id.userPhone).removeTextChangedListener(it) }
        holder.cardIdWatcher?.let { itemView.findViewById<EditText>(R.id.cardIdNum).removeTextChangedListener(it) }
        holder.nameWatcher?.let { itemView.findViewById<EditText>(R.id.userName).removeTextChangedListener(it) }
        // Rows are numbered from 1, so position 0 shows 报名1.
        itemView.findViewById<TextView>(R.id.delete_btn)
                .text = "报名" + (position+1)
        // A null string and a zero-length one are treated alike: the field is cleared.
        if (null != applyListBean.userName && 0 != applyListBean.userName.length) {
            itemView.findViewById<EditText>(R.id.userName)
                    .setText(applyListBean.userName)
        } else {
            itemView.findViewById<EditText>(R.id.userName)
                    .setText("")
        }
        if (null != applyListBean.userSex && 0 != applyListBean.userSex.length) {
            itemView.findViewById<TextView>(R.id.userSex)
                    .text = applyListBean.userSex
        } else {
            itemView.findViewById<TextView>(R.id.userSex)
                    .text = ""
        }
        if (null != applyListBean.userNation && 0 != applyListBean.userNation.length) {
            itemView.findViewById<TextView>(R.id.userNation)
                    .text = applyListBean.userNation
        } else {
            itemView.findViewById<TextView>(R.id.userNation)
                    .text = ""
        }
        if (null != applyListBean.cardId && 0 != applyListBean.cardId.length) {
            itemView.findViewById<EditText>(R.id.cardIdNum)
                    .setText(applyListBean.cardId)
        } else {
            itemView.findViewById<EditText>(R.id.cardIdNum)
                    .setText("")
        }
        if (null != applyListBean.education && 0 != applyListBean.education.length) {
            itemView.findViewById<TextView>(R.id.userEducation)
                    .text = applyListBean.education
        } else {
            itemView.findViewById<TextView>(R.id.userEducation)
                    .text = ""
        }
        // A non-empty image value is passed to GlideUtil.loadImage. An empty one sets the slot's
        // own placeholder: front and back use their ID card images, and head and certificate share
        // dianjishangchuan.
        if (null != applyListBean.cardPositive && 0 != applyListBean.cardPositive.length) {
            GlideUtil.loadImage(itemView.findViewById(R.id.cardPositive),
                    applyListBean.cardPositive, R.mipmap.suoluetu)
        } else {
            itemView.findViewById<ImageView>(R.id.cardPositive)
                    .setImageResource(R.mipmap.shenfenzheng_zhengmian)
        }
        if (null != applyListBean.cardNegative && 0 != applyListBean.cardNegative.length) {
            GlideUtil.loadImage(itemView.findViewById(R.id.cardNegative),
                    applyListBean.cardNegative, R.mipmap.suoluetu)
        } else {
            itemView.findViewById<ImageView>(R.id.cardNegative)
                    .setImageResource(R.mipmap.shenfenzheng_fanmian)
        }
        if (null != applyListBean.userHead && 0 != applyListBean.userHead.length) {
            GlideUtil.loadImage(itemView.findViewById(R.id.userHead),
                    applyListBean.userHead, R.mipmap.suoluetu)
        } else {
            itemView.findViewById<ImageView>(R.id.userHead)
                    .setImageResource(R.mipmap.dianjishangchuan)
        }
        if (null != applyListBean.userPhone && 0 != applyListBean.userPhone.length) {
            itemView.findViewById<EditText>(R.id.userPhone)
                    .setText(applyListBean.userPhone)
        } else {
            itemView.findViewById<EditText>(R.id.userPhone)
                    .setText("")
        }
        if (null != applyListBean.certificate && 0 != applyListBean.certificate.length) {
            GlideUtil.loadImage(itemView.findViewById(R.id.old_certificate),
                    applyListBean.certificate, R.mipmap.suoluetu)
        } else {
            itemView.findViewById<ImageView>(R.id.old_certificate)
                    .setImageResource(R.mipmap.dianjishangchuan)
        }
        //当前报考证书是否需要提交旧证书
        itemView.findViewById<LinearLayout>(R.id.ll_old_certificate).visibility = if (applyListBean.isNeedOldCrad) View.VISIBLE else View.GONE
        // Each field click first records this holder and bean in the shared fields, then reads the
        // dialog property whose getter shows the dialog; the pick is stored later through those
        // fields.
        itemView.findViewById<LinearLayout>(R.id.ll_sex)
                .setOnClickListener {
                    viewHolder = holder
                    this@GroupApplyAdapter.applyListBean = mList[position]
                    userSexDialog
                }
        itemView.findViewById<LinearLayout>(R.id.ll_nation)
                .setOnClickListener {
                    viewHolder = holder
                    this@GroupApplyAdapter.applyListBean = mList[position]
                    userNationDialog
                }
        itemView.findViewById<LinearLayout>(R.id.ll_education)
                .setOnClickListener {
                    viewHolder = holder
                    this@GroupApplyAdapter.applyListBean = mList[position]
                    userEducationDialog
                }
        // type is assigned after the popup getter returns. Showing the window doesn't block, so
        // type is already set by the time the user taps camera or gallery.
        itemView.findViewById<ImageView>(R.id.old_certificate).
        setOnClickListener {
                    viewHolder = holder
                    this@GroupApplyAdapter.applyListBean = mList[position]
                    popupWindow
                    type = 4
                }
        itemView.findViewById<ImageView>(R.id.cardPositive).
        setOnClickListener {
                    viewHolder = holder
                    this@GroupApplyAdapter.applyListBean = mList[position]
                    popupWindow
                    type = 1
                }
        itemView.findViewById<ImageView>(R.id.cardNegative).
        setOnClickListener {
                    viewHolder = holder
                    this@GroupApplyAdapter.applyListBean = mList[position]
                    popupWindow
                    type = 2
                }
        itemView.findViewById<ImageView>(R.id.userHead).
        setOnClickListener {
                    viewHolder = holder
                    this@GroupApplyAdapter.applyListBean = mList[position]
                    popupWindow
                    type = 3
                }
        // Passes the position captured at this bind to the host's handler, which decides what to
        // remove.
        itemView.findViewById<TextView>(R.id.delete_btn)
                .setOnClickListener { onremoveAt(position) }
        // Toggles the detail section. The arrow is chosen from the visibility just set: hidden
        // shows xiahua_jiantou2 and visible shows xiahua_jiantou.
        itemView.findViewById<RelativeLayout>(R.id.open)
                .setOnClickListener {
                    itemView.findViewById<LinearLayout>(R.id.exp).visibility = if (itemView.findViewById<LinearLayout>(R.id.exp).getVisibility() == View.GONE) View.VISIBLE else View.GONE
                    itemView.findViewById<ImageView>(R.id.iv_down)
                            .setImageResource(if (itemView.findViewById<LinearLayout>(R.id.exp)
                                            .getVisibility() == View.GONE) R.mipmap.xiahua_jiantou2 else R.mipmap.xiahua_jiantou)
                }
        // Watchers are attached only after the fields above are filled, so binding writes nothing
        // back. Each watcher is kept on the holder so the next bind can detach it.
        itemView.findViewById<EditText>(R.id.userPhone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The holder's current position is read on each change, and each change copies
                // the whole text into that row's bean.
                val pos = holder.adapterPosition
                // NO_POSITION occurs while the holder is being removed or before layout; edits
                // made then are dropped.
                if (pos == RecyclerView.NO_POSITION) return
                this@GroupApplyAdapter.applyListBean = mList[pos]
                this@GroupApplyAdapter.applyListBean!!.userPhone = s.toString()
            }
            override fun afterTextChanged(s: Editable?) {}
        }.also { holder.phoneWatcher = it })
        // Same pattern for the ID number: each change replaces the bean's cardId with the full
        // text.
        itemView.findViewById<EditText>(R.id.cardIdNum).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return
                this@GroupApplyAdapter.applyListBean = mList[pos]
                this@GroupApplyAdapter.applyListBean!!.cardId = s.toString()
            }
            override fun afterTextChanged(s: Editable?) {}
        }.also { holder.cardIdWatcher = it })
        // Same pattern for the name field.
        itemView.findViewById<EditText>(R.id.userName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return
                this@GroupApplyAdapter.applyListBean = mList[pos]
                this@GroupApplyAdapter.applyListBean!!.userName = s.toString()
            }
            override fun afterTextChanged(s: Editable?) {}
        }.also { holder.nameWatcher = it })
    }

    interface onRemoveAt {
        fun onRemove(position: Int)
    }

    /**
     * Keeps the three watchers from the last bind so they can be removed before the next one;
     * without that, each rebind would stack another listener on the same EditText.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var phoneWatcher: TextWatcher? = null
        var cardIdWatcher: TextWatcher? = null
        var nameWatcher: TextWatcher? = null
        /**
         * Generic lookup whose T is inferred from the caller's expected type.
         */
        fun <T : View> findView(id: Int): T {
            return itemView.findViewById(id)
        }

        fun <T : View> findTagView(id: String): T {
            return itemView.findViewWithTag(id)
        }

    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Reading this property shows the nation dialog. The getter returns Unit and is used only for
     * that effect.
     */
    private val userNationDialog: Unit
        get() {
            val items = arrayOf("汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族",
                    "布依族", "朝鲜族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族",
                    "傣族", "黎族", "傈僳族", "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族",
                    "纳西族", "景颇族", "柯尔克孜族", "土族", "达斡尔族", "仫佬族", "羌族", "布朗族",
                    "撒拉族", "毛难族", "仡佬族", "锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族", "崩龙族"
                    , "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族", "满族", "其他", "外国血统中国籍人士"
                    )
            if (null == singleDialog) {
                singleDialog = AlertDialog.Builder(activity)
            }
            singleDialog?.setTitle("民族")
            // The listener reads viewHolder and applyListBean when an item is picked, not when the
            // dialog opens, and writes items[which] to both the label and the bean.
            singleDialog?.setItems(items) { di, which ->
                val itemView = viewHolder!!.itemView
                itemView.findViewById<TextView>(R.id.userNation).text = items[which]
                applyListBean?.setUserNation(items[which])
            }
            singleDialog?.show()
        }

    /**
     * Same pattern with two items; the pick goes to the userSex label and the bean's sex.
     */
    private val userSexDialog: Unit
        get() {
            val items = arrayOf("男", "女")
            if (null == singleDialog) {
                singleDialog = AlertDialog.Builder(activity)
            }
            singleDialog?.setTitle("性别")
            //    设置一个下拉的列表选择项
            singleDialog?.setItems(items) { di, which ->
                val itemView = viewHolder!!.itemView
                itemView.findViewById<TextView>(R.id.userSex).text = items[which]
                applyListBean?.setUserSex(items[which])
            }
            singleDialog?.show()
        }
    private val userEducationDialog: Unit
        get() {
            // Same pattern; the pick goes to the userEducation label and the bean's education.
            val items = arrayOf("初中", "高中或同等学历", "中专或同等学历", "专科或同等学历", "本科或同等学历", "其他")
            if (null == singleDialog) {
                singleDialog = AlertDialog.Builder(activity)
            }
            singleDialog?.setTitle("学历选择")
            singleDialog?.setItems(items) { di, which ->
                val itemView = viewHolder!!.itemView
                itemView.findViewById<TextView>(R.id.userEducation).text = items[which]
                applyListBean?.setEducation(items[which])
            }
            singleDialog?.show()
        }

    /**
     * Reading this property builds the bottom chooser on first use and then shows it. bottomView,
     * its listeners and photoWindow are created once and reused; later reads only show the window
     * when it isn't already showing.
     */
    private val popupWindow: Unit
        get() {
            if (null == bottomView) {
                bottomView = View.inflate(activity, R.layout.popup_sex, null)
                val tv01 = bottomView?.findViewById<TextView>(R.id.tv01)!!
                val tv02 = bottomView?.findViewById<TextView>(R.id.tv02)!!
                tv01.text = "拍照"
                tv02.text = "相册"
                photoWindow = CommonDialog.getPopupWindow(bottomView, R.style.bottomPopup, Gravity.BOTTOM)
                tv01.setOnClickListener {
                    // With camera permission already granted, openCamera runs whatever the slot.
                    // Otherwise a consent dialog appears, and only its second button goes on to
                    // requestPermission(1).
                    if (PermissionUtils.checkPermission(activity, arrayOf(Manifest.permission.CAMERA))) {
                        openCamera()
                        photoWindow?.dismiss()
                    } else {
                        CommonDialog.getDialog(activity,"权限获取提示","考证宝典将访问您的相机用于身份证照片拍摄、头像拍摄等其他报名资料获取，是否同意获取相机权限？","取消","同意"
                                , object : OnButtonClick {
                            override fun button01ClickListener() {}
                            override fun button02ClickListener() {
                                requestPermission(1) //相机权限
                                photoWindow?.dismiss()
                                topPopup.showPopup(activity, 0)
                            }
                        })
                    }
                }
                tv02.setOnClickListener {
                    // The gallery needs both storage permissions; if either is missing, the
                    // consent path runs instead.
                    if (PermissionUtils.checkPermission(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE))) {
                        openPhoto()
                        photoWindow?.dismiss()
                    } else {
                        CommonDialog.getDialog(activity,"权限获取提示","考证宝典将访问您的设备照片用于获取身份证照片、头像等报名资料，是否同意获取相应权限？","取消","同意", object : OnButtonClick {
                            override fun button01ClickListener() {}
                            override fun button02ClickListener() {
                                requestPermission(2) //读写权限
                                photoWindow?.dismiss()
                                topPopup.showPopup(activity, 0)
                            }
                        })
                    }
                }
                // tv00 only closes the chooser.
                bottomView?.findViewById<View>(R.id.tv00)?.setOnClickListener { photoWindow?.dismiss() }
            }
            if (!photoWindow?.isShowing!!) {
                photoWindow?.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0)
            }
        }

    /**
     * 请求权限
     *
     * @param mediaType 1 相机 2读写权限
     */
    fun requestPermission(mediaType: Int) {
        // isContinue is what checkPermissionFirst returns for the listed permissions. When it is
        // true, the chosen source opens right away; when false, nothing opens here.
        var isContinue = false
        if (mediaType == 1) {
//相机权限判断
            isContinue = PermissionUtils.checkPermissionFirst(activity, 0x13, arrayOf(Manifest.permission.CAMERA))
        } else {
//读写权限判断
            isContinue = PermissionUtils.checkPermissionFirst(activity, 0x13, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE))
        }
        if (isContinue) {
            if (mediaType == 2) {
                openPhoto()
            } else {
                // On the camera path, the head photo (type 3) uses the general photo screen. Slots
                // 1, 2 and 4 pass type to CameraActivity.toCameraActivity.
                if (type == 3) {
                    openCamera()
                } else {
                    CameraActivity.toCameraActivity(activity, type)
                }
            }
        }
        // The chooser is dismissed whether or not a source was opened.
        photoWindow!!.dismiss()
    }

    /**
     * 拍照功能
     */
    fun openCamera() {
        // fileType is set before the launch so the 601 result takes the camera branch; camera and
        // gallery share request code 601.
        fileType = "camera"
        val intent = Intent(activity, TakePhotoActivity::class.java)
        activity.startActivityForResult(intent, 601)
        Logger.getDefaultLogger().e("点击拍照：601")
    }

    /**
     * 打开相册
     */
    fun openPhoto() {
        fileType = "photo"
        val getAlbum = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // If no app handles ACTION_PICK, nothing starts and no result follows, though fileType is
        // already photo.
        if (getAlbum.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(getAlbum, 601)
        }

    }

    /**
     * Launches go through activity.startActivityForResult, so the host must forward its results
     * here. Anything but RESULT_OK is ignored. Request 17 and the crop result both end in
     * compressorFile, 601 starts cropping, and 200 finishes the activity with RESULT_OK.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                17 -> {
                    val imagePath = CameraActivity.getImagePath(data)
                    val fileName = File(imagePath).name
                    compressorFile(imagePath, fileName)
                }
                601 -> {
                    if (data != null) {
                        // The camera screen returns a file path in the filePath extra; the gallery
                        // returns a content Uri in data.
                        if ("camera" == fileType) {
                            val file: File = File(data.getStringExtra("filePath"))
                        if (file.exists()) {
                            // Below Android N a file Uri is used. From N on, a content Uri from
                            // FileProvider under the app's authority is used, because file Uris
                            // can't be handed to other apps there.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                outputFileUri = Uri.fromFile(file)
                            } else {
                                outputFileUri = FileProvider.getUriForFile(activity, "cyvetix.com.fileprovider", file)
                            }
                        }
                        } else {
                            outputFileUri = data.data
                        }
                        // outputFileUri must be non-null at this point. The crop screen's result
                        // returns under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        val ai: CropImage.ActivityBuilder = CropImage.activity(outputFileUri!!).setGuidelines(CropImageView.Guidelines.ON)
                                .setCropShape(CropImageView.CropShape.RECTANGLE)
                                .setActivityTitle("裁剪图片")
                                .setAllowRotation(true)
                        ai.start(activity)
                    }
                }
                200 -> {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
                CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                    val result = CropImage.getActivityResult(data)
                    // The cropped Uri is turned into a local path so a File and its name can be
                    // built for compression and upload.
                    val respath = ExtraUtil.getLocalPath(activity, result.uri)
                    val name: String = File(respath).name
                    compressorFile(respath, name)
                }
            }
        }
    }

    /**
     * The Disposable returned by subscribe isn't kept, hence the suppression.
     */
    @SuppressLint("CheckResult")
    private fun compressorFile(imagePath:String, fileName: String) {
        Logger.getDefaultLogger().e("$imagePath|||$fileName")
        val file = File(imagePath)
        // Compression runs on the io scheduler and is observed on the main thread, so uploadFile,
        // the bean updates and the view changes in the callbacks all run there. A compression
        // error only logs and shows a toast.
        Compressor(activity).compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ uploadFile(file, fileName, object : CommonCallBack {
                    override fun success(vararg dataArray: String) {
                        // The server path is stored into the bean first. Only then do the local
                        // preview and, for the ID front, the recognition request run.
                        // The uploaded server path replaces the bean's image field for the slot in
                        // type, so the form holds server paths rather than local ones.
                        if (type == 1) {
                            httpCardUpPath = dataArray[0]
                            //上传服务器直接设置路径
                            applyListBean?.setCardPositive(httpCardUpPath)
                        } else if (type == 2) {
                            httpCardDownPath = dataArray[0]
                            applyListBean?.setCardNegative(httpCardDownPath)
                        } else if (type == 3) {
                            httpHeadPath = dataArray[0]
                            applyListBean?.setUserHead(httpHeadPath)
                        } else if (type == 4) {
                            httpCertificatePath = dataArray[0]
                            applyListBean?.setCertificate(httpCertificatePath)
                        }
                        // setImagePath receives the local path, so previews show the file on the
                        // device while the bean keeps the server path. A type outside 1–4 stores
                        // nothing in the bean but still reaches setImagePath's head photo branch.
                        setImagePath(imagePath)
                    }
                    // On upload failure nothing further happens: the bean and the previews keep
                    // their previous values.
                    override fun fail(stateCode: Int, errorMessage: String?) {}
                }) }) { throwable ->
                    Log.e("TAG", "compressorFile: "+throwable.message )
                    ToastUtil.show("图片压缩失败：" + throwable.message)
                }
    }

    /**
     * activity must be a GroupApplyActivity, because its loadDialog is shown before the request
     * and dismissed in both callbacks. The file is posted as the multipart part file, and on state
     * ok the reply's message is handed to success, which stores it as the server path.
     */
    private fun uploadFile(file: File, fileName: String, callBack: CommonCallBack) {
        (activity as GroupApplyActivity).loadDialog.show()
        OkHttpUtils.post().addFile("file", fileName, file)
                .url(ApiKit.getInstance().uploadImage())
                .build().execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        (activity as GroupApplyActivity).loadDialog.dismiss()
                        ToastUtil.show(R.string.summit_fail)
                        callBack.fail(id, "上传出错")
                    }

                    override fun onResponse(s: String, id: Int) {
                        (activity as GroupApplyActivity).loadDialog.dismiss()
                        Log.e("TAG", "uploadFile: "+s )
                        val jsonObject = JSONObject(s)
                        if (jsonObject.getString("state") == "ok") {
                            val message = jsonObject.getString("message")
                            callBack.fail(id, "上传成功:$message")
                            callBack.success(message)
                        } else {
                            callBack.fail(id, "上传出错")
                        }
                    }
                })
    }
    //接收上传图片路径
    fun setImagePath(path: String) {
        // compressState is reset on every call, even for an empty path, which otherwise does
        // nothing.
        compressState = false
        if (!TextUtils.isEmpty(path)) {
            if (type == 1) {
                cardUpPath = path
                // The ID front preview shows the local file right away, before recognition
                // returns.
                CommonUtil.loadRoundImage(viewHolder!!.itemView.findViewById(R.id.cardPositive), path
                        , R.mipmap.shenfenzheng_zhengmian, 50)
                mLoadDialog?.show()
                // Recognition is sent the server path in httpCardUpPath, not the local one, with
                // cardType 0; the upload success handler sets that field just before this call.
                OkHttpUtils.post().url(ApiKit.getInstance().cardCheck())
                        .addParams("path", httpCardUpPath)
                        .addParams("cardType", "0")
                        .build().execute(object : StringCallback() {
                            override fun onError(call: Call?, e: Exception?, id: Int) {
                                ToastUtil.show("身份证信息识别失败")
                                mLoadDialog?.dismiss()
                            }

                            override fun onResponse(s: String?, id: Int) {
                                val jsStr = JSONObject(s)
                                // On state ok, name and ID go into the EditTexts. That fires the
                                // row's watchers, which copy them into mList at the holder's
                                // position. Sex and nation are plain TextViews without watchers,
                                // so only the explicit setters below store them in the bean.
                                if (jsStr.getString("state") == "ok") {
                                    val itemView = viewHolder!!.itemView
                                    address = jsStr.getString("address")
                                        itemView.findViewById<EditText>(R.id.userName).setText(jsStr.getString("name"))
                                        itemView.findViewById<EditText>(R.id.cardIdNum).setText(jsStr.getString("id"))
                                        itemView.findViewById<TextView>(R.id.userSex).text = jsStr.getString("sex")
                                        itemView.findViewById<TextView>(R.id.userNation)
                                                .text = jsStr.getString("nation")
                                    applyListBean?.setCardAddress(address)
                                    applyListBean?.setCardId(jsStr.getString("id"))
                                    applyListBean?.setUserName(jsStr.getString("name"))
                                    applyListBean?.setUserSex(jsStr.getString("sex"))
                                    applyListBean?.setUserNation(jsStr.getString("nation"))
                                } else {
                                    // On any other state the server's message is shown; the
                                    // progress dialog is dismissed in both branches.
                                    ToastUtil.show(HttpJsonUtlis.getMessage(s))
                                }
                                mLoadDialog?.dismiss()
                            }
                        })
            } else if (type == 2) {
                // The back and certificate slots only get a preview, with no recognition request.
                cardDownPath = path
                CommonUtil.loadRoundImage(viewHolder!!.itemView.findViewById(R.id.cardNegative), path
                        , R.mipmap.shenfenzheng_fanmian, 50)
            } else if (type == 4) {
                certificatePath = path
                CommonUtil.loadRoundImage(viewHolder!!.itemView.findViewById(R.id.old_certificate), path
                        , R.mipmap.yuanzhengjianzp, 50)
            } else {
                // Any type other than 1, 2 and 4 lands here and is treated as the head photo.
                headPath = path
                CommonUtil.loadRoundImage(viewHolder!!.itemView.findViewById(R.id.userHead), path
                        , R.mipmap.dianjishangchuan, 10)
            }
        }
    }

}
