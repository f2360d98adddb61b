/*
 * Shows the signed-in user's earnings account: a paged list of records filtered by one of four
 * tabs, some summary amounts, and bottom sheets for withdrawing money or binding a payout account.
 * initView connects the tabs and pull-to-refresh to getData. getData sends a GET with the current
 * type and page, fills the adapter on success, and caches the withdrawable amount and the masked
 * name and phone in fields. withdrawDialog reads those cached fields, so it relies on getData
 * having succeeded first; with no bound name and phone it hands off to bindAcount. Both sheets
 * start a refresh on success so the list and totals reload.
 */
package cyvetix.com.newkzbd.activity

import android.animation.Animator
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.CommonRefreshLayout
import com.common.RefreshListenerAdapter
import com.belrovio.http.HttpUtils
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.JsonUtil
import com.tamsiree.rxkit.RxRegTool
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.builder.GetBuilder
import com.zhy.http.okhttp.builder.PostFormBuilder
import com.zhy.http.okhttp.callback.StringCallback
import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.MyAccountAdapter
import cyvetix.com.newkzbd.bean.MyAccountData
import cyvetix.com.newkzbd.utlis.RegexTools
import cyvetix.com.task.IntentTask
import cyvetix.com.task.UserTask
import cyvetix.com.utils.ApiKit
import cyvetix.com.utils.DateUtil
import com.belrovio.util.ToastUtil
import kotlinx.android.synthetic.main.activity_my_account.*
import okhttp3.Call
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.utils.AnimatorHelper

/**
 * getLayoutId supplies the layout whose views the synthetic import binds by id, such as start,
 * account_record, xRefreshView and the four tabs.
 */
