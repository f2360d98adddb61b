/*
 * Searches a question bank for the selected subject and shows a tapped result as a generated HTML
 * page. Typing five or more characters runs a search automatically, while the search button runs
 * one on demand with a loading dialog. Both paths go through searchTestQuestion, which fills the
 * list through a fresh adapter. onResume reloads the user and subject that the click handlers
 * check, sending logged-out users to login and users without a subject to the subject picker.
 * checkBuy separately asks the server for the user's search-card status, caches the outcome in
 * preferences and keeps the card for later item taps.
 */
package cyvetix.com.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrovio.CommonApplication;
import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.interfaces.OnButtonClick;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.activity.TestCardBuyActivity;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.TestLibraryCardBuy;
import cyvetix.com.bean.User;
import cyvetix.com.popup.CommonDialog;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UserTask;
import com.belrovio.util.ListUtils;
import cyvetix.com.utils.PreferenceUtil;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

import alleren.com.bean.ExamSubjectBean;
import alleren.com.bean.TestQuestionBean;
import alleren.com.callback.ListCallBack;
import alleren.com.util.ExamUtil;

/**
 * Acts as its own click listener, so the four clickable views share one onClick switch keyed by
 * view id.
 */
public class QuestionSearchFragment extends BaseFragment implements View.OnClickListener {

    private ImageButton iv_buy;
    private TextView tv_free, tv_search, tv_result, tv_describe;
    private EditText et_search;
    private ImageView icon_clear;
    private ListView listView;
    private CommonAdapter<TestQuestionBean> adapter;
    public TextView tvSubject;
    private User user;
    /**
     * Holds the results of the latest accepted search; item taps index into it by list position,
     * so it must match what the adapter shows.
     */
    private List<TestQuestionBean> list;
    /**
     * Refreshed in onResume; null means no subject is chosen or the user is logged out, and that
     * blocks both search paths.
     */
    private ExamSubjectBean subjectBean;
    // 0 输入时自动搜索，1 点击按钮手动搜索
    private int type = 0;
    private boolean isBuy = true;
    private LinearLayout ll_tip;

    /**
     * Filled only by a successful checkBuy; item taps pass its card id, or 0 while it is null.
     */
    private TestLibraryCardBuy cardBuy;

    /**
     * Key of the most recent search request; replies for any other key are dropped, so a slow
     * earlier reply cannot overwrite newer results.
     */
    private String lastSearchKey;

    @Override
    protected int setContentView() {
        return R.layout.fragment_search_question;
    }

    @Override
    protected void lazyLoad() {
        // Views are bound and listeners attached before getData, because getData configures
        // listView, et_search and a watcher that touch these fields.
        iv_buy = (ImageButton) findView(R.id.iv_buy);
        tv_free = (TextView) findView(R.id.tv_free);
        tvSubject = (TextView) findView(R.id.tvSubject);
        tv_search = (TextView) findView(R.id.tv_search);
        tv_result = (TextView) findView(R.id.tv_result);
        tv_describe = (TextView) findView(R.id.tv_describe);
        icon_clear = (ImageView) findView(R.id.icon_clear);
        et_search = (EditText) findView(R.id.et_search);
        listView = (ListView) findView(R.id.listView);
        ll_tip = (LinearLayout) findView(R.id.ll_tip);
        iv_buy.setOnClickListener(this);
        tvSubject.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        icon_clear.setOnClickListener(this);
        getData();
    }

