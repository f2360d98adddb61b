/*
 * Shows the app's about screen: the installed version, a filing-number link, rows that open the
 * service terms and privacy policy pages, an update check, and a list of service phone numbers.
 * lazyLoad finds and wires the views, then iniPhones sends a GET request with the user's phone and
 * stored location. On an accepted response, the returned list is stored in the static
 * ApiKit.phones field. addView then inflates one phone_item row per entry into rl_service_tel, and
 * tapping a row opens the dialer through CallPhone.
 */
package cyvetix.com.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import cyvetix.com.R;
import cyvetix.com.bean.ServicePhoneBean;
import cyvetix.com.bean.User;
import cyvetix.com.newkzbd.utlis.HttpJsonUtlis;
import cyvetix.com.task.IntentTask;
import cyvetix.com.task.UpdateTask;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.ApiKit;
import cyvetix.com.utils.PreferenceUtil;

import okhttp3.Call;

public class AboutUsFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_version;
    private TextView tv_tel;
    private TextView tv_check_version;
    private LinearLayout rl_service_tel;
    private TextView beiAn;

    @Override
    protected int setContentView() {
        return R.layout.fragment_about_us;
    }

    @Override
    protected void lazyLoad() {
        tv_version = (TextView) findView(R.id.tv_version);
        tv_tel = (TextView) findView(R.id.tv_tel);
        tv_check_version = (TextView) findView(R.id.tv_check_version);
        RelativeLayout checkLayout = findView(R.id.rl_check_version);
        RelativeLayout serviceLayout = findView(R.id.rl_service_clause);
        checkLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        backClick();
        setCenterTitle("关于");
        rightClick().setVisibility(View.GONE);
        // getPackageInfo is called three times here, and each call queries the PackageManager
        // again. For example, versionName "2.1" and versionCode 21 display as "2.1(21)", while the
        // check-version label shows just "2.1".
        tv_version.setText(getPackageInfo().versionName + "(" + getPackageInfo().versionCode + ")");
        tv_check_version.setText(getPackageInfo().versionName);
        findView(R.id.privacy).setOnClickListener(this);
        rl_service_tel = findView(R.id.rl_service_tel);
        beiAn = findView(R.id.beiAn);
        // Html.fromHtml turns the anchor tag into a link span over the label text, and the link
        // target is kept in that span.
        beiAn.setText(Html.fromHtml("<a href='https://beian.miit.gov.cn'>APP备案编号：豫ICP备15003082号-11A</a>"));
        // 使文本有超链接的功能
        beiAn.setMovementMethod(LinkMovementMethod.getInstance());
        // The phone list is requested only after rl_service_tel has been found, because the
        // response callback's addView inflates rows into it.
        iniPhones();
    }

    /**
     * 渲染数据
     */
    public void addView() {
        // Rows come from the static ApiKit.phones list, not from a parameter, so this renders
        // whatever list was stored last. Each call appends rows and never removes earlier ones.
        if (ApiKit.phones != null) {
            for (ServicePhoneBean.DataDTO dataDTO : ApiKit.phones) {
                // The row is inflated without a parent and is attached to rl_service_tel only at
                // the end of the loop body.
                View view = LayoutInflater.from(activity).inflate(R.layout.phone_item, null);
                TextView tv_title = view.findViewById(R.id.title);
                tv_title.setText(dataDTO.getName());
                TextView tv_phone = view.findViewById(R.id.tv_phone);
                tv_phone.setText(dataDTO.getPhone());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures this loop's dataDTO, so each row dials its own
                        // number.
                        CallPhone(dataDTO.getPhone());
                    }
                });
                rl_service_tel.addView(view);
            }
        }
    }

    /**
     * 获取服务电话号码
     */
    private void iniPhones() {
        // With no logged-in user, the request is still sent, with an empty phone parameter.
        User user = UserTask.getInstance().getUser();
        String phone = "";
        if (user != null) phone = user.getUser_phone();
        String url = ApiKit.getInstance().areaLine();
        OkHttpUtils.get().url(url)
                .addParams("sectionId", "")
                .addParams("phone", phone)
                .addParams("latitude", PreferenceUtil.getString("latitude"))
                .addParams("longitude",PreferenceUtil.getString("longitude"))
                .addParams("city",PreferenceUtil.getString("city"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only a toast with the exception message appears,
                        // and no rows are added.
                        ToastUtil.show("数据获取失败" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Only responses accepted by HttpJsonUtlis.isOk replace ApiKit.phones and
                        // trigger rendering. Any other response leaves both the list and the
                        // screen unchanged.
                        if (HttpJsonUtlis.isOk(s)) {
                            ApiKit.phones = ServicePhoneBean.objectFromData(s).getData();
                            addView();
                        }
                    }
                });
    }

    /**
     * 拨叫电话
     *
     * @param telPhone
     */
    public void CallPhone(final String telPhone) {
        Intent intent = new Intent();
        // ACTION_DIAL opens the dialer with the number filled in, and the user still has to press
        // call. No call permission is needed for this.
        intent.setAction(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + telPhone);
        intent.setData(data);
        // The intent is checked before startActivity, so a device with no app that handles dialing
        // gets the fallback toast instead.
        if (IntentUtil.getInstance().checkIntent(activity, intent)) {
            startActivity(intent);
        } else {
            ToastUtil.show("调取手机拨号失败，请手动拨号：13800000000");
        }
    }

    @Override
    public void onClick(View v) {
        // The two page rows open a web activity with a page address and a title. The version row
        // hands UpdateTask the version label and true.
        switch (v.getId()) {
            case R.id.rl_service_clause:
                IntentTask.getInstance().jumpUserWebActivity(activity, "http://www.exam-app.example/files/html/user.html", "用户服务协议", false);
                break;
            case R.id.privacy:
                IntentTask.getInstance().jumpUserWebActivity(activity, "http://www.exam-app.example/files/html/privacyPolicy.html", "隐私政策", false);
                break;
            case R.id.rl_check_version:
                UpdateTask.getInstance().checkUpdate(activity, tv_check_version, true);
                break;
        }
    }

    /**
     * Returns the PackageInfo for this app's own package. If the lookup throws
     * NameNotFoundException, the stack trace is printed and null is returned.
     */
    private PackageInfo getPackageInfo() {
        PackageInfo pi = null;

        try {
            PackageManager pm = activity.getPackageManager();
            pi = pm.getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

}
