/*
 * Shows the details of one application record passed in through the launching intent and lets the
 * user pay to move up to a more expensive class type. getData reads the record into dataDTO, and
 * setData then fills the images and text from it, wires the buttons, and builds mClassType through
 * upgradeClassType. upgradeClassTypeDialog opens a bottom sheet that lists mClassType, tracks the
 * chosen payment platform and selected class, and hands them to PayUtlis when confirmed. getPrice
 * formats the struck-through price line shown in that sheet.
 */
package cyvetix.com.newkzbd.activity

import android.animation.Animator
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.utils.DensityUtil
import com.belrovio.logger.Logger
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.IntentUtil

import cyvetix.com.R
import cyvetix.com.newkzbd.adapter.UpgradeClassTypeAdapter
import cyvetix.com.newkzbd.bean.MineApplyBean
import cyvetix.com.newkzbd.callback.PayCallBack
import cyvetix.com.newkzbd.utlis.PayUtlis
import cyvetix.com.newkzbd.widget.VerticalItemDecoration
import cyvetix.com.utils.CommonUtil
import com.belrovio.util.ToastUtil

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.utils.AnimatorHelper

class MineApplyDetailsActivity : BaseActivity() {
    override fun initView() {
        ImmersionBar(true, "#ffffff")
    }

    /**
     * Stays null when the bundle or its "data" entry is missing; most reads below use safe calls
     * for that case.
     */
    var dataDTO: MineApplyBean.DataDTO? = null;
    /**
     * Holds the label of the chosen payment platform. It starts as the WeChat label, the two pay
     * buttons in the dialog switch it, and it is passed to PayUtlis on confirm.
     */
    var payPlatform = "微信";//支付方式
    override fun getData() {
        val bundleExtra = intent.getBundleExtra("bundle")
        // The nullable cast lets a missing bundle or entry yield null instead of throwing.
        dataDTO = bundleExtra?.getSerializable("data") as MineApplyBean.DataDTO?
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_mine_apply_details
    }

