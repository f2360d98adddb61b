/*
 * Collects three images for an identity-card application (card front, card back and a portrait on
 * a white background), each taken by camera or picked from the gallery, then cropped or used as
 * returned. Each accepted image is stored as a local path and shown in its preview. The front
 * image is also compressed, uploaded and sent to a recognition service whose answer fills the
 * editable detail fields. On submit the fields are checked and the three images are compressed and
 * uploaded in a chain. The results are stored encrypted in preferences and a web page opens. The
 * field type, set by the button tapped, decides which slot a later activity result fills; fileType
 * decides how the shared 601 result is read.
 */
package cyvetix.com.fragment.apply;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.belrovio.logger.Logger;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.ExtraUtil;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.ListUtils;
import com.belrovio.util.PreferenceUtil;
import com.belrovio.util.SafeUtil;
import com.belrovio.util.ToastUtil;
import com.google.android.cameraview.TakePhotoActivity;
import com.google.gson.reflect.TypeToken;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.wildma.idcardcamera.camera.CameraActivity;
import com.wildma.idcardcamera.utils.PermissionUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cyvetix.com.R;
import cyvetix.com.activity.CommonFragmentActivity;
import cyvetix.com.activity.WebFileActivity;
import cyvetix.com.interfaces.CommonCallBack;
import cyvetix.com.popup.CommonDialog;
import cyvetix.com.task.CommonTask;
import cyvetix.com.utils.ApiKit;
import cyvetix.com.utils.CommonUtil;

import okhttp3.Call;

import alleren.com.bean.AppSplashBean;
import alleren.com.bean.HttpResultBean;

public class IdCardFragment extends BaseFragment implements View.OnClickListener {

    //身份证上传照片
    private ImageView ivHead, ivPre, ivNext;
    private EditText etName, etId, etSex, etAddress, etBirth, etNation;
    private View llResult;

    /**
     * Set to "photo" by openPhoto and "camera" by openCamera; onActivityResult reads it to tell a
     * gallery content URI from a camera file-path extra.
     */
    private String fileType;
    /**
     * Local paths of the accepted images; submit needs all three non-empty.
     */
    private String cardUpPath, cardDownPath, headPath;
    /**
     * Remote URLs set only during the submit upload chain, each from the success of its own
     * upload.
     */
    private String cardUpUrl, cardDownUrl, headUrl;
    /**
     * Slot the next image fills: 1 front, 2 back, 3 portrait; setImagePath treats any value other
     * than 1 or 2 as the portrait.
     */
    private int type;
    //返回的信息
    private String name, id, sex, address, birth, nation;
    //图片是否已压缩上传
    private boolean compressState;

    /**
     * Popup content view, built once by getPopupWindow; non-null from then on, so it doubles as
     * the "already built" flag.
     */
    private View bottomView;
    private PopupWindow photoWindow;
    /**
     * Starts false, so the first permission callback never shows the manual-settings toast; see
     * onRequestPermissionsResult.
     */
    private boolean isToast;
    /**
     * URI handed to the cropper, from a camera file or from the gallery result.
     */
    private Uri outputFileUri;
    /**
     * Source chosen in the popup: 1 camera, 2 gallery; kept so the permission callback can repeat
     * the same choice.
     */
    private int mediaType;

    private CommonFragmentActivity fragmentActivity;
    private TextView tvApplyMessage;

    @Override
    protected int setContentView() {
        // The cast needs the fragment hosted by CommonFragmentActivity, whose loadDialog the
        // upload and recognition steps show and dismiss; any other host throws ClassCastException
        // here.
        fragmentActivity = (CommonFragmentActivity) getActivity();
        return R.layout.fragment_idcard;
    }