    private void getData() {
        // Reads the current user for the item click handler; onResume refreshes this field
        // whenever the fragment returns.
        user = UserTask.getInstance().getUser();
        backClick().setVisibility(View.GONE);
        listView.setDividerHeight(5);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A logged-out user is sent to login instead of opening the question.
                if (user != null) {
                    loadData(list.get(position), cardBuy == null ? 0 : cardBuy.getTest_card_id());
                } else {
                    UserTask.getInstance().jumpLoginActivity(activity);
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Auto-search starts at five characters and checks the untrimmed text, so "abcd"
                // resets the screen while "abcd " with a trailing space passes and searches
                // "abcd".
                if (!TextUtils.isEmpty(s) && s.length() >= 5) {

                    if (subjectBean != null) {
                        // Marks the search as automatic, so no loading dialog is shown for it.
                        type = 0;
                        searchTestQuestion(s.toString().trim());
                    } else {
                        ToastUtil.show("请选择科目");
                    }

                } else {
                    // Below the threshold the results, tip and count are hidden and the
                    // description is shown again, even if an earlier search had filled the list.
                    tv_describe.setVisibility(View.VISIBLE);
                    ll_tip.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    tv_result.setVisibility(View.GONE);
                }

                // The clear icon follows any non-empty text, independently of the five-character
                // threshold.
                if (!TextUtils.isEmpty(s)) {
                    icon_clear.setVisibility(View.VISIBLE);
                } else {
                    icon_clear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads login state each time the fragment resumes, so a login or subject change made
        // on another screen takes effect here.
        user = UserTask.getInstance().getUser();
        if (user != null) {
            // Only a logged-in user gets a stored subject; a logged-out user has subjectBean
            // cleared, which stops both search paths.
            subjectBean = ExamUtil.getInstance().getCurrentSubject(3);
            if (subjectBean != null) {
                tvSubject.setText(subjectBean.getSubjectName());
            } else {
                tvSubject.setText("未选择科目");
            }
        } else {
            tvSubject.setText("未选择科目");
            tv_free.setText("请登录");
            subjectBean = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_buy:
                // Buying needs login; the buy screen is opened with a request code so a result can
                // come back.
                if (user != null) {
                    // 购买题卡
                    IntentTask.getInstance().jumpActivity(activity, TestCardBuyActivity.class, 200);
                } else {
                    UserTask.getInstance().jumpLoginActivity(getActivity());
                }
                break;
            case R.id.tvSubject:
                if (user != null) {
                    ExamUtil.getInstance().jumpFragment(activity, "fragment_select_subject", false,
                            100, null);
                } else {
                    UserTask.getInstance().jumpLoginActivity(getActivity());
                }
                break;
            case R.id.tv_search:
                // Manual search checks login first, then the subject, and opens the subject picker
                // instead of searching when no subject is chosen.
                if (user != null) {
                    if (subjectBean != null) {
                        type = 1;
                        searchTestQuestion(et_search.getText().toString().trim());
                    } else {
                        ExamUtil.getInstance().jumpFragment(activity, "fragment_select_subject", false,
                                100, null);
                    }
                } else {
                    UserTask.getInstance().jumpLoginActivity(getActivity());
                }

                break;
            case R.id.icon_clear:
                // Clearing the text fires afterTextChanged, which hides the results and the clear
                // icon.
                et_search.setText("");
                break;
        }
    }

    //搜索试题
    private void searchTestQuestion(final String key) {
        // Empty keys never reach the server; the manual path can arrive here with an empty or
        // all-space box and gets a prompt instead.
        if (!TextUtils.isEmpty(key)) {
            // Recorded before the request so the callback can compare its own key against the
            // newest one.
            lastSearchKey = key;
            // Only manual searches show the loading dialog; automatic searches while typing run
            // without it.
            if (type == 1 && loadDialog != null) {
                loadDialog.show();
            }
            ExamUtil.getInstance().searchQuestions(key, new ListCallBack<TestQuestionBean>() {
                @Override
                public void success(List<TestQuestionBean> beans) {
                    // The dialog is dismissed before the stale-key check, so a discarded reply
                    // still closes it.
                    if (type == 1 && loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    // Example: typing "abcde" then "abcdef" starts two searches; if the "abcde"
                    // reply arrives last, lastSearchKey is "abcdef" and that reply is ignored.
                    if (!key.equals(lastSearchKey)) {
                        return;
                    }
                    // An empty result leaves the earlier list and count in place and only shows a
                    // toast.
                    if (!ListUtils.isEmpty(beans)) {
                        list = beans;
                        ll_tip.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        tv_describe.setVisibility(View.GONE);
                        tv_result.setVisibility(View.VISIBLE);
                        tv_result.setText("共查询出" + list.size() + "条数据");
                        // A new adapter is built for every result set and must exist before it is
                        // set on the list.
                        getAdapter(list);
                        listView.setAdapter(adapter);
                        if (type == 1 && loadDialog != null && loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                    } else {
                        ToastUtil.show("此题没查到");
                    }

                }

                @Override
                public void fail(String errMsg) {
                    if (type == 1 && loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    ToastUtil.show(errMsg);
                }
            });
        } else {
            ToastUtil.show("请输入搜索内容");
        }
    }

    private void getAdapter(List<TestQuestionBean> list) {
        adapter = new CommonAdapter<TestQuestionBean>(activity, list, R.layout.item_test_search) {
            @Override
            public void convert(ViewHolder helper, TestQuestionBean item, int position) {
                // Each row shows the question text with every literal "sign" turned into "%", the
                // same substitution used for the detail page.
                helper.setText(R.id.content, item.getTestQuestion().replace("sign", "%"));
            }
        };
    }

    // 检查购买权限
    public void checkBuy(final int subjectId) {
        // Reloads the user, then posts the RSA-encrypted user id and phone with the subject id to
        // read the search-card status for that subject.
        user = UserTask.getInstance().getUser();
        if (user != null) {
            Map<String, String> params = new HashMap<>();
            String key1 = SafeUtil.rsaEncrypt(user.getUser_id() + "", 3);
            String key2 = SafeUtil.rsaEncrypt(user.getUser_phone(), 3);
            params.put("key1", key1);
            params.put("key2", key2);
            params.put("int1", String.valueOf(subjectId));
            params.put("requestType", String.valueOf(2));
            OkHttpUtils.post().url("https://www.examapp.example/api/card/check").params(params).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            ToastUtil.show(R.string.submit_fail_message);
                            // The cached flag key joins user id, subject id and "2"; user 12 with
                            // subject 3 gives "1232". A network error clears the flag.
                            PreferenceUtil.putBoolean(user.getUser_id() + "" + subjectId + "2", false);
                        }

                        @Override
                        public void onResponse(String result, int i) {
                            // The flag is cleared before parsing, so only an "ok" state can leave
                            // it true.
                            PreferenceUtil.putBoolean(user.getUser_id() + "" + subjectId + "2", false);
                            if (!TextUtils.isEmpty(result)) {
                                RetStringResult resultObject = JsonUtil
                                        .fromJson(result, RetStringResult.class);
                                if (resultObject != null) {
                                    if ("ok".equals(resultObject.getState())) {
                                        isBuy = true;
                                        PreferenceUtil.putBoolean(user.getUser_id() + "" + subjectId + "2", true);
                                        cardBuy = JsonUtil.fromJson(resultObject.getData(), TestLibraryCardBuy.class);
                                        // Remaining searches are the card's total minus used; 10
                                        // total and 4 used shows 6.
                                        tv_free.setText("搜题卡搜索剩余"
                                                + (cardBuy.getSearch_count() - cardBuy.getSearch_used_count()) + "次");
                                    } else {
                                        isBuy = false;
                                        // Any other state shows the data as the count of free
                                        // tries left, or the server message when the data is
                                        // empty.
                                        if (!TextUtils.isEmpty(resultObject.getData())) {
                                            tv_free.setText("每日免费体验：剩余" + resultObject.getData() + "次");
                                        } else {
                                            ToastUtil.show(resultObject.getMessage());
                                        }

                                    }
                                } else {
                                    ToastUtil.show(R.string.tip_parse_error);
                                }
                            } else {
                                ToastUtil.show(R.string.submit_fail_message);
                            }
                        }
                    });
        } else {
            ToastUtil.show("请登录");
        }
    }

    private void loadData(TestQuestionBean bean, long cardId) {
        // Opens the tapped question's detail page through jumpSearchTest.
        jumpSearchTest(bean);
    }


    private void showTipDialog(String msg) {
        CommonDialog.getDialog(activity, "温馨提示：", msg, "取消", "购买", new OnButtonClick() {
            @Override
            public void button01ClickListener() {

            }

            @Override
            public void button02ClickListener() {
                IntentTask.getInstance().jumpActivity(QuestionSearchFragment.this.getActivity(),
                        TestCardBuyActivity.class, 200);
            }
        });
    }

    private void jumpSearchTest(TestQuestionBean bean) {
        // Builds a standalone HTML page for one question and opens it in the in-app web screen.
        StringBuilder html = new StringBuilder();

        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><meta http-equiv=\"Cache-Control\" " +
                "content=\"no-cache\"><meta name=\"full-screen\" content=\"yes\"><meta name=\"x5-fullscreen\" content=\"true\">" +
                "<title>试题详情</title></head><body><p>");
        String type = bean.getTestQuestionType();
        // Type codes "1", "2" and "3" prefix a label for single choice, true/false and multiple
        // choice; any other code gets no label.
        if ("1".equals(type)) {
            html.append("【单选题】");
        } else if ("2".equals(type)) {
            html.append("【判断题】");
        } else if ("3".equals(type)) {
            html.append("【多选题】");
        }
        html.append(bean.getTestQuestion());

        html.append("</p><p>&nbsp;");
        // The first two options are always written; options 3 and 4 and the three extra data
        // fields each add a paragraph only when non-empty.
        html.append(bean.getTestAnswer1());
        html.append("</p><p>&nbsp;");
        html.append(bean.getTestAnswer2());
        html.append("</p>");

        if (!TextUtils.isEmpty(bean.getTestAnswer3())) {
            html.append("<p>&nbsp;");
            html.append(bean.getTestAnswer3());
            html.append("</p>");
        }
        if (!TextUtils.isEmpty(bean.getTestAnswer4())) {
            html.append("<p>&nbsp;");
            html.append(bean.getTestAnswer4());
            html.append("</p>");
        }
        if (!TextUtils.isEmpty(bean.getTestData30())) {
            html.append("<p>&nbsp;");
            html.append(bean.getTestData30());
            html.append("</p>");
        }

        if (!TextUtils.isEmpty(bean.getTestData28())) {
            html.append("<p>&nbsp;");
            html.append(bean.getTestData28());
            html.append("</p>");
        }
        if (!TextUtils.isEmpty(bean.getTestData27())) {
            html.append("<p>&nbsp;");
            html.append(bean.getTestData27());
            html.append("</p>");
        }
        html.append("<p>&nbsp;<span style=\"color: #000000;\">答案&nbsp;：</span><span style=\"color: #FF0000;\">");
        String answer = bean.getTestRightAnswer();
        if (!TextUtils.isEmpty(answer)) {
            // The stored answer loses its last two characters before the lookup in mapAnswer, so
            // an answer five characters long is looked up by its first three.
            html.append(CommonApplication.mapAnswer.get(answer.substring(0, answer.length() - 2)));
        }
        html.append("</span></p>" +
                "</body></html>");
        // The "sign" to "%" substitution runs over the whole page, markup included, just before it
        // is handed to the web screen.
        IntentTask.getInstance().jumpUserWebActivity(activity, html.toString().replace("sign", "%"), "试题详情", false);

    }

}
