/*
 * Base for the app's screens: onCreate registers each activity with ActivityManager, inflates the
 * subclass layout, then runs initView, getData and setData in that order, and wires an optional
 * back view to finish. Helpers configure the status and navigation bars through ImmersionBar and
 * fetch common title-bar views. requestPermission remembers the latest request code and calls
 * permissionSuccess at once when everything is already granted. Otherwise it asks the system and
 * routes the answer to permissionSuccess or permissionFail. onResume and onPause forward to JPush
 * only while the isYES preference is true, and onDestroy dismisses the loading dialog and
 * unregisters the activity.
 */
package com.belrovio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.belrovio.R;
import com.belrovio.ui.view.CustomProgress;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.PreferenceUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Same object as this; kept so anonymous listeners and the ImmersionBar helpers can reference
     * the activity.
     */
    public Activity activity;
    /**
     * Loading dialog created in onCreate for every screen; onDestroy dismisses it if it is still
     * showing.
     */
    public CustomProgress loadDialog;
    /**
     * Request code of the most recent requestPermission call; onRequestPermissionsResult ignores
     * results carrying any other code.
     */
    private int REQUEST_CODE_PERMISSION = 0x99;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity and loadDialog are set before the subclass hooks below run, so those hooks can
        // use them.
        activity = this;
        loadDialog = new CustomProgress(this);
        // Registered here and removed again in onDestroy through finishActivity.
        ActivityManager.getActivityManager().addActivity(this);
        // The layout is set before initView so subclasses can find their views there, and getData
        // and setData run with views already bound; for example, SelectActivity sets its list's
        // choice mode in getData.
        setContentView(getLayoutId(savedInstanceState));
        initView();
        getData();
        setData();
        // The back view is optional: layouts without R.id.back simply get no handler.
        View back = findView(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * 状态栏和底部导航栏判断是否还原
     *
     * @param statusBarDartFont 字体颜色
     */
    public void ImmersionBar(boolean statusBarDartFont) {
        // Transparent bars without full-screen layout, with dark navigation icons on a white
        // navigation bar; the flag picks dark or light status bar text.
        ImmersionBar
                .with(activity)
                .transparentBar()
                .fullScreen(false)
                .statusBarDarkFont(statusBarDartFont)
                .navigationBarDarkIcon(true)
                .navigationBarColor("#ffffff")
                .init();
    }

    /**
     * 隐藏状态栏
     *
     * @param window
     */
    public void ImmersionHideBar(Window window) {
        ImmersionBar.hideStatusBar(window);
    }

    /**
     * 判断是否有导航栏（结果未使用）
     *
     * @param activity
     */
    public void ImmersionHideNavBar(Activity activity) {
        ImmersionBar.hasNavigationBar(activity);
    }

    /**
     * 当前页面全屏模式
     *
     * @param statusBarDartFont
     */
    public void ImmersionfullScreenBar(boolean statusBarDartFont) {
        // Same as ImmersionBar(boolean) except that fullScreen(false) is not set.
        ImmersionBar
                .with(activity)
                .transparentBar()
                .statusBarDarkFont(statusBarDartFont)
                .navigationBarDarkIcon(true)
                .navigationBarColor("#ffffff")
                .init();
    }

    /**
     * 恢复隐藏部分并设置颜色
     *
     * @param statusBarDartFont
     * @param color
     */
    public void ImmersionBar(boolean statusBarDartFont, String color) {
        // Like ImmersionBar(boolean), plus a status bar color given as a string such as "#ffffff".
        ImmersionBar
                .with(activity)
                .transparentBar()
                .fullScreen(false)
                .statusBarDarkFont(statusBarDartFont)
                .statusBarColor(color)
                .navigationBarDarkIcon(true)
                .navigationBarColor("#ffffff")
                .init();
    }

    public void ImmersionBarHight(View v) {
        // Gives v full width and the status bar's height, so it can act as a spacer under a
        // transparent status bar; these params suit a view whose parent is a LinearLayout.
        v.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ImmersionBar.getStatusBarHeight(this)));
    }

    public void ImmersionBarHightRelativeLayout(View v) {
        // Same sizing for a view inside a RelativeLayout; the params type has to match the parent
        // layout.
        v.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ImmersionBar.getStatusBarHeight(this)));
    }

    /**
     * 全屏模式
     */
    public void fullScreen() {
        // Below API 21 this does nothing; from 21 on, content is laid out behind a transparent
        // status bar, and the stable flag keeps the layout from shifting as the bars change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 布局ID
     *
     * @param bundle
     * @return
     */
    protected abstract int getLayoutId(Bundle bundle);

    /**
     * 初始化布局控件
     */
    protected abstract void initView();

    /**
     * 获取Bundle传参
     */
    protected abstract void getData();

    protected abstract void setData();

    protected <T extends View> T findView(int id) {
        // Unchecked cast: the caller's declared type decides T, so a mismatch shows up as a
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    //返回
    public ImageButton backClick() {
        // Requires the layout to contain R.id.back as an ImageButton; otherwise this throws.
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return back;
    }

    //title标题
    public TextView setCenterTitle(String name) {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(name);
        return title;
    }

    //btn_right 左右
    public ImageButton rightClick() {
        // The right button also just finishes the activity; callers that want other behaviour
        // replace the listener on the returned view.
        ImageButton btnRight = (ImageButton) findViewById(R.id.btn_right);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return btnRight;
    }

    //btn_right 左右
    public ImageButton rightImageClick() {
        // rightImageClick and rightButton read the same id with different casts; use the one that
        // matches the layout, because an ImageButton is not a TextView.
        return (ImageButton) findViewById(R.id.btn_right);
    }

    public TextView rightButton() {
        return (TextView) findViewById(R.id.btn_right);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving the activity's
        // window.
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        super.onDestroy();
        // Removes this activity from the list it was added to in onCreate.
        ActivityManager.getActivityManager().finishActivity(this);
    }

    public void requestPermission(String[] permissions, int requestCode) {
        // Overwrites the stored code, so only the latest request's result is handled; for example,
        // calling with 7 and then receiving a result for 7 triggers permissionSuccess(7) or
        // permissionFail(7).
        this.REQUEST_CODE_PERMISSION = requestCode;
        // When everything is already granted, including the case of an empty permissions array,
        // success is reported synchronously and no dialog appears.
        if (checkPermissions(permissions)) {
            permissionSuccess(REQUEST_CODE_PERMISSION);
        } else {
            List<String> needPermissions = getDeniedPermissions(permissions);
            // Only the missing permissions are asked for; the answer arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[needPermissions.size()]), REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Empty hooks for subclasses to override; both receive the stored request code.
     */
    protected void permissionSuccess(int requestCode){

    }

    protected void permissionFail(int requestCode){

    }

    /**
     * 检查权限
     *
     * @param permissions
     * @return
     */
    private boolean checkPermissions(String[] permissions) {
        // Before API 23 permissions are granted at install time, so the check always passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {//表示未授权时
                return false;
            }
        }
        return true;
    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            // A permission is requested when it is not granted, or when the system would show a
            // rationale for it.
            if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                needRequestPermissionList.add(permission);
            }
        }
        return needRequestPermissionList;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other codes still go to super but reach neither hook.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (verifyPermissions(grantResults)) {
                permissionSuccess(REQUEST_CODE_PERMISSION);
            } else {
                permissionFail(REQUEST_CODE_PERMISSION);
            }
        }
    }

    /**
     * 确认所有的权限是否都已授权
     *
     * @param grantResults
     * @return
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty grantResults array counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void startAppSettings() {
        // Opens the system details page for this app's own package, where the user can change its
        // permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read again on every resume and pause and defaults to false, so a change
        // takes effect at the next lifecycle call.
        boolean isYes = PreferenceUtil.getBoolean("isYES", false);
        if (isYes) {
            JPushInterface.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        boolean isYes = PreferenceUtil.getBoolean("isYES", false);
        if (isYes) {
            JPushInterface.onPause(this);
        }
    }
}
