/*
 * Shows the signed-in user's profile and lets them change each field and their avatar. onResume
 * copies the user from UserTask into the views, and onClick sends each row to the login screen
 * when no user is loaded, to a shared two-option bottom popup, or to PersonInfoEditActivity with a
 * per-field request code. Results come back through onActivityResult: text edits go to updateInfo,
 * which saves the field on the server and, on success, updates the view and the in-memory user and
 * writes the user back as encrypted JSON under the "user" preference key. The avatar path takes a
 * camera or gallery image through a circular crop, compresses it on background threads and uploads
 * it, then stores the returned URL the same way.
 */
package cyvetix.com.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.belrovio.callback.JSONCallback;
import com.belrovio.interfaces.OnButtonClick;
import com.belrovio.logger.Logger;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.ExtraUtil;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import id.zelory.compressor.Compressor;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import cyvetix.com.R;
import cyvetix.com.activity.PersonInfoEditActivity;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.interfaces.CommonCallBack;
import cyvetix.com.popup.CommonDialog;
import cyvetix.com.popup.TopPopup;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.CommonUtil;
import cyvetix.com.utils.PreferenceUtil;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

public class PersonInfoFragment extends BaseFragment implements View.OnClickListener {
    private ImageView iv_head;
    private TextView tv_nick, tv_autograph, tv_invite, tv_phone, tv_location, tv_sex;
    /**
     * Snapshot taken in each onResume; every click branch checks it for null to choose between the
     * login redirect and editing, and updateInfo and uploadImageFile change it before saving it.
     */
    private User user;
    /**
     * Created once in getPopupWindow together with bottomView and reused both for choosing an
     * avatar source and for choosing sex.
     */
    private PopupWindow photoWindow;
    private View bottomView;//底部弹窗View
    /**
     * Fetched again on every getPopupWindow call; the caller then overwrites their labels and
     * listeners, so what the two options do depends on which row opened the popup last.
     */
    private TextView tv01, tv02;
    /**
     * Set by openCamera before the capture intent starts, and read back in onActivityResult when
     * the result carries no URI; it then holds whichever image URI was sent to the cropper.
     */
    private Uri outputFileUri;//拍照输出Uri
    /**
     * Banner shown over the screen while a permission request is pending; it is closed in
     * onRequestPermissionsResult and in onDestroy.
     */
    private TopPopup topPopup = new TopPopup("考证宝典将访问您的设备照片用于个人头像信息的更换");

    @Override
    protected int setContentView() {
        return R.layout.fragment_person_info;
    }

