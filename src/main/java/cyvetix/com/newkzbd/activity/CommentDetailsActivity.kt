/*
 * Shows one comment passed in through the launching intent, with its replies and at most one
 * official reply, and lets the user like the comment, like the official reply, or post a reply
 * with picked images. initView reads the comment bean from the intent, getData fills the views
 * from it and creates the reply adapter, and setData wires the click and state listeners. Three
 * fields carry state between handlers: replyListDTO and positon hold the reply last tapped, and
 * items holds the picked images. items also drives the badge count and is uploaded by reply. Like
 * requests flip an IconCountView only after the server answers, and the view's state listener then
 * moves the counter shown beside it.
 */
package cyvetix.com.newkzbd.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.JsonUtil
import com.belrovio.util.glide.GlideUtil
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.bean.PickerError
import com.ypx.imagepicker.data.OnImagePickCompleteListener2
import com.alleren.teacher.presenter.RedBookPresenter
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.builder.PostFormBuilder
import com.zhy.http.okhttp.callback.StringCallback

import id.zelory.compressor.Compressor

import java.io.File
import java.text.SimpleDateFormat

import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.CommentReplyAdapter
import cyvetix.com.newkzbd.adapter.ImageAdapter
import cyvetix.com.newkzbd.bean.NewCommentBean.DataDTO.ListDTO
import cyvetix.com.newkzbd.bean.NewCommentBean.DataDTO.ListDTO.ReplyListDTO
import cyvetix.com.newkzbd.utlis.HttpJsonUtlis
import cyvetix.com.newkzbd.utlis.RegexTools
import cyvetix.com.newkzbd.widget.VerticalItemDecoration
import cyvetix.com.newkzbd.widget.iconcountview.IconCountView
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import cyvetix.com.utils.DateUtil
import com.belrovio.util.ToastUtil

import okhttp3.Call

import q.rorbin.badgeview.QBadgeView

import alleren.com.view.StarBarView

class CommentDetailsActivity:BaseActivity() {

    /**
     * Created in getData; setData attaches its item listener with a safe call, so the listener is
     * only set if getData has already run.
     */
    var commentAdapter: CommentReplyAdapter? = null

    /**
     * The reply most recently tapped in the list. It is not cleared after sending; the reply
     * button instead checks the input hint to decide whether this reply is still the target.
     */
    var replyListDTO: ReplyListDTO? = null
    /**
     * Adapter position of replyListDTO, passed to twoReply so the nested reply is inserted under
     * the right item.
     */
    var positon = 0

    /**
     * Placeholder until initView replaces it with the bean from the intent; getData reads every
     * displayed field from it.
     */
    var newCommentBean = ListDTO()

    /**
     * Images chosen in the picker. They are handed back to the picker as the preselected list,
     * counted on the badge, and uploaded by reply.
     */
    var items: ArrayList<ImageItem> = ArrayList()

    /**
     * Created on first use and bound to the image button in setData, where it shows how many
     * images are picked.
     */
    val badgeGravity: QBadgeView by lazy { QBadgeView(this) }


    override fun initView() {
        ImmersionBar(true, "#ffffff");
        val bundleExtra: Bundle? = getIntent().getBundleExtra("bundle")
        // The !! throws NullPointerException if the intent has no "bundle" extra or the bundle has
        // no "bean" parcelable.
        newCommentBean = (if (bundleExtra != null) bundleExtra.getParcelable<ListDTO>("bean") else null)!!

    }
    /**
     * Parses the leading yyyy-MM-dd part of the input and formats it back with the same pattern,
     * so any time text after the date is dropped. The formatter is lenient by default, so an
     * out-of-range month rolls into the next year. Input that does not start with a date throws
     * ParseException.
     */
    fun formattime(input:String):String{
        val inputFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = inputFormat.parse(input)

        val outputFormat = SimpleDateFormat("yyyy-MM-dd")
        val outputDateStr = outputFormat.format(date)
return outputDateStr
    }