class MyAccountActivity : BaseActivity() {
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_my_account
    }

    override fun setData() {

    }

    /**
     * Total page count from the server. A value of 0 means the total is not known yet, and getData
     * skips its end-of-list check until a successful response sets it.
     */
    var countpage = 0
    /**
     * One adapter is shared across all tabs. setData replaces the rows on page 1, and addData
     * appends rows on later pages.
     */
    val myAccountAdapter = MyAccountAdapter()
    /**
     * Tab filter sent as the type param. The click handlers below set 1 for invite, 2 for
     * withdraw, 3 for fail and 4 for conduct.
     */
    var type = "1"
    /**
     * 1-based page index sent as pageNum. A failed load past page 1 moves it back by one, so the
     * next pull-up asks for the same page again.
     */
    var page = 1
    var withDrawable = "0"
    /**
     * Masked payout name and phone. If either is empty, withdrawDialog treats the account as
     * unbound and switches to the bind flow.
     */
    var userName = ""
    var userPhone = ""

    override fun initView() {
        //绑定头部
        ImmersionBar(false)
        ImmersionBarHight(start)
        //绑定列表
        account_record.setLayoutManager(LinearLayoutManager(this))
        account_record.setAdapter(myAccountAdapter) //   设置item
        // Pull-down resets to page 1 so the adapter content is replaced. Pull-up increments page
        // and relies on getData to stop at countpage.
        xRefreshView.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: CommonRefreshLayout) {
                page = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: CommonRefreshLayout) {
                page++
                getData()
            }
        }) //绑定切换事件
        // Each tab highlights itself and greys the other three. It also resets page and countpage,
        // so the new filter starts from page 1 with an unknown page total.
        invite.setOnClickListener {
            invite.setTextColor(Color.parseColor("#ff0e85db"))
            withdraw.setTextColor(Color.parseColor("#ff999999"))
            conduct.setTextColor(Color.parseColor("#ff999999"))
            fail.setTextColor(Color.parseColor("#ff999999"))
            type = "1"
            page = 1
            countpage = 0
            getData()
        }
        withdraw.setOnClickListener {
            withdraw.setTextColor(Color.parseColor("#ff0e85db"))
            conduct.setTextColor(Color.parseColor("#ff999999"))
            fail.setTextColor(Color.parseColor("#ff999999"))
            invite.setTextColor(Color.parseColor("#ff999999"))
            type = "2"
            page = 1
            countpage = 0
            getData()
        }
        fail.setOnClickListener {
            fail.setTextColor(Color.parseColor("#ff0e85db"))
            conduct.setTextColor(Color.parseColor("#ff999999"))
            withdraw.setTextColor(Color.parseColor("#ff999999"))
            invite.setTextColor(Color.parseColor("#ff999999"))
            type = "3"
            page = 1
            countpage = 0
            getData()
        }
        conduct.setOnClickListener {
            conduct.setTextColor(Color.parseColor("#ff0e85db"))
            fail.setTextColor(Color.parseColor("#ff999999"))
            withdraw.setTextColor(Color.parseColor("#ff999999"))
            invite.setTextColor(Color.parseColor("#ff999999"))
            type = "4"
            page = 1
            countpage = 0
            getData()
        }
        //提现
        withdrawbtn.setOnClickListener {
            // Empty or non-positive balances stop here. For example, "0.0" parses to 0.0 and shows
            // the no-amount toast instead of opening the dialog.
            if (withDrawable.isEmpty() || withDrawable.toDouble() <= 0) {
                ToastUtil.show("无可提现金额")
            } else {
                withdrawDialog()
            }

        }
        //提现记录
        bill.setOnClickListener {
            IntentTask.getInstance().jumpActivity(this, WithdrawActivity::class.java)
        }

    }

    /**
     * Shows the loading dialog, then either stops at the end of the list or sends a GET to
     * myWithdraw. Every path finishes both refresh states and dismisses the loading dialog.
     */
    override fun getData() {
        (activity as BaseActivity).loadDialog.show()
        // End-of-list guard. With countpage 3, a pull-up from page 3 makes page 4, which is
        // clamped back to 3 and sends no request. When countpage is 0 the request always goes out.
        if (page > countpage && countpage != 0) {
            ToastUtil.show("到底了")
            page = countpage
            xRefreshView.finishRefreshing()
            xRefreshView.finishLoadmore()
            (activity as BaseActivity).loadDialog.dismiss()
        } else {
            // Builds the query from the current user id, page and type; pageSize is fixed at 20
            // rows.
            val params: (GetBuilder) -> GetBuilder? = {
                it.addParams("userId", UserTask.getInstance().user.user_id.toString());
                it.addParams("pageNum", page.toString())
                it.addParams("type", type)
                it.addParams("pageSize", "20")
            }
            // Handles a response that HttpUtils.isOk rejects. It undoes the page++ from load-more
            // so a retry asks for the same page, and it shows the empty-state image.
            val onFailure: (String) -> Unit = {
                if (page > 1) page--
                xRefreshView.finishRefreshing()
                xRefreshView.finishLoadmore()
                (activity as BaseActivity).loadDialog.dismiss()
                tip_image.visibility = View.VISIBLE
                ToastUtil.show(it)
            }
            // Handles a transport error from onError the same way as onFailure, but shows the
            // exception message.
            val onException: (Exception) -> Unit = {
                if (page > 1) page--
                xRefreshView.finishRefreshing()
                xRefreshView.finishLoadmore()
                (activity as BaseActivity).loadDialog.dismiss()
                tip_image.visibility = View.VISIBLE
                ToastUtil.show(it.message)
            }
            // Updates the list, the cached payout fields and the tab labels from one response.
            val onSuccess: (MyAccountData) -> Unit = {
                xRefreshView.finishRefreshing()
                xRefreshView.finishLoadmore()
                tip_image.visibility = View.GONE
                (activity as BaseActivity).loadDialog.dismiss()
                if (page == 1 || countpage == 0) {
                    // The total is taken only on the first page or while it is still unknown. This
                    // way, loading later pages does not move the end-of-list limit.
                    countpage = it.getSuccessful().getTotalPage()
                }
                if (page > 1) {
                    myAccountAdapter.addData(it.getSuccessful().getList())
                } else {
                    myAccountAdapter.setData(it.getSuccessful().getList())
                }
                Log.e("TAG", "getData: ${it.getSuccessful().getList().size}")
                withDrawable = it.getData().getWithDrawable().toString()
                userName = if (it.getData().getAliPayName() == null || it.getData().getAliPayName().length == 0)
                    "" else {
                    // A null or blank name stays empty so withdrawDialog treats the account as
                    // unbound. Non-blank values are masked by RegexTools before they are stored;
                    // the phone below is handled the same way.
                    RegexTools.nameMask(it.getData().getAliPayName())
                }
                userPhone = if (it.getData().getAliPayPhone() == null || it.getData().getAliPayPhone().length == 0)
                    "" else {
                    RegexTools.phoneMask(it.getData().getAliPayPhone())
                }
                withdraw.setText("可提现\n" + withDrawable)
                wallet.setText(it.getData().getTotalAmount().toString())
                invite.setText("全部收益\n" + it.getData().getInvite())
                fail.setText("失败\n" + it.getData().getFail())
                conduct.setText("正在进行\n" + it.getData().getInProgress())
            }
            // StringCallback routes onError to onException and a response failing HttpUtils.isOk
            // to onFailure with the server message. Any other response is parsed into
            // MyAccountData and passed to onSuccess.
            params(OkHttpUtils.get().url(ApiKit.getInstance().myWithdraw()))?.build()?.execute(object : StringCallback() {
                override fun onError(call: Call?, e: Exception, id: Int) {
                    onException(e)
                }

                override fun onResponse(response: String, id: Int) {
                    if (!HttpUtils.isOk(response)) {
                        // The !! requires a rejected response to carry a message; a null message
                        // would throw here.
                        onFailure(HttpUtils.getMsg(response)!!)
                        return
                    }
                    onSuccess(JsonUtil.fromJson(response, MyAccountData::class.java) as MyAccountData)
                }
            })
        }

    }

    /**
     * Opens a bottom sheet prefilled with the current date and the full withdrawable amount. Its
     * button either submits a withdrawal of the typed amount or, with no bound account, closes the
     * sheet and opens bindAcount.
     */
    fun withdrawDialog() {
        val layer = AnyLayer.dialog(this)
                .contentView(R.layout.withdraw_layout)
                .backgroundDimAmount(0.5f)
                .gravity(Gravity.BOTTOM)
                .contentAnimator(object : Layer.AnimatorCreator {
                    override fun createInAnimator(target: View): Animator {
                        return AnimatorHelper.createBottomInAnim(target)
                    }

                    override fun createOutAnimator(target: View): Animator {
                        return AnimatorHelper.createBottomOutAnim(target)
                    }
                })
        // The sheet is shown before the findViewById calls below, which look up its views by id.
        layer.show()
        val contentView = layer.contentView
        findViewById<TextView>(R.id.time).setText(DateUtil.getStringDate())
        findViewById<EditText>(R.id.amount).setText(withDrawable)
        layer.compatSoftInput(false, findViewById<EditText>(R.id.amount))
        // Both masked fields must be non-empty to count as a bound account. Otherwise the info
        // line says no account is bound and the button text becomes the add-account prompt.
        if (userName.length > 0 && userPhone.length > 0) {
            findViewById<TextView>(R.id.info).setText("提现账户：" + userPhone + "     " + userName + "（支付宝）")
        } else {
            findViewById<TextView>(R.id.info).setText("暂无绑定账户")
            findViewById<Button>(R.id.withdrawBtn).setText("添加账户")
        }
        findViewById<Button>(R.id.withdrawBtn).setOnClickListener {
            // The button is disabled while a request is in flight, and each request callback
            // re-enables it. In the unbound branch the sheet is simply dismissed.
            findViewById<Button>(R.id.withdrawBtn).setEnabled(false)
            if (userName.length > 0 && userPhone.length > 0) {
                // money is the amount field's text as typed. It starts as the withdrawable value
                // set above unless the user edits it.
                val params: (GetBuilder) -> GetBuilder? = {
                    it.addParams("userId", UserTask.getInstance().user.user_id.toString())
                    it.addParams("money", findViewById<EditText>(R.id.amount).text.toString())
                }
                val onFailure: (String) -> Unit = {
                    ToastUtil.show(it)
                    findViewById<Button>(R.id.withdrawBtn).setEnabled(true)
                }
                val onException: (Exception) -> Unit = {
                    ToastUtil.show("服务器异常," + it.message)
                    findViewById<Button>(R.id.withdrawBtn).setEnabled(true)
                }
                // Shows a confirmation layer that closes on its ok button, then starts a refresh
                // on xRefreshView to reload balances and records, and closes this sheet.
                val onSuccess: (String) -> Unit = { t ->
                    findViewById<Button>(R.id.withdrawBtn).setEnabled(true)
                    AnyLayer.dialog(this)
                            .contentView(R.layout.success)
                            .backgroundBlurPercent(0.05f)
                            .onClickToDismiss(R.id.ok)
                            .show()
                    xRefreshView.startRefresh()
                    layer.dismiss()
                }
                params(OkHttpUtils.get().url(ApiKit.getInstance().promoteWithdraw()))?.build()?.execute(object : StringCallback() {
                    override fun onError(call: Call?, e: Exception, id: Int) {
                        onException(e)
                    }

                    override fun onResponse(response: String, id: Int) {
                        if (!HttpUtils.isOk(response)) {
                            onFailure(HttpUtils.getMsg(response)!!)
                            return
                        }
                        onSuccess(response)
                    }
                })
            } else {
                // The withdraw sheet is closed before the bind sheet opens, so only one bottom
                // sheet is shown at a time.
                layer.dismiss()
                bindAcount()
            }
        }
    }

    /**
     * Collects a name and phone, checks them with RxRegTool, and posts them to addAccount together
     * with the account field and the user id. On success it closes the sheet and starts a refresh,
     * which reloads userName and userPhone from the server.
     */
    fun bindAcount() {
        val layer = AnyLayer.dialog(this)
                .contentView(R.layout.bind_account)
                .backgroundDimAmount(0.5f)
                .gravity(Gravity.BOTTOM)
                .contentAnimator(object : Layer.AnimatorCreator {
                    override fun createInAnimator(target: View): Animator {
                        return AnimatorHelper.createBottomInAnim(target)
                    }

                    override fun createOutAnimator(target: View): Animator {
                        return AnimatorHelper.createBottomOutAnim(target)
                    }
                })
        layer.show()
        val contentView = layer.contentView
        layer.compatSoftInput(false,
                findViewById<EditText>(R.id.bind_name),
                findViewById<EditText>(R.id.bind_phone))
        findViewById<Button>(R.id.submit).setOnClickListener {
            // Phone and name must both be non-empty before the format checks run; the account
            // field is sent as typed.
            if (findViewById<EditText>(R.id.bind_phone).getText().length > 0 && findViewById<EditText>(R.id.bind_name).getText().length > 0) {
                // A failed phone or name check shows a toast and returns early, leaving the sheet
                // open for correction.
                if (!RxRegTool.isMobileExact(findViewById<EditText>(R.id.bind_phone).text.toString())) {
                    ToastUtil.show("请输入正确手机号")
                    return@setOnClickListener
                }
                if (!RxRegTool.isChz(findViewById<EditText>(R.id.bind_name).text.toString())) {
                    ToastUtil.show("请输入正确的姓名")
                    return@setOnClickListener
                }
                // Read once so the error toast below can show a path from the same URL.
                val url = ApiKit.getInstance().addAccount()
                val params: (PostFormBuilder) -> PostFormBuilder? = {
                    it.addParams("account", findViewById<EditText>(R.id.bind_account).text.toString())
                    it.addParams("name", findViewById<EditText>(R.id.bind_name).text.toString())
                    it.addParams("phone", findViewById<EditText>(R.id.bind_phone).text.toString())
                    it.addParams("userId", UserTask.getInstance().user.user_id.toString())

                }
                val onFailure: (String) -> Unit = {
                    com.belrovio.util.ToastUtil.show(it)
                }
                // Removes the fixed base prefix from the URL so the toast shows only the endpoint
                // path, followed by the exception message.
                val onException: (Exception) -> Unit = {
                    //只显示接口路径
                    com.belrovio.util.ToastUtil.show("接口：" + url.replace("http://www.app-server.example/api", "") + "\n服务连接失败" + it.message)
                }
                // The sheet closes only on success; failures leave it open with the entered
                // values.
                val onSuccess: (String) -> Unit = { t: String ->
                    xRefreshView.startRefresh()
                    layer.dismiss()
                }
                // Sent as a POST form, unlike the GET requests used for the other two endpoints,
                // with the same routing of error, rejection and success.
                params(OkHttpUtils.post().url(url))?.build()?.execute(object : StringCallback() {
                    override fun onError(call: Call?, e: Exception, id: Int) {
                        onException(e)
                    }

                    override fun onResponse(response: String, id: Int) {
                        if (!HttpUtils.isOk(response)) {
                            onFailure(HttpUtils.getMsg(response)!!)
                            return
                        }
                        onSuccess(response)
                    }
                })
            } else {
                ToastUtil.show("请认真填写相关内容")
            }
        }
    }
}