    override fun setData() {
        CommonUtil.loadRoundImage(
            findViewById<ImageView>(R.id.head),
            dataDTO?.userHead,
            R.mipmap.suoluetu,
            15
        )
        CommonUtil.loadRoundImage(
            findViewById<ImageView>(R.id.cardPositive),
            dataDTO?.cardPositive,
            R.mipmap.suoluetu,
            15
        )
        CommonUtil.loadRoundImage(
            findViewById<ImageView>(R.id.cardNegative),
            dataDTO?.cardNegative,
            R.mipmap.suoluetu,
            15
        )
        // The certificate block is made visible only for a non-null, non-empty image; otherwise
        // the layout's own visibility is kept.
        if ((dataDTO?.certificateImg?.isNullOrEmpty() == false)) {
            findViewById<LinearLayout>(R.id.old_certificate_view).visibility = View.VISIBLE;
            CommonUtil.loadRoundImage(
                findViewById<ImageView>(R.id.certificateImg),
                dataDTO?.certificateImg,
                R.mipmap.suoluetu,
                15
            )
        }
        findViewById<TextView>(R.id.userName).text = dataDTO?.userName
        findViewById<TextView>(R.id.userPhone).text = dataDTO?.userPhone
        findViewById<TextView>(R.id.cardIdNum).text = dataDTO?.cardId
        findViewById<TextView>(R.id.subject_name).text = dataDTO?.subjectName
        findViewById<TextView>(R.id.examType).text = dataDTO?.examType
        findViewById<TextView>(R.id.apply_time).text = dataDTO?.createTime
        findViewById<TextView>(R.id.examArea).text = dataDTO?.examSite
        findViewById<TextView>(R.id.classtype).text = dataDTO?.classType
        // This amounts to isRefund != null. Null or 0 hides the refund label, 2 shows the
        // in-progress text, and any other value shows the refunded text.
        if (dataDTO?.isRefund ?: null != null) {
            if (dataDTO != null && dataDTO!!.isRefund == 0) {
                findViewById<TextView>(R.id.refund).visibility = View.GONE
            } else if (dataDTO?.isRefund == 2) {
                findViewById<TextView>(R.id.refund).visibility = View.VISIBLE
                findViewById<TextView>(R.id.refund).text = "退费中";
            } else {
                findViewById<TextView>(R.id.refund).visibility = View.VISIBLE
                findViewById<TextView>(R.id.refund).text = "已退费";
            }
        } else {
            findViewById<TextView>(R.id.refund).visibility = View.GONE
        }

        // tv_next is hidden at the end of setData when mClassType is empty, so the dialog's reads
        // of mClassType[0] only run with at least one candidate.
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            upgradeClassTypeDialog()
        }
        // Passes the record's refundFlow string on to RefundFlowActivity.
        findViewById<TextView>(R.id.refund).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("refundFlow", dataDTO?.refundFlow)
            IntentUtil.getInstance().jumpActivity(
                activity,
                RefundFlowActivity::class.java,
                false,
                bundle
            );
        }
        findViewById<TextView>(R.id.diff).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("id", dataDTO!!.id.toString())
            IntentUtil.getInstance().jumpActivity(
                activity,
                DifferenceActivity::class.java,
                false,
                bundle
            );
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // Must run before the visibility check below, which depends on the list it fills. It
        // appends without clearing.
        upgradeClassType()
        if (mClassType.isEmpty()) {
            findViewById<TextView>(R.id.tv_next).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_next).visibility = View.VISIBLE
        }
    }

    /**
     * Upgrade candidates for this record, filled in setData and shown by the dialog's adapter.
     */
    val mClassType = ArrayList<MineApplyBean.DataDTO.PriceDTO>()
    /**
     * Keeps each price whose name differs from the current classType and whose price is above
     * applyPrice. For example, with applyPrice 3000 and prices A 3000 (current), B 5000 and C
     * 2000, only B is kept. The price strings are parsed with toInt, so non-numeric text throws.
     */
    fun upgradeClassType() {
        if (dataDTO != null && dataDTO?.applyPrices != null) {
            for (dto in dataDTO?.applyPrices!!) {
                if (dataDTO!!.classType != dto.name && dataDTO!!.applyPrice!!.toInt() < dto.price.toInt()) {
                    mClassType.add(dto)
                }
            }
        }
    }

    fun upgradeClassTypeDialog() {
        // A bottom-anchored dialog with the default dim background and bottom slide-in and
        // slide-out animators. The views below are looked up on the layer after show().
        val layer = AnyLayer.dialog(activity)
            .gravity(Gravity.BOTTOM)
            .contentView(R.layout.upgrade_class_view)
            .backgroundDimDefault()
            .contentAnimator(object : Layer.AnimatorCreator {
                override fun createInAnimator(target: View): Animator {
                    return AnimatorHelper.createBottomInAnim(target);
                }

                override fun createOutAnimator(target: View): Animator {
                    return AnimatorHelper.createBottomOutAnim(target);
                }
            })
        layer.show()

        val root_view = layer.getView<RelativeLayout>(R.id.root_view);
        layer.getView<RecyclerView>(R.id.classtypeList)?.layoutManager = LinearLayoutManager(activity)


        val upgradeClassTypeAdapter = UpgradeClassTypeAdapter()
        upgradeClassTypeAdapter.setData(mClassType)
        layer.getView<RecyclerView>(R.id.classtypeList)?.addItemDecoration(
            VerticalItemDecoration(
                10,
                10,
                10,
                10
            )
        )
        layer.getView<RecyclerView>(R.id.classtypeList)?.adapter = upgradeClassTypeAdapter

        val tv_wx = layer.getView<TextView>(R.id.tv_wx)
        val tv_alipay = layer.getView<TextView>(R.id.tv_alipay)
        // Captures tv_wx's four compound drawables once, before any click. Both handlers reuse
        // entries 1–3 as the selected marker and keep each view's own left drawable, so the marker
        // moves between the two options. This assumes tv_wx starts out marked, which matches
        // payPlatform's default.
        val iconWx = tv_wx?.compoundDrawables

        tv_wx?.setOnClickListener {
            payPlatform = "微信";
            tv_alipay?.setCompoundDrawables(tv_alipay.compoundDrawables[0], null, null, null)
            tv_wx.setCompoundDrawables(iconWx!![0], iconWx[1], iconWx[2], iconWx[3])
        }
        tv_alipay?.setOnClickListener {
            payPlatform = "支付宝";
            tv_wx?.setCompoundDrawables(iconWx!![0], null, null, null)
            tv_alipay.setCompoundDrawables(
                tv_alipay!!.compoundDrawables[0],
                iconWx!![1],
                iconWx[2],
                iconWx[3]
            )
        }
        // The first candidate is shown at first. For price "5000" and applyPrice 3000 the text is
        // "￥5000 2000".
        val tvDiff = layer.getView<TextView>(R.id.tvDiff)
        if (tvDiff != null) {
            tvDiff.text = getPrice(
                mClassType[0].price,
                dataDTO?.applyPrice!!
            )
        }
        // Despite the comment, this holds the full selected price; the difference is computed only
        // on confirm.
        var mSpread = mClassType[0].price.toInt()//差价
        var mName = mClassType[0].name//班型
        // Selecting a row in the adapter updates the price and name used on confirm and redraws
        // tvDiff.
        upgradeClassTypeAdapter.onItemPriceListener = object : UpgradeClassTypeAdapter.OnItemPriceListener {
                override fun OnPrice(price: Int, classType: String) {
                    mSpread = price
                    mName = classType
                    tvDiff?.text = getPrice(price.toString(), dataDTO?.applyPrice!!)
                }
            }
        layer.getView<TextView>(R.id.tvDelClose)?.setOnClickListener {
            // amount to pay is the selected price minus what was already paid
            val spread = mSpread - dataDTO?.applyPrice!!
            Logger.getDefaultLogger()
                .e("$payPlatform\n${mName}\n${dataDTO!!.id}\n${spread}")
            // The amount is passed as a string, for example 5000 - 3000 gives "2000". Both
            // callbacks only show a toast; the screen's data is not reloaded.
            PayUtlis.UpgradeClassTypePay(activity, payPlatform, mName, dataDTO!!.id.toString(),
                spread.toString(), object : PayCallBack() {
                    override fun onSuccess() {
                        ToastUtil.show("提交成功！")
                    }

                    override fun onError() {
                        ToastUtil.show("数据更新失败！")
                    }
                })
        }


    }

    /**
     * Builds "￥<price> <difference>". All three spans cover indexes 1 to price.length + 1, which
     * are exactly the price digits after the one-character currency sign. For "￥5000 2000" they
     * cover "5000", which is drawn black at 13dp and struck through, while the difference after
     * the space keeps the TextView's own style. The price must parse as an Int.
     */
    fun getPrice(price: String, applyPrice: Int): SpannableString {
        val text = "￥$price ${price.toInt() - applyPrice}"
        val style = SpannableString(text)
        style.setSpan(
            ForegroundColorSpan(Color.BLACK),
            1,
            price.length + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        style.setSpan(
            AbsoluteSizeSpan(DensityUtil.dp2px(activity, 13f)),
            1,
            price.length + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        style.setSpan(StrikethroughSpan(), 1, price.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//中间加上删除线
        return style
    }
}