    override fun getData() {
        findViewById<TextView>(R.id.name).text = newCommentBean.user_nick
        if (newCommentBean.user_head!=null){
            GlideUtil.loadCircleImage(
                findViewById<ImageView>(R.id.head),
                newCommentBean.user_head.toString(),
                R.mipmap.default_head_icon
            )
        }

        if (newCommentBean.id!=null){
            findViewById<IconCountView>(R.id.praise_view3).setState(true)
        }else{
            findViewById<IconCountView>(R.id.praise_view3).setState(false)
        }


        // comment_star must not be null, or the !! throws before the rest of the screen is filled.
        findViewById<StarBarView>(R.id.star).starRating = newCommentBean.comment_star!!.toFloat()
        findViewById<TextView>(R.id.time).text = formattime(newCommentBean.comment_time)

        // Province and city are shown only when both are present; otherwise the view keeps its
        // layout text.
        if (!newCommentBean.user_province.isNullOrEmpty()&&!newCommentBean.user_city.isNullOrEmpty()){
            findViewById<TextView>(R.id.city).text = newCommentBean.user_province +" "+ newCommentBean.user_city
        }

        findViewById<TextView>(R.id.content)?.apply {
          // Removes every match of the pattern RegexTools.getre builds from the content before it
          // is shown.
          this.text=  newCommentBean.comment_content.replace(RegexTools.getre(newCommentBean.comment_content), "")
        }

        // The comment's images, taken from data3, are shown in a horizontal strip.
        val imageAdapter = ImageAdapter()
        imageAdapter.setData(newCommentBean.data3)
        findViewById<RecyclerView>(R.id.images).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.images).adapter = imageAdapter


        findViewById<IconCountView>(R.id.praise_view3).setState(newCommentBean.id!=null)

        findViewById<RecyclerView>(R.id.reply_list).layoutManager = LinearLayoutManager(activity)

        findViewById<RecyclerView>(R.id.reply_list).addItemDecoration(
            VerticalItemDecoration(
                0,
                0,
                10,
                10
            )
        )

        // Seeded with the reply list; later replies are added locally through addReply or
        // twoReply, without reloading.
        commentAdapter = CommentReplyAdapter().apply {
            this?.setData(newCommentBean.replyList)
        }
        findViewById<RecyclerView>(R.id.reply_list).adapter = commentAdapter

        // This text is parsed back to Int by the praise_view3 state listener, so it must stay a
        // plain number.
        findViewById<TextView>(R.id.commentnum).text =
            newCommentBean.comment_praise_count.toString()

        // Only the first official reply is shown, and the click handler in setData also reads
        // index 0.
        if (!newCommentBean.officialReply.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.official).visibility=View.VISIBLE

            findViewById<TextView>(R.id.officialcommentnum).text =
                newCommentBean.officialReply[0].commentPraiseCount.toString()

            findViewById<IconCountView>(R.id.officialpraise_view3).setState(newCommentBean.officialReply[0].likeId != null)
            findViewById<TextView>(R.id.officialtime).text = formattime(newCommentBean.officialReply[0].releaseTime)

            findViewById<TextView>(R.id.officialcontent).text = newCommentBean.officialReply[0].content