    @Override
    protected void lazyLoad() {
        findView(R.id.btnPre).setOnClickListener(this);
        findView(R.id.btnNext).setOnClickListener(this);
        findView(R.id.btnUpload).setOnClickListener(this);
        findView(R.id.btnHead).setOnClickListener(this);
        ivPre = (ImageView) findView(R.id.ivPre);
        ivNext = (ImageView) findView(R.id.ivNext);
        ivHead = (ImageView) findView(R.id.ivHead);
        etName = (EditText) findView(R.id.etName);
        etId = (EditText) findView(R.id.etId);
        etSex = (EditText) findView(R.id.etSex);
        etAddress = (EditText) findView(R.id.etAddress);
        etBirth = (EditText) findView(R.id.etBirth);
        etNation = (EditText) findView(R.id.etNation);
        llResult = findView(R.id.llResult);
        // The detail fields stay hidden until a recognition answer with state "ok" arrives.
        llResult.setVisibility(View.GONE);
        tvApplyMessage= (TextView) findView(R.id.tvApplyMessage);
        // The message stays hidden unless the banner load returns a non-empty list.
        tvApplyMessage.setVisibility(View.GONE);
        initMessage();
    }

    private void initMessage() {
        // The banner is keyed by this class's simple name; on success the first value is parsed as
        // a list and data5 of its first element becomes the message. A failure or empty list
        // leaves the view hidden.
        CommonTask.getInstance().loadBanner(activity, this.getClass().getSimpleName(), "", 1, new CommonCallBack() {
            @Override
            public void success(String... value) {
                TypeToken<ArrayList<AppSplashBean>> typeToken=new TypeToken<ArrayList<AppSplashBean>>(){};
                List<AppSplashBean> bean=JsonUtil.fromJson(value[0],typeToken);
                if(!ListUtils.isEmpty(bean)){
                  tvApplyMessage.setText(bean.get(0).getData5());
                  tvApplyMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(int code, String message) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // For the three image buttons type is set after the popup is shown, which works because
        // type is read only once the user picks camera or gallery.
        switch (view.getId()) {
            case R.id.btnPre:
                getPopupWindow();
                type = 1;
                break;
            case R.id.btnNext:
                getPopupWindow();
                type = 2;
                break;
            case R.id.btnUpload:
                // Checks run in a fixed order (front image, six text fields, back image,
                // portrait), and the first missing item shows its toast and returns.
                if(TextUtils.isEmpty(cardUpPath)){
                    ToastUtil.show("请上传身份证正面照片");
                    return;
                }
                name = etName.getText().toString().trim();
                if(TextUtils.isEmpty(name)){
                    ToastUtil.show("信息不全,拍摄清晰身份证正面照片识别");
                    return;
                }
                id = etId.getText().toString().trim();
                if(TextUtils.isEmpty(id)){
                    ToastUtil.show("信息不全,拍摄清晰身份证正面照片识别");
                    return;
                }
                // Upper-casing makes a trailing check letter consistent, e.g. "12345x" becomes
                // "12345X", in both the file names and the stored id.
                id=id.toUpperCase();
                sex = etSex.getText().toString().trim();
                if(TextUtils.isEmpty(sex)){
                    ToastUtil.show("信息不全,拍摄清晰身份证正面照片识别");
                    return;
                }
                birth = etBirth.getText().toString().trim();
                if(TextUtils.isEmpty(birth)){
                    ToastUtil.show("信息不全,拍摄清晰身份证正面照片识别");
                    return;
                }
                address = etAddress.getText().toString().trim();
                if(TextUtils.isEmpty(address)){
                    ToastUtil.show("信息不全,拍摄清晰身份证正面照片识别");
                    return;
                }
                nation = etNation.getText().toString().trim();
                if(TextUtils.isEmpty(nation)){
                    ToastUtil.show("信息不全,拍摄清晰身份证正面照片识别");
                    return;
                }
                if(TextUtils.isEmpty(cardDownPath)){
                    ToastUtil.show("请上传身份证反面照片");
                    return;
                }
                if(TextUtils.isEmpty(headPath)){
                    ToastUtil.show("请上传白色背景证件照");
                    return;
                }
                // Once a full upload chain has succeeded, later taps open the web page directly
                // without uploading again.
                if(compressState){
                    jumpWebFileActivity();
                    return;
                }
                // The three files go one after another, each started from the previous success,
                // and each success keeps the remote URL apart from the local path. For id 12345X the
                // names are up12345X.jpg, down12345X.jpg and head12345X.jpg. A failure stops the
                // chain and leaves compressState false.
                compressorFile(cardUpPath,"up"+id+".jpg",new CommonCallBack() {
                    @Override
                    public void success(String... value) {
                        cardUpUrl=value[0];
                        compressorFile(cardDownPath,"down"+id+".jpg",new CommonCallBack() {
                            @Override
                            public void success(String... value) {
                                cardDownUrl=value[0];
                                compressorFile(headPath,"head"+id+".jpg",new CommonCallBack() {
                                    @Override
                                    public void success(String... value) {
                                        headUrl=value[0];
                                        // Each value is encrypted by SafeUtil before storing; the
                                        // three Path keys hold the remote URLs, not the local file
                                        // paths.
                                        PreferenceUtil.putString("IdCardName",SafeUtil.encryptData(name));
                                        PreferenceUtil.putString("IdCardId",SafeUtil.encryptData(id));
                                        PreferenceUtil.putString("IdCardSex",SafeUtil.encryptData(sex));
                                        PreferenceUtil.putString("IdCardNation",SafeUtil.encryptData(nation));
                                        PreferenceUtil.putString("IdCardBirth",SafeUtil.encryptData(birth));
                                        PreferenceUtil.putString("IdCardAddress",SafeUtil.encryptData(address));
                                        PreferenceUtil.putString("IdCardUpPath",SafeUtil.encryptData(cardUpUrl));
                                        PreferenceUtil.putString("IdCardDownPath",SafeUtil.encryptData(cardDownUrl));
                                        PreferenceUtil.putString("IdCardHeadPath",SafeUtil.encryptData(headUrl));
                                        compressState=true;
                                        jumpWebFileActivity();
                                    }

                                    @Override
                                    public void fail(int code, String message) {
                                        ToastUtil.show(message);
                                    }
                                });
                            }

                            @Override
                            public void fail(int code, String message) {
                                ToastUtil.show(message);
                            }
                        });
                    }

                    @Override
                    public void fail(int code, String message) {
                        ToastUtil.show(message);
                    }
                });
                break;
            case R.id.btnHead:
                getPopupWindow();
                type = 3;
                break;
            default:
        }
    }

    /**
     * Opens WebFileActivity with a title, the apply page URL and a code of 200 in its bundle.
     */
    private void jumpWebFileActivity() {
        final Bundle bundle = new Bundle();
        bundle.putString("title", "报名-填写信息");
        bundle.putString("url", ApiKit.getInstance().kzbdApply());
        bundle.putInt("code",200);
        IntentUtil.getInstance().jumpActivity(activity, WebFileActivity.class, false, bundle);
    }

    /**
     * Compresses on an io thread and receives the result on the main thread, then hands the
     * compressed file to uploadFile with the same name and callback. On a compression error only a
     * toast appears and the callback is never called, so any chain waiting on it stops.
     */
    private void compressorFile(String filePath,String fileName,CommonCallBack callBack){
        //压缩
        File file=new File(filePath);
        new Compressor(activity)
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File outFile) {
                        uploadFile(outFile,fileName,callBack);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtil.show("图片压缩失败,请重拍裁剪");
                    }
                });
    }

    //上传
    private void uploadFile(File file, String fileName,CommonCallBack callBack) {
        // Shows the host's loading dialog for this one file; both response paths dismiss it before
        // calling back.
        fragmentActivity.loadDialog.show();
        OkHttpUtils.post().
                addFile("file", fileName, file)
                .url(ApiKit.getInstance().appUpload()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        fragmentActivity.loadDialog.dismiss();
                        ToastUtil.show(R.string.summit_fail);
                        callBack.fail(i,"上传出错");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        fragmentActivity.loadDialog.dismiss();
                        HttpResultBean bean = JsonUtil.fromJson(s, HttpResultBean.class);
                        // Success needs a parsed bean with stateCode 200; anything else, including
                        // an unparsable body that yields null, goes to fail.
                        if (bean != null && bean.getStateCode() == 200) {
                            // The returned data is a relative name appended to a fixed image base
                            // address, e.g. data "a.jpg" gives that base followed by "a.jpg".
                            String path= "http://www.exam-files.example/images/classes/res/mix/" + bean.getData();
                            callBack.success(path);
                        }else{
                            callBack.fail(i,"上传出错");
                        }
                    }
                });
    }

    /**
     * Saves the source so onRequestPermissionsResult can repeat the same branch if the permissions
     * come back later.
     */
    private void requestPermission(int mediaType) {
        this.mediaType = mediaType;
        // Asks for storage read/write and camera with request code 19; only when the check returns
        // true does a source open here, otherwise nothing opens until the permission callback
        // runs.
        if (PermissionUtils.checkPermissionFirst(activity, 19, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
            // Gallery for every slot; for the camera, the portrait uses TakePhotoActivity, while
            // the card sides use CameraActivity with type as its argument.
            if (mediaType == 2) {
                openPhoto();
            } else {
                if(type==3){
                    openCamera();
                }else{
                    CameraActivity.toCameraActivity(activity, type);
                }
            }
        }
        // The popup closes whether or not a source was opened.
        photoWindow.dismiss();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Becomes true if any permission came back denied.
        boolean hasPermissionDismiss = false;//有权限没有通过
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == -1) {//-1表示没有权限 0表示权限已获得
                hasPermissionDismiss = true;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    //用户勾选了不再提示,提示手动打开权限
                    if (isToast) {
                        Toast.makeText(activity, "请手动打开该应用需要的权限", Toast.LENGTH_SHORT).show();
                        isToast = false;
                    }
                }
            }
        }
        // Reset after the loop, so within one callback the manual-settings toast shows at most
        // once even when several permissions were permanently refused, and from the second
        // callback on it can show.
        isToast = true;
        if (!hasPermissionDismiss) {//如果所有的权限都授予了
            if (mediaType == 2) {
                openPhoto();
            } else {
                if(type==3){
                    openCamera();
                }else{
                    CameraActivity.toCameraActivity(activity, type);
                }
            }
        } else {
            ToastUtil.show("请允许所需权限");
            // Any denied permission closes the host activity rather than leaving the user on this
            // screen.
            activity.finish();
        }
    }

    /**
     * Starts the system image picker only if some app can handle ACTION_PICK; otherwise nothing
     * happens and fileType is still set to "photo".
     */
    public void openPhoto() {
        fileType = "photo";
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startActivityForResult(intent, 601);
        }
    }

    /**
     * Uses request code 601, the same as the gallery, so fileType is what onActivityResult uses to
     * tell them apart.
     */
    public void openCamera() {
        fileType = "camera";
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        startActivityForResult(intent, 601);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch needs RESULT_OK, so a cancelled camera, picker or cropper leaves all slots
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 601:
                    if (data != null) {
                        // The camera activity returns its file path in the "filePath" extra, and
                        // that file is turned into a URI for the cropper.
                        if ("camera".equals(fileType)) {
                            File file = new File(data.getStringExtra("filePath"));
                            if (file.exists()) {
                                Logger.getDefaultLogger().e("文件路径：" + file.getPath());
                                if (Build.VERSION.SDK_INT < 24) {
                                    outputFileUri = Uri.fromFile(file);
                                } else {
                                    outputFileUri = FileProvider.getUriForFile(activity, "alleren.com.ruancoder.fileprovider", file);
                                }
                            }
                        } else {
                            // The gallery already returns a content URI, which goes to the cropper
                            // as is.
                            outputFileUri = data.getData();
                        }
                        //裁切图片
                        CropImage.activity(outputFileUri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setCropShape(CropImageView.CropShape.RECTANGLE)
                                .setActivityTitle("裁剪图片")
                                .setAllowRotation(true)
                                .start(activity);
                    }
                    break;
                // The cropped image's URI is turned into a local file path by ExtraUtil and then
                // routed into the slot chosen by type.
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    setImagePath(ExtraUtil.getLocalPath(activity, result.getUri()));
                    break;
                // A result with request code 200 closes the host activity with RESULT_OK.
                case 200:
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    break;
                // Images from CameraActivity skip the cropper and go straight to the current slot.
                case 17:
                    setImagePath(CameraActivity.getImagePath(data));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Routes a new local image into the slot named by type and shows it in its preview with a
     * placeholder; a null or empty path is ignored.
     */
    private void setImagePath(String imagePath) {


        if (!TextUtils.isEmpty(imagePath)) {
            if (type == 1) {
                cardUpPath = imagePath;
                CommonUtil.loadImage(ivPre, cardUpPath,R.mipmap.card_positive);
                // Only the front image triggers recognition, on its uploaded copy, as the service
                // cannot read a path of the device; the back and portrait are just stored and shown.
                compressorFile(cardUpPath, "up.jpg", new CommonCallBack() {
                    @Override
                    public void success(String... value) {
                        // The upload has already dismissed its own dialog, so the dialog is shown
                        // again for the recognition request, and both of its callbacks dismiss it.
                        fragmentActivity.loadDialog.show();
                        //识别身份证信息
                        OkHttpUtils.post()
                                .url(ApiKit.getInstance().cardCheck())
                                .addParams("path", value[0])
                                .addParams("cardType", "0")
                                .build()
                                .execute(new StringCallback() {
                                             @Override
                                             public void onError(Call call, Exception e, int i) {
                                                 ToastUtil.show("身份证信息识别失败");
                                                 fragmentActivity.loadDialog.dismiss();
                                             }

                                             @Override
                                             public void onResponse(String s, int i) {
                                                 // The answer is read as flat JSON: state "ok"
                                                 // carries the card fields at top level, and any
                                                 // other state carries a message to show.
                                                 JSONObject mJson = JSONObject.parseObject(s);
                                                 String state = mJson.getString("state");
                                                 if ("ok".equals(state)) {
                                                     llResult.setVisibility(View.VISIBLE);
                                                     address = mJson.getString("address");
                                                     id = mJson.getString("id");
                                                     sex = mJson.getString("sex");
                                                     name = mJson.getString("name");
                                                     // Slashes in the date become dashes, e.g. "1990/1/2"
                                                     // becomes "1990-1-2", and the nation gains a suffix
                                                     // character, e.g. "汉" becomes "汉族".
                                                     birth = mJson.getString("birth").replace("/", "-");
                                                     nation = mJson.getString("nation") + "族";
                                                     etName.setText(name);
                                                     etAddress.setText(address);
                                                     etBirth.setText(birth);
                                                     etId.setText(id);
                                                     etSex.setText(sex);
                                                     etNation.setText(nation);
                                                 } else {
                                                     ToastUtil.show(mJson.getString("message"));
                                                 }
                                                 fragmentActivity.loadDialog.dismiss();
                                             }
                                         }
                                );
                    }

                    @Override
                    public void fail(int code, String message) {
                        // Called when the front image's upload fails; a compression failure never
                        // reaches here.
                        ToastUtil.show("身份证信息识别失败");
                    }
                });
            } else if (type == 2) {
                cardDownPath = imagePath;
                CommonUtil.loadImage(ivNext, cardDownPath,R.mipmap.card_positive);
            } else {
                headPath = imagePath;
                CommonUtil.loadImage(ivHead, headPath,R.mipmap.card_body);
            }
        }
    }

    /**
     * Builds the camera/gallery popup once and reuses it, and its buttons read the current type
     * when tapped.
     */
    private void getPopupWindow() {
        if (bottomView == null) {
            bottomView = View.inflate(activity, R.layout.popup_sex, null);
            TextView tv01 = (TextView) bottomView.findViewById(R.id.tv01);
            TextView tv02 = (TextView) bottomView.findViewById(R.id.tv02);
            tv01.setText("拍照");
            tv02.setText("相册");
            // The first two options call requestPermission with 1 (camera) or 2 (gallery), and the
            // cancel option only closes the window.
            photoWindow = CommonDialog.getPopupWindow(bottomView, R.style.bottomPopup, Gravity.BOTTOM);
            tv01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermission(1);
                }
            });
            tv02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermission(2);
                }
            });
            bottomView.findViewById(R.id.tv00).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoWindow.dismiss();
                }
            });
        }
        // Showing only when not already showing stops a second tap from opening the window twice.
        if (!photoWindow.isShowing()) {
            photoWindow.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0);
        }
    }
}
