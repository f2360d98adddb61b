/*
 * Searches locally stored practical exam questions for the current subject and shows the matches
 * as a generated HTML page. On load it reads the subject id from the activity's "bundle" extra and
 * starts an async pass that copies each matching question's first answer into testdata4. It then
 * wires up the search box, the clear icon, the search button and the radio group. The radio group
 * sets the shared select clause to match either the question text or testdata4. Typing five or
 * more characters, or pressing the button, runs searchTestQuestion, which builds the page and
 * hands it to IntentTask to open.
 */
package cyvetix.com.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.belrovio.CommonApplication;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.ListUtils;
import com.belrovio.util.ToastUtil;

import java.util.List;

import cyvetix.com.R;
import cyvetix.com.task.IntentTask;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

import alleren.com.bean.TestQuestionBean;

/**
 * 实操考题-题目搜索
 */
public class TestDoSearchFragment extends BaseFragment implements View.OnClickListener {
    private EditText etSearch;
    private View ivClear;
    private Button btnSearch;
    /**
     * Read once in lazyLoad and spliced into every where clause, so it must be set before initDB
     * or any search runs.
     */
    private int subjectId;

    /**
     * Holds the list from whichever callback ran last, initDB or a search; each callback
     * overwrites it.
     */
    private List<TestQuestionBean> list;
    /**
     * LitePal where clause with one ? placeholder for the LIKE pattern; it stays null until a
     * radio button is checked, and searchTestQuestion then falls back to the question-text clause.
     */
    private String select;


    @Override
    protected int setContentView() {
        return R.layout.fragment_test_do_search;
    }

    @Override
    protected void lazyLoad() {
        // subjectId is read before initDB because the backfill query embeds it; a missing "bundle"
        // extra makes getInt throw here.
        subjectId = activity.getIntent().getBundleExtra("bundle").getInt("subjectId");
        // initDB runs asynchronously, so a search started straight away may run before the
        // testdata4 values it writes are saved.
        initDB();
        etSearch = (EditText) findView(R.id.et_search);
        ivClear = findView(R.id.icon_clear);
        ivClear.setOnClickListener(this);
        btnSearch = (Button) findView(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Auto-search fires on every edit while the text has at least five characters, so
                // typing a sixth character runs a second query. The length check uses the
                // untrimmed text, but the query uses the trimmed text.
                if (!TextUtils.isEmpty(editable)) {
                    if (editable.length() >= 5) {//超过一定长度立即搜索
                        searchTestQuestion(editable.toString().trim());
                    }
                }
                // The clear icon shows only while the box holds text, so emptying the box by any
                // means hides it.
                if (!TextUtils.isEmpty(editable)) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });

        RadioGroup group = (RadioGroup) findView(R.id.radioGroup);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Both branches keep the same subject and testdata3 filters and differ only in the
                // column matched by LIKE: question text or testdata4.
                if (i == R.id.radioQuestion) {
                    etSearch.setHint("请输入问题连着的4—5个字");
                    select = "testquestion like ? and testsubjectid = " + subjectId + " and testdata3 =2";
                } else if (i == R.id.radioOption) {
                    etSearch.setHint("请输入选项A连着的4—5个字");
                    select = "testdata4 like ? and testsubjectid = " + subjectId + " and testdata3 =2";
                }
            }
        });
    }

    /**
     * 为testdata4为空的考题写入选项A，供按选项搜索
     */
    private void initDB() {
        // Selects this subject's questions whose testdata4 is still null, copies answer 1 into
        // testdata4 and saves each bean by its id. Rows already filled are never selected, so
        // repeated loads rewrite nothing. An empty result writes nothing.
        DataSupport.where("testdata4 is null and testsubjectid = " + subjectId + " and testdata3 =2").findAsync(TestQuestionBean.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                if (!ListUtils.isEmpty(t)) {
                    list = (List<TestQuestionBean>) t;
                    for (int i = 0; i < list.size(); i++) {
                        TestQuestionBean bean = list.get(i);
                        bean.setTestData4(bean.getTestAnswer1());
                        bean.update(bean.getId());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSearch://搜索
                // The button stays disabled and relabelled until the query callback, or the
                // empty-input branch, restores it. This path passes the text untrimmed, unlike
                // auto-search.
                btnSearch.setClickable(false);
                btnSearch.setText("正在搜索,请稍等...");
                searchTestQuestion(etSearch.getText().toString());
                break;
            case R.id.icon_clear:
                // Setting empty text triggers afterTextChanged, which hides this icon.
                etSearch.setText("");
                break;
        }
    }

    /**
     * 搜索
     */
    private void searchTestQuestion(String sstring) {
        // Empty input only resets the button and shows a prompt. Otherwise the text is wrapped in
        // % wildcards (input "abcd" becomes "%abcd%"). The async callback restores the button,
        // then builds the results page or shows a not-found toast.
        if (!TextUtils.isEmpty(sstring)) {
            if (TextUtils.isEmpty(select))
                select = "testquestion like ? and testsubjectid = " + subjectId + " and testdata3 =2";
            DataSupport.where(select, "%" + sstring + "%").findAsync(TestQuestionBean.class).listen(new FindMultiCallback() {
                @Override
                public <T> void onFinish(List<T> t) {
                    btnSearch.setClickable(true);
                    btnSearch.setText("搜索");
                    if (!ListUtils.isEmpty(t)) {
                        list = (List<TestQuestionBean>) t;
                        StringBuilder sb = new StringBuilder();
                        // The page head declares UTF-8 and a mobile viewport, disables caching and
                        // requests full screen.
                        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">" +
                                "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
                                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                                "<meta http-equiv=\"Cache-Control\" content=\"no-cache\">" +
                                "<meta name=\"full-screen\" content=\"yes\">" +
                                "<meta name=\"x5-fullscreen\" content=\"true\">" +
                                "<title>实操考题—搜索结果</title></head><body>");
                        // Each match becomes a block in this order: a red chapter line if present,
                        // then a label for question type "1", "2" or "3" (any other value gets
                        // none), then the question text. Optional media follows, then answers 1
                        // and 2 always. Answers 3 and 4 and three extra data fields appear only
                        // when non-empty, and the answer line comes last.
                        for (int i = 0; i < list.size(); i++) {
                            TestQuestionBean bean = list.get(i);
                            if (!TextUtils.isEmpty(bean.getTestChapters())) {
                                sb.append("<p style=\"color:red\">&nbsp;").append(bean.getTestChapters()).append("</p>");
                            }
                            sb.append("<p>");
                            String type = bean.getTestQuestionType();
                            if ("1".equals(type)) {
                                sb.append("【单选题】");
                            } else if ("2".equals(type)) {
                                sb.append("【判断题】");
                            } else if ("3".equals(type)) {
                                sb.append("【多选题】");
                            }
                            sb.append(bean.getTestQuestion()).append("</p>");
                            if (!TextUtils.isEmpty(bean.getTestQuestionImage())) {
                                sb.append("<p>&nbsp;");
                                // A media path ending in ".mp4" becomes a full-width video with
                                // the download control hidden; any other path is shown as a
                                // full-width image.
                                if (bean.getTestQuestionImage().endsWith(".mp4")) {
                                    sb.append("<video src=\"" + bean.getTestQuestionImage() + "\" controls=\"controls\" controlslist=\"nodownload\" width=\"100%\">\n" +
                                            "手机不支持\n" +
                                            "</video>");
                                } else {
                                    sb.append("<img src=\"").append(bean.getTestQuestionImage()).append("\" width=\"100%\"/>");
                                }
                                sb.append("</p>");
                            }
                            sb.append("<p>&nbsp;").append(bean.getTestAnswer1()).append("</p>");
                            sb.append("<p>&nbsp;").append(bean.getTestAnswer2()).append("</p>");
                            if (!TextUtils.isEmpty(bean.getTestAnswer3())) sb.append("<p>&nbsp;").append(bean.getTestAnswer3()).append("</p>");
                            if (!TextUtils.isEmpty(bean.getTestAnswer4())) sb.append("<p>&nbsp;").append(bean.getTestAnswer4()).append("</p>");
                            if (!TextUtils.isEmpty(bean.getTestData30())) sb.append("<p>&nbsp;").append(bean.getTestData30()).append("</p>");
                            if (!TextUtils.isEmpty(bean.getTestData28())) sb.append("<p>&nbsp;").append(bean.getTestData28()).append("</p>");
                            if (!TextUtils.isEmpty(bean.getTestData27())) sb.append("<p>&nbsp;").append(bean.getTestData27()).append("</p>");
                            sb.append("<p>&nbsp;<span style=\"color: #000000;\">答案&nbsp;：</span><span style=\"color: #FF0000;\">");
                            String rightAnswer = bean.getTestRightAnswer();
                            // The last two characters of the right answer are cut off before the
                            // lookup in CommonApplication.mapAnswer, so a 5-character value is
                            // looked up by its first 3 characters. An empty answer leaves the red
                            // span empty.
                            if (!TextUtils.isEmpty(rightAnswer)) sb.append(CommonApplication.mapAnswer.get(rightAnswer.substring(0, rightAnswer.length() - 2)));
                            sb.append("</span></p>");
                        }
                        // The script defines finish(), which calls finishWeb on an object the page
                        // reaches as webView.
                        sb.append("<script type=\"application/javascript\">\n" +
                                "        function finish() {\n" +
                                "            webView.finishWeb();\n" +
                                "        }\n" +
                                "    </script>").append("</body></html>");
                        String sb1 = sb.toString();
                        // Every literal "sign" anywhere in the finished markup, including inside
                        // question text, is turned into "%".
                        sb1 = sb1.replace("sign", "%");
                        // The HTML string itself is passed as the page content, together with the
                        // page title.
                        IntentTask.getInstance().jumpUserWebActivity(activity, sb1, "实操考题—搜索结果", false);
                    } else {
                        ToastUtil.show("此题没查到");
                    }
                }
            });
        } else {
            btnSearch.setClickable(true);
            btnSearch.setText("搜索");
            ToastUtil.show("请输入搜索内容");
        }
    }
}