            val imageAdapter = ImageAdapter()
            imageAdapter.setData(newCommentBean.officialReply[0].data1)
            findViewById<RecyclerView>(R.id.officialimages).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.officialimages).adapter = imageAdapter


        }else{
            findViewById<LinearLayout>(R.id.official).visibility=View.GONE
        }

        // The empty-state view shows only when there are neither replies nor an official reply; a
        // successful reply hides it again.
        findViewById<LinearLayout>(R.id.zanwu).visibility=if (newCommentBean.replyList.isNullOrEmpty()&&newCommentBean.officialReply.isNullOrEmpty()){
            View.VISIBLE
        }else{
            View.GONE
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_comment_details
    }

    override fun setData() {
        // Likes the first official reply by its commentRevertId. The !! throws if that id is null.
        findViewById<LinearLayout>(R.id.officialstarroot).setOnClickListener {
            like(findViewById<IconCountView>(R.id.officialpraise_view3),newCommentBean.officialReply[0].commentRevertId!!)
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // Chooses the reply target. The tapped reply is used only while the hint still reads "回复 "
        // plus its nick. For example, after tapping a reply by nick A the hint starts with "回复 A",
        // so reply is called with that reply's id and author and type 1. Once the overlay is
        // dismissed, the hint goes back to the default and the main comment becomes the target
        // with type 0.
        findViewById<TextView>(R.id.reply_btn).setOnClickListener {

            if (!UserTask.getInstance().isLogin) {
                ToastUtil.show("请登录后再进行此操作")
                return@setOnClickListener
            }
            replyListDTO?.apply {
                if (findViewById<EditText>(R.id.reply_ed).hint.contains("回复 " + this.replyNick)) {

                    ImmersionBar(true, "#ffffff");

                    reply(
                        this.id.toString(),
                        this.replyUserId.toString(),
                        1
                    )
                    return@setOnClickListener
                }
            }
            reply(
                newCommentBean.comment_id.toString(),
                newCommentBean.userId.toString(),
                0
            )

        }
        // The badge sits at the top end corner of the image button.
        badgeGravity.bindTarget(findViewById(R.id.select_image)).setBadgeGravity(Gravity.END or Gravity.TOP)

        // Stores the tapped reply and its position. It then refuses a reply to the user's own
        // entry by comparing replyUserId with the current user id as strings.
        commentAdapter?.setOnItemClickListener { item, position ->
            if (!UserTask.getInstance().isLogin) {
                ToastUtil.show("请登录后再进行此操作")
                return@setOnItemClickListener
            }
            replyListDTO = item
            positon = position
            if (replyListDTO!!.replyUserId.equals(UserTask.getInstance().user.user_id.toString())) {
                ToastUtil.show("不能自己回复自己哦!")
                return@setOnItemClickListener
            }
            // In nested-reply mode the image button and its badge container are hidden, so no new
            // images can be picked; the dim status bar color marks the overlay.
            findViewById<ImageView>(R.id.select_image).visibility=View.GONE
            (badgeGravity.parent as View).visibility=View.GONE
            ImmersionBar(true, "#80000000");

            findViewById<View>(R.id.tworeply).visibility = View.VISIBLE
            findViewById<EditText>(R.id.reply_ed).hint = "回复 " + replyListDTO!!.replyNick
            findViewById<EditText>(R.id.reply_ed).isFocusable = true
            findViewById<EditText>(R.id.reply_ed).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.reply_ed).requestFocus()
            findViewById<EditText>(R.id.reply_ed).requestFocusFromTouch()
            // The keyboard request is posted so it runs after the focus change has been applied to
            // the field.
            findViewById<EditText>(R.id.reply_ed).post {
                val imm =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(findViewById<EditText>(R.id.reply_ed), 0)
            }
        }
        // Tapping the overlay cancels the nested reply. It hides the overlay and keyboard, shows
        // the image button again, clears the text and restores the default hint, which sends later
        // replies to the main comment again.
        findViewById<View>(R.id.tworeply).setOnClickListener() {
            findViewById<View>(R.id.tworeply).visibility = View.GONE
            ImmersionBar(true, "#ffffff");
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                findViewById<EditText>(R.id.reply_ed).windowToken,
                0
            )
            findViewById<ImageView>(R.id.select_image).visibility=View.VISIBLE
            (badgeGravity.parent as View).visibility=View.VISIBLE
            findViewById<EditText>(R.id.reply_ed).setText("")
            findViewById<EditText>(R.id.reply_ed).hint =
                "点击输入回复"
        }

        // Likes the main comment through the no-argument like.
        findViewById<LinearLayout>(R.id.starroot).setOnClickListener {

            like()
        }

        // Fires when onclick toggles the icon after a successful like. The counter is parsed from
        // its own text and moved by one, so "5" becomes "6" when checked and "4" when unchecked.
        // Non-numeric text throws NumberFormatException.
        findViewById<IconCountView>(R.id.praise_view3)?.setOnStateChangedListener { isChecked ->

            var commentnum = findViewById<TextView>(R.id.commentnum)?.text.toString().toInt()

            if (isChecked) {
                commentnum += 1
            } else {
                commentnum -= 1
            }

            findViewById<TextView>(R.id.commentnum)?.apply {
                this.text = commentnum.toString()
            }


        }

        // Same counter update as above, applied to the official reply's count.
        findViewById<IconCountView>(R.id.officialpraise_view3)?.setOnStateChangedListener { isChecked ->

            var commentnum = findViewById<TextView>(R.id.officialcommentnum)?.text.toString().toInt()

            if (isChecked) {
                commentnum += 1
            } else {
                commentnum -= 1
            }

            findViewById<TextView>(R.id.officialcommentnum)?.apply {
                this.text = commentnum.toString()
            }


        }


        // Opens a multi-picker for up to 3 images in 4 columns, with the camera enabled, image
        // types only and GIFs excluded. Current items are preselected. On completion the pick
        // replaces items and the badge shows the new count; on failure both are reset to empty.
        findViewById<ImageView>(R.id.select_image).setOnClickListener {
            ImagePicker.withMulti(RedBookPresenter())
                .setMaxCount(3)
                .mimeTypes()
                .showCamera(true)
                .setColumnCount(4)
                .mimeTypes(MimeType.ofImage())
                .filterMimeTypes(MimeType.GIF)
                .setLastImageList(items)
                .pick(this@CommentDetailsActivity, object : OnImagePickCompleteListener2 {
                    override fun onImagePickComplete(pickedImages: ArrayList<ImageItem>?) {
                        items = pickedImages!!
                        badgeGravity.setBadgeNumber(items.size)
                    }

                    override fun onPickFailed(error: PickerError?) {
                        items =ArrayList<ImageItem>()
                        badgeGravity.setBadgeNumber(0)
                    }


                })
        }


    }

    /**
     * Likes one reply, identified by commentId, through the reply-like endpoint. The request is
     * the same whatever state the icon is in; only a response that isOk accepts toggles the given
     * view. A missing user sends the user to login instead of making a request.
     */
    fun like(view:IconCountView,commentId:Int) {
        val userBean = UserTask.getInstance().user
        if (userBean != null) {
            OkHttpUtils
                .post()
                .url(ApiKit.getInstance().commentReplyLike())
                .addParams("userId", userBean.user_id.toString())
                .addParams("cmrId", commentId.toString())
                .build()
                .execute(object : StringCallback() {

                    override fun onError(call: Call, e: java.lang.Exception?, id: Int) {
                        ToastUtil.show("点赞失败！！" + e?.message)
                    }

                    override fun onResponse(response: String, id: Int) {
                        // The branch where isOk returns true is handled as success. The icon is
                        // flipped only after the server answers, and other screens are told to
                        // refresh through a local "Refreshcomment" broadcast.
                        if (HttpJsonUtlis.isOk(response)) {
                            view.onclick()
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(
                                Intent("Refreshcomment")
                            )
                        } else {
                            ToastUtil.show("点赞失败！！")
                        }
                    }

                })
        } else {
            UserTask.getInstance().jumpLoginActivity(this.activity)
        }


    }

    /**
     * Like for the main comment, sent by comment_id to the like endpoint. On success it toggles
     * praise_view3, whose state listener updates the counter. Unlike the reply variant, it sends
     * no refresh broadcast.
     */
    fun like() {

        val userBean = UserTask.getInstance().user
        if (userBean != null) {
            OkHttpUtils
                .post()
                .url(ApiKit.getInstance().like())
                .addParams("userId", userBean.user_id.toString())
                .addParams("commentId", newCommentBean.comment_id.toString())
                .build()
                .execute(object : StringCallback() {

                    override fun onError(call: Call, e: java.lang.Exception?, id: Int) {
                        ToastUtil.show("点赞失败！！")
                    }

                    override fun onResponse(response: String, id: Int) {
                        if (HttpJsonUtlis.isOk(response)) {
                            findViewById<IconCountView>(R.id.praise_view3).onclick()
                        } else {
                            ToastUtil.show("点赞失败！！")
                        }
                    }

                })
        } else {
            UserTask.getInstance().jumpLoginActivity(this.activity)
        }


    }

    /**
     * Posts a reply. type 1 is a nested reply to the tapped reply and type 0 is a reply to the
     * main comment. The text and the items list are read on the UI thread before the worker thread
     * starts, so the thread works from those values.
     */
    fun reply(commentId: String, userId: String, type: Int) {
        loadDialog.show()
        val contentText = findViewById<EditText>(R.id.reply_ed).text.toString()
        val selected = items
        // Compression and the upload call run off the main thread, and any view changes from
        // inside it go through runOnUiThread or the request callbacks.
        Thread {
        val maps: MutableMap<String, File> = HashMap()
        try {
        selected.iterator().forEach {
            // Each image is compressed to at most 300×300 at quality 50 before the request is
            // built. This runs on a worker thread.
            val file1: File = Compressor(activity)
                .setMaxHeight(300)
                .setMaxWidth(300)
                .setQuality(50)
                .compressToFile(File(it.path))
            // The key is the fixed text plus a random double, so each file gets its own key and
            // none overwrites another in the map.
            maps["it.displayName" + Math.random()] = file1

        }
        } catch (e: Exception) {
            runOnUiThread {
                ToastUtil.show("图片处理失败" + e.message)
                loadDialog.dismiss()
            }
            return@Thread
        }
        // Every compressed file goes under the "file" form part.
        val builder: PostFormBuilder = OkHttpUtils.post().url(ApiKit.getInstance().commentReply())
            .files("file", maps)

        // commentId is the target's id and userId is the target's author, while the replyUserId
        // parameter carries the current user's id.
        builder
            .addParams("commentId", commentId)
            .addParams("replyUserId", UserTask.getInstance().user.user_id.toString())
            .addParams("userId", userId)
            .addParams(
                "content",
                contentText
            ).build()
            .execute(object : StringCallback() {

                override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                    ToastUtil.show("评论回复失败！" + e?.message)
                    loadDialog.dismiss()
                }

                override fun onResponse(response: String?, id: Int) {
                    loadDialog.dismiss()
                    // As in like, the isOk-true branch is treated as success. The new reply is
                    // built locally and shown without reloading the list.
                    if (HttpJsonUtlis.isOk(response)) {

                        findViewById<LinearLayout>(R.id.zanwu).visibility = View.GONE
                        // This local variable shadows the field of the same name, which is why the
                        // tapped reply is read through this@CommentDetailsActivity below.
                        var replyListDTO = ReplyListDTO()
                        replyListDTO.commentPraiseCount=0
                        var user = UserTask.getInstance().user
                        replyListDTO.replyUserId = user.user_id.toString()
                        replyListDTO.replyNick = user.user_nick
                        replyListDTO.replyHead = user.user_head
                        replyListDTO.releaseTime = DateUtil.getCDate()
                        // A nested reply copies the tapped reply's author, nick and head as the
                        // addressee and is inserted at positon. Its content is read from the input
                        // again at response time, not from contentText.
                        if (type == 1) {
                            replyListDTO.content = findViewById<EditText>(R.id.reply_ed).text.toString()
                            replyListDTO.userId = this@CommentDetailsActivity.replyListDTO?.replyUserId
                            replyListDTO.user_nick = this@CommentDetailsActivity.replyListDTO?.replyNick
                            replyListDTO.user_head = this@CommentDetailsActivity.replyListDTO!!.replyHead
                            commentAdapter!!.twoReply(replyListDTO,positon)
                        }else{
                            // A top-level reply stores the picked image URIs as {"images": [...]}
                            // JSON in data1 and is appended to the list. The picked images and the
                            // badge are then cleared.
                            replyListDTO.content =findViewById<EditText>(R.id.reply_ed).text.toString()
                            var map = HashMap<String, Any>()
                            var list = ArrayList<String>()

                            this@CommentDetailsActivity.items.iterator().forEach{
                                list.add(it.uri.toString())
                            }
                            map["images"] = list
                            replyListDTO.data1 = JsonUtil.toJson(map)
                            this@CommentDetailsActivity.items =ArrayList<ImageItem>()
                            badgeGravity.setBadgeNumber(0)
                            commentAdapter!!.addReply(replyListDTO)
                        }


                        // Whichever type was sent, the overlay and keyboard are closed and the
                        // input goes back to its default hint, so the next send targets the main
                        // comment.
                        findViewById<View>(R.id.tworeply).visibility = View.GONE
                        val imm = getSystemService(
                            Context.INPUT_METHOD_SERVICE
                        ) as InputMethodManager
                        imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.reply_ed).windowToken, 0)
                        findViewById<EditText>(R.id.reply_ed).setText("")
                        findViewById<EditText>(R.id.reply_ed).hint = "点击输入回复"
                    } else {
                        ToastUtil.show("评论回复失败！")
                    }
                }


            })
        }.start()
    }
}
