/*
 * Shows the details of one question-card offer and lets the user pay for it, a chosen subject and
 * the other offers to compare against. lazyLoad binds the views and calls getData, which fills the
 * header from the model in the activity intent and then calls getModel and getCommentList.
 * getModel reloads the offer list for the current subject: the entry matching the shown card
 * replaces model and the rest fill otherModelList. Tapping buy calls createPayRecord, which asks
 * the server for a signed order and starts the payment SDK. A successful payment marks the
 * unlocked card kinds in preferences and closes the activity with RESULT_OK.
 */
package cyvetix.com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.callback.JSONCallback;
import com.belrovio.logger.Logger;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.activity.TestCardBuyActivity;
import cyvetix.com.activity.UserLoginActivity;
import cyvetix.com.bean.CommentBean;
import cyvetix.com.bean.RedPacket;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.SubjectModel;
import cyvetix.com.bean.User;
import cyvetix.com.bean.WXPayBean;
import cyvetix.com.interfaces.CommonCallBack;
import cyvetix.com.newkzbd.activity.CommentActivity;
import cyvetix.com.newkzbd.activity.TeatCardBuyActivity;
import cyvetix.com.task.AliPayTask;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;
import cyvetix.com.task.WxPayTask;
import cyvetix.com.utils.ApiKit;
import cyvetix.com.utils.CommonUtil;
import cyvetix.com.utils.DateUtil;
import cyvetix.com.utils.PreferenceUtil;
import com.belrovio.util.ToastUtil;
import cyvetix.com.view.ScrollListView;

import okhttp3.Call;

import alleren.com.bean.ExamSubjectBean;
import alleren.com.util.ExamUtil;
import alleren.com.view.StarBarView;

/**
 * Fragment whose views and fields are filled asynchronously by several HTTP callbacks, all writing
 * to the same fields (model, price, finalPrice, checkedIds) and to the same TextViews.
 */
public class CardBuyFragment extends BaseFragment implements View.OnClickListener {

    private TextView currentPrice, subject_name;
    private ImageButton back;
    private View titleLine;
    private RadioButton aliPay, wxPay;
    private TextView btnOk;
    private TextView title;
    private TextView btnRight;
    private TextView saleCount, modelTitle, modelDescribe, modelExplain, modelTip;
    private RatingBar ratingStar;
    private ScrollListView modelListView, commentListView;
    private SubjectModel model;
    /**
     * Offers for the subject other than the one shown; cleared and refilled by every getModel
     * response, and also bound to the list adapter and serialised into the intent on btnOk.
     */
    private List<SubjectModel> otherModelList = new ArrayList<>();
    /**
     * Set synchronously in getModel from ExamUtil before any request, and used as the subject
     * filter for the comment list and the comment screen.
     */
    private int subjectId;
    /**
     * Null until a subject is chosen; onClick treats null as "send the user to the subject picker"
     * instead of buying.
     */
    private ExamSubjectBean subjectBean;
    private User user;
    private TextView comment_num, call, tvBuy, totalPrice, tvCardType;
    private RelativeLayout rlSelectedModel, rlCommentMore;
    /**
     * Current price of the shown card as a string; getModel sends it as key4 only when it is
     * non-empty, and getRedBag uses it as the base amount before any discount.
     */
    private String price;
    //红包抵扣的金额
    private BigDecimal subMoney = new BigDecimal(0);
    /**
     * Price after any red-packet discount, at scale 2 when computed in getRedBag; falls back to
     * price whenever the discount lookup fails.
     */
    private BigDecimal finalPrice = new BigDecimal(0);
    /**
     * Ids of the red packets applied by the server, taken from getRedBag's response and sent as
     * key1 with the payment request; empty means no discount was applied.
     */
    private String checkedIds = "";
    /**
     * Raw red-packet payload from the last getRedBag reply; reset to empty on every failure path.
     */
    private String redBagData;


