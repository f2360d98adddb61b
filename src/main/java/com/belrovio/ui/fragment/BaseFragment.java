/*
 * A base fragment that inflates its layout once and caches it, then calls the subclass's lazyLoad
 * only when both isInit and the user-visible hint are true. onCreateView stores the host activity,
 * which the immersion-bar, title-bar and permission helpers all use, so those helpers need the
 * view to have been created first. Runtime permissions go through requestPermission, which either
 * calls permissionSuccess at once or asks the system and calls it later from
 * onRequestPermissionsResult. Nothing in this class reports a denied permission.
 */
package com.belrovio.ui.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belrovio.R;
import com.belrovio.ui.view.CustomProgress;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {
    /**
     * Assigned on the first onCreateView, so any helper that uses it before then sees null.
     */
    public Activity activity;
    private View view;
    /**
     * isInit becomes true once the view is inflated, and isLoad once lazyLoad has run. onDestroy
     * clears both.
     */
    protected boolean isInit = false;
    protected boolean isLoad = false;
    /**
     * 加载弹框
     */
    protected CustomProgress loadDialog;

    /**
     * requestPermission overwrites this with the caller's code, so only results for the most
     * recent request reach permissionSuccess.
     */
    private int REQUEST_CODE_PERMISSION = 0x99;
    //api的请求方式
    protected int apiCallType = 2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached view without inflating again or calling isCanLoadData, so
        // a recreated view hierarchy reuses the same view objects.
        if (view == null) {
            activity = getActivity();
            loadDialog  = new CustomProgress(activity);
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            view = inflater.inflate(setContentView(), container, false);
            isInit = true;
            // If the fragment is already visible when the view is created, data loads immediately
            // instead of waiting for a visibility change.
            isCanLoadData();
        }
        return view;
    }


    /**
     * 初始化沉浸式
     * Init immersion bar.
     *
     * @param isDarkFont  true:状态栏的字体是黑色的,false:状态栏字体是白色的
     *                    意义: 主要是状态栏背景是白色的话,状态栏字体就要是黑色,反之亦然
     */
    public void ImmersionBar(boolean isDarkFont) {
        ImmersionBar.with(activity)
                .transparentBar()
                .fullScreen(false)
                .statusBarDarkFont(isDarkFont)
                .navigationBarDarkIcon(true)
                .navigationBarColor("#ffffff")
                .init();
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     *
     * @param isDarkFont  true:状态栏的字体是黑色的,false:状态栏字体是白色的
     *                    意义: 主要是状态栏背景是白色的话,状态栏字体就要是黑色,反之亦然
     */
    public void ImmersionBar(boolean isDarkFont,String str) {
        ImmersionBar.with(activity)
                .transparentBar()
                .fullScreen(false)
                .statusBarDarkFont(isDarkFont)
                .statusBarColor(str)
                .navigationBarDarkIcon(true)
                .navigationBarColor("#ffffff")
                .init();
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     *
     * @param isDarkFont  true:状态栏的字体是黑色的,false:状态栏字体是白色的
     *                    意义: 主要是状态栏背景是白色的话,状态栏字体就要是黑色,反之亦然
     */
    public void ImmersionBar(Fragment fragment,boolean isDarkFont,String str) {
        ImmersionBar.with(fragment)
                .transparentBar()
                .fullScreen(false)
                .statusBarDarkFont(isDarkFont)
                .statusBarColor(str)
                .navigationBarDarkIcon(true)
                .navigationBarColor("#ffffff")
                .init();
    }

    /**
     * 动态设置布局管理器的高度
     * @param linSta
     */
    public void ImmersionBarHight (View linSta){
        ViewGroup.LayoutParams layoutParams = linSta.getLayoutParams();
        // Changes the height on the existing params object to the status bar height in pixels. The
        // view must already have layout params, or this line throws.
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isResumed();
        // Each visibility change re-checks the gate. Becoming visible calls lazyLoad again, even
        // if it already ran. Becoming hidden after a load calls stopLoad.
        isCanLoadData();

    }

    public ImageButton backClick() {
        // The inflated layout must contain R.id.back, or the listener call fails on a null view.
        ImageButton imageButton = findView(R.id.back);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        return imageButton;
    }

    public TextView setCenterTitle(String s) {
        TextView title = findView(R.id.title);
        title.setText(s);
        return title;
    }

    public ImageButton rightClick() {
        ImageButton imageButton = findView(R.id.btn_right);
        // Like backClick, the right button finishes the host activity.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        return imageButton;
    }

    public ImageButton rightImageButton() {
        return findView(R.id.btn_right);
    }

    /**
     * Looks up the same id as rightImageButton, so the layout decides which of the two getters is
     * valid. A mismatched type fails at the caller's assignment.
     */
    public TextView rightButton() {
        return findView(R.id.btn_right);
    }

    abstract protected int setContentView();

    abstract protected void lazyLoad();

    public void isCanLoadData() {
        if (!isInit) {
            return;
        }

        // Example: isInit true and visible, so lazyLoad runs and isLoad becomes true. If the
        // fragment is later hidden, stopLoad runs. If it was never loaded, a hidden fragment does
        // nothing.
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        } else if (isLoad) {
            stopLoad();
        }
    }

    /**
     * Empty hook that subclasses override to cancel work when the fragment becomes hidden after
     * loading.
     */
    protected void stopLoad() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isInit = false;
        isLoad = false;
    }

    protected View getContentView() {
        return view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) getContentView().findViewById(id);
    }

    /**
     * 设置网络访问类型 get method
     *
     * @param apiCallType
     */
    public void setApiCallType(int apiCallType) {
        this.apiCallType = apiCallType;
    }


    //fragment 的可见不可见切换回调
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            getUserVisibleHint();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            getUserVisibleHint();
        }
    }

    /**
     * Example: if every permission is already granted, permissionSuccess(requestCode) runs
     * synchronously. Otherwise only the permissions from getDeniedPermissions are sent to the
     * system.
     */
    public void requestPermission(String[] permissions, int requestCode) {
        REQUEST_CODE_PERMISSION = requestCode;
        if (checkPermissions(permissions)) {
            permissionSuccess(REQUEST_CODE_PERMISSION);
        } else {
            List<String> needPermissions = getDeniedPermissions(permissions);
            requestPermissions(needPermissions.toArray(new String[needPermissions.size()]), REQUEST_CODE_PERMISSION);
        }
    }


    protected void permissionSuccess(int requestCode) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results carrying another request code are ignored, and so is an empty grantResults
        // array.
        if (requestCode != REQUEST_CODE_PERMISSION || grantResults.length == 0) {
            return;
        }
        // A single denied entry drops the whole request, so permissionSuccess runs only when every
        // requested permission is granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        permissionSuccess(REQUEST_CODE_PERMISSION);
    }

    public boolean checkPermissions(String[] permissions) {
        // Below API 23, permissions are granted at install time, so there is nothing to check at
        // runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            // A permission is requested if it is not granted, or if the system says a rationale
            // should be shown.
            if (ContextCompat.checkSelfPermission(activity,
                    permission) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                needRequestPermissionList.add(permission);
            }
        }
        return needRequestPermissionList;
    }

}