    @Override
    protected void lazyLoad() {
        ImmersionBar(true, "#ffffff");
        iv_head = findView(R.id.iv_head);
        tv_nick = findView(R.id.tv_nick);
        tv_autograph = findView(R.id.tv_autograph);
        tv_phone = findView(R.id.tv_phone);
        tv_sex = findView(R.id.tv_sex);
        tv_invite = findView(R.id.tv_invite);
        tv_location = findView(R.id.tv_location);

        // The avatar and all five rows share this fragment as their listener, and onClick tells
        // them apart by view id.
        iv_head.setOnClickListener(this);
        findView(R.id.rl_nick).setOnClickListener(this);
        findView(R.id.rl_autograph).setOnClickListener(this);
        findView(R.id.rl_location).setOnClickListener(this);
        findView(R.id.rl_sex).setOnClickListener(this);
        findView(R.id.rl_invite).setOnClickListener(this);

        backClick();
        setCenterTitle("个人信息");
        rightImageButton().setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so values changed elsewhere, or a login finished after a
        // redirect, appear when the screen comes back.
        user = UserTask.getInstance().getUser();
        if (user != null) {
            CommonUtil.loadUserImage(iv_head, user.getUser_head(), R.mipmap.default_head_icon);
            tv_sex.setText(user.getUser_sex());
            tv_nick.setText(user.getUser_nick());
            // Masks the middle digits, e.g. 13812345678 shows as 138****5678; the length check
            // keeps substring(7, 11) from throwing, so shorter or empty numbers show blank, and
            // characters past the eleventh are not shown.
            if (!TextUtils.isEmpty(user.getUser_phone()) && user.getUser_phone().length() >= 11) {
                tv_phone.setText(user.getUser_phone().substring(0, 3) + "" + "****" + user.getUser_phone().substring(7, 11));
            } else {
                tv_phone.setText("");
            }
            tv_autograph.setText(user.getUser_autograph());
            tv_invite.setText(user.getUser_inviter());
            tv_location.setText(user.getUser_city());
        } else {
            // With no user, every field is cleared so values from an earlier account do not stay
            // on screen.
            iv_head.setImageResource(R.mipmap.default_head_icon);
            tv_sex.setText("");
            tv_nick.setText("");
            tv_phone.setText("");
            tv_autograph.setText("");
            tv_invite.setText("");
            tv_location.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                // Avatar: the popup offers camera or gallery, and each option checks its
                // permission first; when a permission is missing, an explanation dialog appears,
                // cancel does nothing, and agree requests code 3 for the camera or code 1 for
                // storage.
                if (user != null) {
                    getPopupWindow();
                    tv01.setText("拍照");
                    tv02.setText("相册");
                    tv01.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkPermissions(new String[]{Manifest.permission.CAMERA})) {
                                openCamera();
                                photoWindow.dismiss();
                            } else {
                                CommonDialog.getDialog(activity, "权限获取提示", "考证宝典将访问您的相机用于个人头像信息的更换，是否同意获取相机权限？", "取消", "同意", new OnButtonClick() {
                                    @Override
                                    public void button01ClickListener() {

                                    }

                                    @Override
                                    public void button02ClickListener() {
                                        // Code 3 is mapped to openCamera in both permissionSuccess
                                        // and onRequestPermissionsResult.
                                        requestPermission(new String[]{Manifest.permission.CAMERA}, 3);
                                        photoWindow.dismiss();
                                        //展示Pop
                                        topPopup.showPopup(activity, 0);
                                    }
                                });
                            }
                        }
                    });
                    tv02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both storage permissions are checked and requested together, under
                            // code 1, which leads to openPhoto.
                            if (checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                                openPhoto();
                                photoWindow.dismiss();
                            } else {
                                CommonDialog.getDialog(activity, "权限获取提示", "考证宝典将访问您的设备照片用于个人头像信息的更换，是否同意获取相应权限？", "取消", "同意", new OnButtonClick() {
                                    @Override
                                    public void button01ClickListener() {

                                    }

                                    @Override
                                    public void button02ClickListener() {
                                        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                                        photoWindow.dismiss();
                                        //展示Pop
                                        topPopup.showPopup(activity, 0);
                                    }

                                });
                            }
                        }
                    });
                } else {
                    UserTask.getInstance().jumpLoginActivity(getActivity());
                }
                break;
            // Text fields open the editor with the current value, and the request code tells
            // onActivityResult which field came back: 200 nick, 400 signature, 500 city, 600
            // inviter.
            case R.id.rl_nick:
                if (user != null) {
                    jumpActivity(user.getUser_nick(), "编辑昵称", 200);
                } else {
                    UserTask.getInstance().jumpLoginActivity(getActivity());
                }
                break;
            case R.id.rl_autograph:
                if (user != null) {
                    jumpActivity(user.getUser_autograph(), "编辑个性签名", 400);
                } else {
                    UserTask.getInstance().jumpLoginActivity(getActivity());
                }
                break;
            case R.id.rl_location:
                if (user != null) {
                    jumpActivity(user.getUser_city(), "编辑城市", 500);
                } else {
                    UserTask.getInstance().jumpLoginActivity(getActivity());
                }
                break;
            case R.id.rl_sex:
                // Sex has no editor screen; the chosen label is sent straight to updateInfo with
                // index 3.
                if (user != null) {
                    getPopupWindow();
                    tv01.setText("男");
                    tv02.setText("女");
                    tv01.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateInfo(3, "男", "user_sex");
                            photoWindow.dismiss();
                        }
                    });
                    tv02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateInfo(3, "女", "user_sex");
                            photoWindow.dismiss();
                        }
                    });
                } else {
                    UserTask.getInstance().jumpLoginActivity(getActivity());
                }
                break;
            case R.id.rl_invite:
                if (user != null) {
                    // The inviter can be set only while it is empty; once a value exists, the row
                    // shows a toast and the editor does not open.
                    if (TextUtils.isEmpty(user.getUser_inviter())) {
                        jumpActivity(user.getUser_inviter(), "编辑邀请人", 600);
                    } else {
                        ToastUtil.show("无法更换邀请人");
                    }
                } else {
                    UserTask.getInstance().jumpLoginActivity(getActivity());
                }
                break;
        }
    }

    //底部双选项弹窗
    private void getPopupWindow() {
        // The layout is inflated and the window created only on the first call; the isShowing
        // check keeps a visible window from being shown a second time.
        if (null == bottomView) {
            bottomView = View.inflate(activity, R.layout.popup_double_option, null);
            photoWindow = CommonDialog.getPopupWindow(bottomView, R.style.bottomPopup, Gravity.BOTTOM);
        }
        if (!photoWindow.isShowing()) {
            photoWindow.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0);
        }
        TextView tv00 = (TextView) bottomView.findViewById(R.id.tv00);
        tv01 = (TextView) bottomView.findViewById(R.id.tv01);
        tv02 = (TextView) bottomView.findViewById(R.id.tv02);
        // The third option only closes the popup.
        tv00.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoWindow.dismiss();
            }
        });
    }

    @Override
    protected void permissionSuccess(int requestCode) {
        // Base-class callback for permissions already granted; it uses the same code mapping as
        // onRequestPermissionsResult, 1 for the gallery and 3 for the camera.
        switch (requestCode) {
            case 1:
                openPhoto();
                break;
            case 3:
                openCamera();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean hasPermissionDismiss = true;
        //关闭Pop
        topPopup.dismissPopup();
        // The flag stays true unless some grant result is -1 (PackageManager.PERMISSION_DENIED);
        // with an empty permissions array the loop never runs and the action still goes ahead.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == -1) {
                hasPermissionDismiss = false;
                break;
            }
        }
        if (hasPermissionDismiss) {
            switch (requestCode) {
                case 1:
                    openPhoto();
                    break;
                case 3:
                    openCamera();
                    break;
            }
        }
    }

    //相机
    public void openCamera() {
        // getExternalCacheDir can return null when external storage is unavailable, in which case
        // outputFileUri keeps its earlier value. The file name is fixed, so each capture
        // overwrites the last one.
        File path = activity.getExternalCacheDir();
        if (path != null) {
            File file = new File(path.getPath(), "pickImageResult.jpeg");
            // Below API 24 a plain file URI is passed; from 24 on, exposing file URIs to another
            // app throws FileUriExposedException, so a FileProvider content URI is used, and its
            // authority must match the provider declared in the manifest.
            if (Build.VERSION.SDK_INT < 24) {
                outputFileUri = Uri.fromFile(file);
            } else {
                outputFileUri = FileProvider.getUriForFile(activity, "cyvetix.com.fileprovider", file);
            }
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        // When no app can handle the intent, nothing starts and nothing is shown.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Camera and gallery share request code 100; onActivityResult tells them apart by
            // whether the result carries a URI.
            startActivityForResult(cameraIntent, 100);
        }
    }

    //相册
    public void openPhoto() {
        // ACTION_PICK on external images returns the chosen item's content URI in the result
        // intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, is ignored for every request code,
        // crop results included.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    Uri imageUri;
                    // With EXTRA_OUTPUT set, camera apps commonly return no data URI, so the file
                    // URI prepared in openCamera is used; a gallery pick supplies its own URI.
                    if (data == null || data.getData() == null) {
                        // 判断是否是拍照.
                        imageUri = outputFileUri;
                    } else {
                        imageUri = data.getData();
                    }
                    if (null != imageUri) {
                        outputFileUri = imageUri;
                        // The crop is started from the hosting activity, so its result goes to
                        // that activity's onActivityResult and reaches the crop case below only if
                        // the activity passes it on. The crop is oval with a 1:1 ratio, guidelines
                        // on and rotation off.
                        CropImage.activity(imageUri)
                                //显示辅助线
                                .setGuidelines(CropImageView.Guidelines.ON)
                                //圆形裁剪
                                .setCropShape(CropImageView.CropShape.OVAL)
                                .setAspectRatio(1, 1)
                                .setActivityTitle("裁剪图片")
                                .setAllowRotation(false)
                                .start(activity);
                    }else {
                        Logger.getDefaultLogger().e("空了图片");
                    }
                    break;
                case 200:
                    // The editor returns the edited value under "data1", the same key jumpActivity
                    // uses to send the current value.
                    updateInfo(2, data.getStringExtra("data1"), "user_nick");
                    break;
                case 400:
                    updateInfo(4, data.getStringExtra("data1"), "user_autograph");
                    break;
                case 500:
                    updateInfo(5, data.getStringExtra("data1"), "user_city");
                    break;
                case 600:
                    updateInfo(6, data.getStringExtra("data1"), "user_inviter");
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    Logger.getDefaultLogger().e("图片裁剪成功！");
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    // The cropped image's URI is turned into a local file path; an empty path
                    // skips compression and upload.
                    String filePath = ExtraUtil.getLocalPath(activity, result.getUri());
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        // Compression runs on the io scheduler and its result is delivered on a
                        // new thread, so uploadImageFile is called off the main thread; errors go
                        // to an empty consumer and nothing is shown.
                        new Compressor(activity).compressToFileAsFlowable(file)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .subscribe(new Consumer<File>() {
                                    @Override
                                    public void accept(File index) {
                                        uploadImageFile(index);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {

                                    }
                                });

                    }
                    break;
            }
        }
    }

    private void uploadImageFile(File file) {
        // Sends the compressed image as multipart field "file" with the user id plus ".png" as the
        // file name. A network error shows a toast, and a response that is not ok does nothing.
        OkHttpUtils.post()
                .addFile("file", user.getUser_id() + ".png", file)
                .url("https://www.app-server.example/api/file/uploadHead")
                .build()
                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show("上传头像失败");
                    }

                    @Override
                    public void onResponse(RetStringResult response, int id) {
                        if (response.isOk()) {
                            Logger.getDefaultLogger().e(response.getData());
                            // The returned data is the new avatar URL; it is shown, stored in the
                            // user and saved in the same encrypted JSON form that updateInfo uses.
                            String url = response.getData();
                            CommonUtil.loadUserImage(iv_head, url, R.mipmap.default_head_icon);
                            user.setUser_head(url);
                            PreferenceUtil.putString("user", SafeUtil.encryptData(JsonUtil.toJson(user)));
                        }
                    }
                });
    }

    //修改信息
    private void updateInfo(int index, String data, String type) {
        // index picks which view and user field change on success (2 nick, 3 sex, 4 signature, 5
        // city, 6 inviter), and type is the field name sent to the server. The loading dialog is
        // dismissed in both callbacks.
        if (loadDialog != null) {
            loadDialog.show();
        }
        // The numeric user id is turned into a string by concatenation.
        UserTask.getInstance().updateUserInfo("" + user.getUser_id(), type, data, new CommonCallBack() {
            @Override
            public void success(String... msg) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // Shows the first message passed to success.
                ToastUtil.show(msg[0]);
                switch (index) {
                    case 2:
                        tv_nick.setText(data);
                        user.setUser_nick(data);
                        break;
                    case 3:
                        tv_sex.setText(data);
                        user.setUser_sex(data);
                        break;
                    case 4:
                        tv_autograph.setText(data);
                        user.setUser_autograph(data);
                        break;
                    case 5:
                        tv_location.setText(data);
                        user.setUser_city(data);
                        break;
                    case 6:
                        tv_invite.setText(data);
                        user.setUser_inviter(data);
                        break;
                }
                // Runs for every index, so even an index outside 2 to 6 saves the user, unchanged.
                PreferenceUtil.putString("user", SafeUtil.encryptData(JsonUtil.toJson(user)));
            }

            @Override
            public void fail(int error, String errMsg) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.show(errMsg);
            }
        });
    }

    //跳转编辑页面
    private void jumpActivity(String title, String text, int requestCode) {
        // The first argument is the field's current value, sent as "data1", and the second is the
        // screen heading, sent as "title"; the request code comes back with the result to pick the
        // field.
        Intent intent = new Intent(activity, PersonInfoEditActivity.class);
        intent.putExtra("data1", title);
        intent.putExtra("title", text);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDestroy() {
        // Closes the banner so it does not stay on screen after the fragment is destroyed.
        super.onDestroy();
        //关闭Pop
        topPopup.dismissPopup();
    }
}