    /**
     * Runs once the fragment is shown; every view must be looked up before getData, because
     * getData and the callbacks it starts write straight into these fields.
     */
    @Override
    protected void lazyLoad() {
        ImmersionBar(true,"#ffffff");
        back = (ImageButton) findView(R.id.back);
        titleLine = (View) findView(com.belrovio.R.id.titleLine);
        btnOk = (TextView) findView(R.id.btnOk);
        title = (TextView) findView(R.id.title);
        btnRight = (TextView) findView(R.id.btn_right);
        modelTip = (TextView) findView(R.id.model_tip);
        modelTitle = (TextView) findView(R.id.model_title);
        modelExplain = (TextView) findView(R.id.model_explain);
        ratingStar = (RatingBar) findView(R.id.ratingStar);
        saleCount = (TextView) findView(R.id.sale_count);
        modelDescribe = (TextView) findView(R.id.model_describe);
        subject_name = (TextView) findView(R.id.subject_name);
        currentPrice = (TextView) findView(R.id.current_price);
        modelListView = (ScrollListView) findView(R.id.model_list_view);
        comment_num = (TextView) findView(R.id.comment_num);
        wxPay = (RadioButton) findView(R.id.wx_pay);
        aliPay = (RadioButton) findView(R.id.ali_pay);
        commentListView = (ScrollListView) findView(R.id.comment_list_view);
        totalPrice = findView(R.id.total_price);
        rlSelectedModel = findView(R.id.rl_selected_model);
        tvBuy = findView(R.id.tv_buy);
        rlCommentMore = findView(R.id.rlCommentMore);
        tvCardType = findView(R.id.tvCardType);
        // This fragment handles buy, more-comments and btnOk clicks in onClick; the call button
        // gets its own listener below.
        tvBuy.setOnClickListener(this);
        rlCommentMore.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        call = findView(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiKit.PhoneDialog(activity);
            }
        });

        // The shared title bar is set up here: back handling, a fixed title and a hidden right
        // button.
        backClick();
        setCenterTitle("题卡详情");
        rightButton().setVisibility(View.GONE);
        getData();
    }

    /**
     * Fills the header at once from the model passed in the intent, so the card shows before the
     * network reply. getModel may later replace every value shown here.
     */
    private void getData() {
        user = UserTask.getInstance().getUser();
        // May be null when no card was passed in; getModel then picks the type-3 entry from the
        // server list as the shown card.
        model = (SubjectModel) activity.getIntent().getParcelableExtra("parcelable");
        if (model != null) {
            modelTitle.setText(model.getModel_title());
            modelExplain.setText(model.getModel_explain());
            modelDescribe.setText(model.getModel_describe2());
            totalPrice.setText("" + model.getModel_current_price());
            price = String.valueOf(model.getModel_current_price());
            // finalPrice starts equal to the full current price, so it has a value even if no
            // discount is ever computed.
            finalPrice = new BigDecimal(model.getModel_current_price());
            currentPrice.setText("" + model.getModel_current_price());
            comment_num.setText("题卡评论（" + model.getModel_describe3() + "条）");
            tvCardType.setText(model.getModel_title());
            // Type 3 shows a full five-star rating and every other type shows 4.5.
            if (model.getModel_type() == 3) {
                ratingStar.setRating(5);
            } else {
                ratingStar.setRating(4.5f);
            }
            saleCount.setText("已售：" + model.getModel_describe1() + "张");
        }
        // getModel sets subjectId synchronously before its request, so getCommentList, called
        // right after, already queries comments for the current subject.
        getModel();
        getCommentList();
    }

    @Override
    public void onResume() {
        super.onResume();
        user = UserTask.getInstance().getUser();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                if (subjectBean == null) {
                    ExamUtil.getInstance().jumpFragment(activity, "fragment_select_subject", false, 100, null);
                    break;
                }
                // Logs the alternative offers as JSON before the same JSON is passed to the next
                // activity under "model".
                Logger.getDefaultLogger().e(new Gson().toJson(otherModelList));
                Intent intent = new Intent(activity, TeatCardBuyActivity.class);
                // The amount passed on is whatever totalPrice currently shows: the full price or
                // the discounted price written by getRedBag.
                intent.putExtra("totalPrice", totalPrice.getText().toString());
                intent.putExtra("SubjectName", subjectBean.getSubjectName());
                intent.putExtra("Model_title", model.getModel_title());
                intent.putExtra("Model_id", String.valueOf(model.getModel_id()));
                intent.putExtra("modelExplain", modelExplain.getText().toString());
                intent.putExtra("model", new Gson().toJson(otherModelList));
                startActivity(intent);
                // Closes the host activity after starting the next one, so back does not return to
                // this screen.
                activity.finish();

                break;
            case R.id.tv_buy:
                // Checks run in order: logged in, then subject chosen, then a card present. Each
                // missing step sends the user to login, to the subject picker or to a toast.
                if (UserTask.getInstance().getUser() != null) {
                    if (subjectBean != null) {
                        if (model != null) {
                            // Only the aliPay radio is tested; any other state, including neither
                            // being checked, takes the wxPay path. The two strings passed must
                            // match the cases in createPayRecord's switch.
                            if (aliPay.isChecked()) {
                                createPayRecord("支付宝");
                            } else {
                                createPayRecord("微信");
                            }
                        } else {
                            ToastUtil.show("请选择要购买的类型");
                        }
                    } else {
                        ExamUtil.getInstance().jumpFragment(activity, "fragment_select_subject", false, 100, null);
                    }
                } else {
                    UserTask.getInstance().jumpLoginActivity(getActivity());
                }

                break;

            case R.id.rlCommentMore:
                // Opens the full comment screen for the current subject, with type 1.
                Intent comment = new Intent(activity, CommentActivity.class);
                comment.putExtra("subjectId", String.valueOf(subjectId));
                comment.putExtra("type", 1);
                startActivity(comment);
                break;


        }
    }


    /**
     * Posts the user id, amount, subject plus card title, card id, platform and applied red-packet
     * ids to create an order. The reply's message and data are decrypted into an order number and
     * a payment key. Requires a logged-in user, a non-null subjectBean and model, which onClick
     * checks before calling.
     */
    public void createPayRecord(final String payPlatform) {
        // Disables the buy button until the request returns, so a second tap cannot create a
        // second order; both callbacks turn it back on.
        tvBuy.setClickable(false);
        Map<String, String> params = new HashMap<>();
        // Identifying fields are RSA-encrypted through SafeUtil; data4 to data6 and key1 go as
        // plain text.
        params.put("data1", SafeUtil.rsaEncrypt("" + UserTask.getInstance().getUser().getUser_id(), 3));
        params.put("data2", SafeUtil.rsaEncrypt(totalPrice.getText().toString(), 3));
        params.put("data3", SafeUtil.rsaEncrypt(subjectBean.getSubjectName() + model.getModel_title(), 3));
        params.put("data4", model.getModel_title()); //要展示的订单内容
        params.put("data5", model.getModel_id() + "");
        params.put("data6", payPlatform);
        // Empty when no red packet was applied.
        params.put("key1", checkedIds);
        OkHttpUtils.post().url("https://www.exam-app.example/api/aliPay/info").params(params).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("服务连接异常，请稍后重试");
                tvBuy.setClickable(true);
            }

            @Override
            public void onResponse(RetStringResult response, int id) {
                tvBuy.setClickable(true);
                // Only state "ok" continues; any other reply shows the server's message.
                if ("ok".equals(response.getState())) {
                    final String orderNo = SafeUtil.decryptData(response.getMessage());

                    final String key = SafeUtil.decryptData(response.getData());
                    if (!TextUtils.isEmpty(key)) {
                        // The key is used according to the platform: for aliPay it is passed as is
                        // to the async task, for wxPay it must parse as JSON into a WXPayBean.
                        switch (payPlatform) {
                            case "支付宝":
                                new AliPayTask.AliPayStartTask(getActivity(), orderNo, key, new CommonCallBack() {
                                    @Override
                                    public void success(String... messages) {
                                        // Only the aliPay success callback reaches
                                        // payedFinishActivity from this method; the wxPay branch
                                        // ends after handing the bean to WxPayTask.registerWX.
                                        payedFinishActivity();

                                    }

                                    @Override
                                    public void fail(int code, String message) {
                                        ToastUtil.show(message);
                                    }
                                }).execute();
                                break;
                            case "微信":
                                // The WeChat app must be installed before the key is parsed;
                                // otherwise the user only gets a toast.
                                if (WxPayTask.isInstallWX(getActivity())) {
                                    WXPayBean wxPayBean = JsonUtil.fromJson(key, WXPayBean.class);
                                    if (wxPayBean != null) {
                                        WxPayTask.registerWX(wxPayBean);
                                    } else {
                                        ToastUtil.show("获取微信签名信息失败，请重试");
                                    }
                                } else {
                                    ToastUtil.show("请先安装微信客户端");
                                }


                                break;
                        }
                    } else {
                        ToastUtil.show("获取签名信息失败，请重试");
                    }
                } else {
                    ToastUtil.show(response.getMessage());
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            subjectBean = ExamUtil.getInstance().getCurrentSubject(3);
            getModel();
        }

    }

    //支付完成关闭activity
    private void payedFinishActivity() {
        // Reads the user afresh from UserTask rather than using the field.
        User user = UserTask.getInstance().getUser();

        // Each card type unlocks a set of content kinds, written as boolean preference keys made
        // of user id, subject id and kind digit. Types 1, 2 and 4 unlock kinds 1, 2 and 3; types
        // 3, 5 and 6 unlock pairs; type 7 unlocks all three. Example: user 12, subject 7, type 3
        // writes "1271" and "1272". Other types write nothing.
        switch (model.getModel_type()) {
            case 1:
                PreferenceUtil.putBoolean("" + user.getUser_id() + subjectBean.getSubjectId() + "1", true);
                break;
            case 2:
                PreferenceUtil.putBoolean("" + user.getUser_id() + subjectBean.getSubjectId() + "2", true);
                break;
            case 3:
                PreferenceUtil.putBoolean("" + user.getUser_id() + subjectBean.getSubjectId() + "1", true);
                PreferenceUtil.putBoolean("" + user.getUser_id() + subjectBean.getSubjectId() + "2", true);
                break;
            case 4:
                PreferenceUtil.putBoolean("" + user.getUser_id() + subjectBean.getSubjectId() + "3", true);
                break;
            case 5:
                PreferenceUtil.putBoolean("" + user.getUser_id() + subjectBean.getSubjectId() + "1", true);
                PreferenceUtil.putBoolean("" + user.getUser_id() + subjectBean.getSubjectId() + "3", true);
                break;
            case 6:
                PreferenceUtil.putBoolean("" + user.getUser_id() + subjectBean.getSubjectId() + "2", true);
                PreferenceUtil.putBoolean("" + user.getUser_id() + subjectBean.getSubjectId() + "3", true);
                break;
            case 7:
                PreferenceUtil.putBoolean("" + user.getUser_id() + subjectBean.getSubjectId() + "1", true);
                PreferenceUtil.putBoolean("" + user.getUser_id() + subjectBean.getSubjectId() + "2", true);
                PreferenceUtil.putBoolean("" + user.getUser_id() + subjectBean.getSubjectId() + "3", true);
                break;
        }
        // RESULT_OK tells the activity that opened this screen that a purchase was completed.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }


    /**
     * Re-reads the current subject, updates the warning text and subject label, then fetches every
     * offer for that subject. The reply replaces model and otherModelList and re-renders the
     * header and the offer list.
     */
    public void getModel() {
        subjectBean = ExamUtil.getInstance().getCurrentSubject(3);
        if (subjectBean != null) {
            modelTip.setText("您正在购买" + subjectBean.getSubjectName() + "科目的题卡，本题卡只适用本科目的相关功能，请确认选择的科目是否正确！！！");
        } else {
            modelTip.setText("请选择购买题卡的科目");
        }

        if (subjectBean != null) {
            subject_name.setText(subjectBean.getSubjectName());
        }
        // subjectId is updated before the request, so callers that run right after, such as
        // getCommentList, see the new value.
        subjectId = ExamUtil.getInstance().getSubjectId();
        if (loadDialog != null) {
            loadDialog.show();
        }

        Map<String, String> params = new HashMap<>();
        // key1 is the subject, key5 and key2 are fixed filters, key3 is the encrypted user id only
        // when logged in, and key4 is the current price only when one is known.
        params.put("key1", subjectId + "");
        params.put("key5", "全部");
        params.put("key2", "题卡");
        if (user != null) {
            params.put("key3", SafeUtil.rsaEncrypt(user.getUser_id() + "", 3));
        }
        if (!TextUtils.isEmpty(price)) {
            params.put("key4", price);
        }

        OkHttpUtils.post().url("https://www.exam-app.example/api/subject/modelNew").params(params).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.show("获取题卡价格失败");
            }

            @Override
            public void onResponse(RetStringResult response, int id) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                Logger.getDefaultLogger().e("data:" + response.getData());
                if ("ok".equals(response.getState())) {
                    TypeToken<ArrayList<SubjectModel>> type = new TypeToken<ArrayList<SubjectModel>>() {
                    };
                    // The data string is parsed as a JSON array of SubjectModel.
                    List<SubjectModel> list = (List<SubjectModel>) JsonUtil.fromJson(response.getData(), type);
                    // Cleared before refilling so repeated calls, for example after a subject
                    // change, do not stack offers.
                    otherModelList.clear();
                    // With a shown card, the entry of the same model_type replaces it, taking the
                    // server's fresh price and counts, and every other entry becomes an
                    // alternative. If several entries share that type, the last one wins.
                    if (model != null) {
                        for (SubjectModel m : list) {
                            if (model.getModel_type() != m.getModel_type()) {
                                otherModelList.add(m);
                            } else {
                                model = m;
                            }
                        }
                    } else {
                        // With no card from the intent, the type-3 entry becomes the shown card.
                        // If none has type 3, model stays null and the header below is not
                        // updated.
                        for (SubjectModel m : list) {

                            if (m.getModel_type() != 3) {
                                otherModelList.add(m);
                            } else {
                                model = m;
                            }
                        }
                    }
                    // Repeats getData's header filling with the server's version of the card, also
                    // resetting price and finalPrice to the undiscounted current price.
                    if (model != null) {
                        modelTitle.setText(model.getModel_title());
                        modelExplain.setText(model.getModel_explain());
                        modelDescribe.setText(model.getModel_describe2());
                        comment_num.setText("题卡评论（" + model.getModel_describe3() + "条）");
                        totalPrice.setText("" + model.getModel_current_price());
                        price = String.valueOf(model.getModel_current_price());
                        finalPrice = new BigDecimal(model.getModel_current_price());
                        currentPrice.setText("" + model.getModel_current_price());
                        tvCardType.setText(model.getModel_title());
                        if (model.getModel_type() == 3) {
                            ratingStar.setRating(5);
                        } else {
                            ratingStar.setRating(4.5f);
                        }
                        saleCount.setText("已售：" + model.getModel_describe1() + "张");
                    }
                    // A fresh adapter is built over the same otherModelList instance on each
                    // successful reply.
                    getAdapter(otherModelList);
                } else {
                    ToastUtil.show(response.getMessage());
                }
            }
        });
    }

    /**
     * Binds the alternative offers to modelListView. Tapping one makes it the shown model and
     * opens the card detail activity with request code 100, whose result reloads this screen
     * through onActivityResult.
     */
    private void getAdapter(final List<SubjectModel> list) {
        CommonAdapter<SubjectModel> adapter = new CommonAdapter<SubjectModel>(getActivity(), list, R.layout.item_card_model) {
            @Override
            public void convert(ViewHolder holder, SubjectModel model, int position) {
                holder.setText(R.id.model_title, model.getModel_title());
                holder.setText(R.id.model_explain, model.getModel_explain());
                holder.setText(R.id.model_describe, model.getModel_describe2());
                TextView originalPrice = holder.getView(R.id.tv_original_price);
                // The original price gets a strike-through; OR-ing the flag keeps the view's
                // existing paint flags.
                originalPrice.setText("" + model.getModel_original_price());
                /**中间划线*/
                originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.setText(R.id.tv_current_price, "" + model.getModel_current_price());
                holder.setText(R.id.tv_sale_num, "已售" + model.getModel_describe1());
                // Rows are recycled, so the hot marker must be hidden explicitly for non-type-3
                // rows, or a reused row would keep it.
                if (model.getModel_type() == 3) {
                    holder.getView(R.id.hot).setVisibility(View.VISIBLE);
                    holder.getView(R.id.item_card_buy).setBackgroundResource(R.mipmap.bg_tika_teka);
                } else {
                    holder.getView(R.id.hot).setVisibility(View.GONE);
                    holder.getView(R.id.item_card_buy).setBackgroundResource(R.mipmap.bg_tika_teka);
                }
            }
        };
        modelListView.setAdapter(adapter);
        modelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list is the final otherModelList passed in, so position indexes the same entries
                // the adapter shows.
                model = list.get(position);
                IntentTask.getInstance().jumpActivity(activity, TestCardBuyActivity.class, model, 100, false);
            }
        });
    }

    /**
     * Requests the first page of five comments for subjectId and shows at most two in
     * commentListView.
     */
    private void getCommentList() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNow", "1");
        params.put("pageSize", "5");
        params.put("int3", "1");
        params.put("int4", "1");
        params.put("int5", "1");

        // subjectId must already be set; getData calls getModel first for this reason.
        params.put("subjectId", String.valueOf(subjectId));
        OkHttpUtils.post().params(params).url("https://www.exam-app.example/api/comment/list")
                .build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("获取评论列表失败");
            }

            @Override
            public void onResponse(RetStringResult result, int id) {
                // A null result or a non-ok result each show a toast, and the list is left
                // unchanged.
                if (result != null) {
                    if (result.isOk()) {
                        TypeToken<ArrayList<CommentBean>> type = new TypeToken<ArrayList<CommentBean>>() {
                        };

                        Logger.getDefaultLogger().e(result.getData());
                        final List<CommentBean> commentBeanList = (List<CommentBean>) JsonUtil.fromJson(result.getData(), type);

                        CommonAdapter commonAdapter = new CommonAdapter<CommentBean>(activity, commentBeanList, R.layout.item_comment_new) {
                            @Override
                            public void convert(ViewHolder holder, CommentBean commentBean, int position) {
                                CommonUtil.loadImage((ImageView) holder.getView(R.id.iv_head), commentBean.getComment_user_image(), R.mipmap.default_head_icon);
                                // Picks a display name: the nickname if present, else a masked
                                // phone number if it has at least 11 characters, else a fixed
                                // placeholder.
                                if (!TextUtils.isEmpty(commentBean.getComment_user_nick())) {
                                    holder.setText(R.id.tv_nick, commentBean.getComment_user_nick());
                                } else if (!TextUtils.isEmpty(commentBean.getComment_user_phone()) && commentBean.getComment_user_phone().length() >= 11) {
                                    // Keeps characters 0 to 4, inserts four asterisks and then
                                    // characters 9 and 10, hiding characters 5 to 8; the length
                                    // check above keeps both substrings in range.
                                    holder.setText(R.id.tv_nick, commentBean.getComment_user_phone().substring(0, 5) + "****" + commentBean.getComment_user_phone().substring(9, 11));
                                } else {
                                    holder.setText(R.id.tv_nick, "路人甲");
                                }
                                holder.setText(R.id.tv_city, commentBean.getComment_user_province() + "-" + commentBean.getComment_user_city());
                                holder.setText(R.id.tv_content, commentBean.getComment_content());
                                holder.setText(R.id.tv_object_name, commentBean.getComment_object_name());
                                StarBarView ratingBar = (StarBarView) holder.getView(R.id.starBar);
                                ratingBar.setStarRating(commentBean.getComment_star());
                                TextView tvComTime = holder.getView(R.id.tv_time);
                                // Uses the first ten characters of the check time, or today's
                                // short date when it is empty; the view is hidden right after, so
                                // the text is only set.
                                String time = TextUtils.isEmpty(commentBean.getComment_check_time()) ? DateUtil.getStringDateShort() : commentBean.getComment_check_time().substring(0, 10);
                                tvComTime.setText(time);
                                tvComTime.setVisibility(View.GONE);
                            }

                            @Override
                            public int getCount() {
                                if (commentBeanList.size() > 1) {
                                    return 2;
                                } else {
                                    return commentBeanList.size();
                                }
                            }

                        };
                        commentListView.setAdapter(commonAdapter);


                    } else {
                        ToastUtil.show(result.getMessage());
                    }
                } else {
                    ToastUtil.show("获取评论失败");
                }

            }
        });

    }

    /**
     * 查询用户已领取的红包，计算题卡优惠后的价格
     */
    public void getRedBag() {
        // key4 sends price as the order amount; price must already hold a number, because every
        // branch parses it with Double.valueOf.
        Map<String, String> params = new HashMap<>();
        params.put("key1", "全部");
        params.put("key2", "题卡");
        if (user != null) {
            params.put("key3", SafeUtil.rsaEncrypt(user.getUser_id() + "", 3));
        }
        params.put("key4", price);

        OkHttpUtils.post().url("https://www.exam-app.example/api/redBag/search").params(params).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                redBagData = "";
                checkedIds = "";
                // On a network error the discount is dropped: no packet ids and the full price
                // both shown and kept in finalPrice.
                finalPrice = BigDecimal.valueOf(Double.valueOf(price));
                totalPrice.setText(price);
            }

            @Override
            public void onResponse(RetStringResult response, int id) {
                Logger.getDefaultLogger().e("计算用户领取的红包数据：" + JsonUtil.toJson(response));
                if (response != null) {
                    if (response.isOk()) {
                        // The server puts the discount amount in message. It is rounded half-up to
                        // two decimals, then subtracted from the full price. Example: price "30"
                        // and message "5.5" give subMoney 5.50 and finalPrice 24.50, which
                        // totalPrice then shows.
                        subMoney = BigDecimal.valueOf(Float.valueOf(response.getMessage())).setScale(2, BigDecimal.ROUND_HALF_UP);
                        checkedIds = response.getData1();
                        finalPrice = BigDecimal.valueOf(Double.valueOf(price)).subtract(subMoney).setScale(2, BigDecimal.ROUND_HALF_UP);
                        totalPrice.setText(finalPrice.toString());
                        redBagData = response.getData();

                    } else {
                        // A non-ok or null reply resets to the undiscounted state, the same as
                        // onError.
                        checkedIds = "";
                        redBagData = "";
                        totalPrice.setText(price);
                        finalPrice = BigDecimal.valueOf(Double.valueOf(price));
                    }
                } else {
                    checkedIds = "";
                    redBagData = "";
                    totalPrice.setText(price);
                    finalPrice = BigDecimal.valueOf(Double.valueOf(price));
                }

            }
        });

    }

    /**
     * Loads the general card red packets for the user, if any. Each row shows the amount to one
     * decimal, the spending threshold and a claim label.
     */
    public void getCommonRedBag() {
        Map<String, String> params = new HashMap<>();
        if (user != null) {
            params.put("key1", SafeUtil.rsaEncrypt(user.getUser_id() + "", 3));
        }
        OkHttpUtils.post().url("https://www.exam-app.example/api/redBag/cardRedBag").params(params).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(RetStringResult response, int id) {
                Logger.getDefaultLogger().e("获取题卡通用红包数据：" + JsonUtil.toJson(response));
                if (response != null) {
                    if (response.isOk()) {
                        TypeToken<ArrayList<RedPacket>> type = new TypeToken<ArrayList<RedPacket>>() {
                        };
                        List<RedPacket> packetList = (List<RedPacket>) JsonUtil.fromJson(response.getData(), type);
                        CommonAdapter<RedPacket> redPacketCommonAdapter = new CommonAdapter<RedPacket>(activity, packetList, R.layout.item_list_card_red_bag) {
                            @Override
                            public void convert(ViewHolder holder, final RedPacket redPacket, int position) {
                                holder.setText(R.id.tv_money, redPacket.getMoney().setScale(1, BigDecimal.ROUND_HALF_UP).toString());
                                holder.setText(R.id.tvSummary, "满" + redPacket.getUsableMoney() + "元可用");
                                //已领取或没有领取
                                final TextView tvGet = (TextView) holder.getView(R.id.tvGet);
                                // A packet counts as already claimed when it carries a claimant
                                // phone number; the label text set here is what the click handler
                                // checks.
                                if (TextUtils.isEmpty(redPacket.getGetUserPhone())) {
                                    tvGet.setText("立即领取");
                                } else {
                                    tvGet.setText("已领取");
                                }
                                tvGet.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The decision reads the label text rather than the
                                        // packet, so a label changed later by getCardRedBag to the
                                        // claimed text is also treated as claimed.
                                        if ("已领取".contentEquals(tvGet.getText())) {
                                            ToastUtil.show("该红包已经领取");
                                        } else {
                                            // With no logged-in user, a tap on an unclaimed packet
                                            // opens the login screen.
                                            if (user == null) {
                                                IntentTask.getInstance().jumpActivity(activity, UserLoginActivity.class);
                                            }
                                        }
                                    }
                                });
                            }
                        };

                    }
                }
            }
        });
    }

    /**
     * Claims one red packet for the given user, sending both ids encrypted. On success it changes
     * the row label to the claimed text, which the click handler in getCommonRedBag then reads as
     * claimed. user must be non-null, since its id is read at once.
     */
    public void getCardRedBag(User user, final RedPacket redPacket, final TextView tvGet) {
        // The label is disabled until the request finishes, so a second tap cannot send a second
        // claim; both callbacks turn it back on.
        tvGet.setClickable(false);
        Map<String, String> params = new HashMap<>();
        params.put("key1", SafeUtil.rsaEncrypt(user.getUser_id() + "", 3));
        params.put("key2", SafeUtil.rsaEncrypt(redPacket.getId() + "", 3));
        OkHttpUtils.post().url("https://www.exam-app.example/api/redBag/get").params(params).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("领取红包失败");
                tvGet.setClickable(true);
            }

            @Override
            public void onResponse(RetStringResult response, int id) {
                if (response != null) {
                    if (response.isOk()) {
                        tvGet.setText("已领取");
                    } else {
                        ToastUtil.show(response.getMessage());
                    }
                } else {
                    ToastUtil.show("领取红包失败,请重试");
                }
                tvGet.setClickable(true);
            }
        });
    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_test_card_buy_new;
    }
}
