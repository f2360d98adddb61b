/*
 * Collects a user's certificate details, an ID-card photo and a head photo, then submits them as a
 * talent-library entry. Click handling sends the area pickers and the photo popup out to other
 * screens. onActivityResult brings their results back into the form and into the path fields.
 * Submit runs a fixed chain: validate the fields, compress and upload the card image, compress and
 * upload the head image, then post the form with both returned image URLs. The map built at submit
 * and the host activity's loading dialog are shared across every step of that chain.
 */
package cyvetix.com.fragment;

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

import androidx.core.content.FileProvider;

import com.belrovio.callback.JSONCallback;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.ExtraUtil;
import com.belrovio.util.IntentUtil;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.RandomUtils;
import com.belrovio.util.SafeUtil;
import com.google.android.cameraview.TakePhotoActivity;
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
import java.util.HashMap;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.activity.CommonFragmentActivity;
import cyvetix.com.bean.HttpResultBean;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.popup.CommonDialog;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.AccountValidatorUtil;
import cyvetix.com.utils.CommonUtil;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

public class TalentEnterFragment extends BaseFragment implements View.OnClickListener {
    private EditText etNumber;
    private EditText etName;
    private EditText etSex;
    private EditText etSubject;
    private EditText etDate;
    private EditText etPhone;
    private EditText etDesc;
    private TextView tvProvince;
    private TextView tvCity;
    private ImageView ivPre, ivHead;
    private PopupWindow photoWindow;
    /**
     * Which image the next pick targets: 1 for the ID card, 3 for the head photo. It is set before
     * the popup opens and read later by openCamera and setImagePath, where any value other than 1
     * counts as the head photo.
     */
    private int type;
    /**
     * Local paths of the chosen images; submit refuses to start until both are non-empty.
     */
    private String cardPath, headPath;
    /**
     * Either "camera" or "photo", set by openCamera or openPhoto. The 601 result reads it to
     * decide whether the Intent carries a "filePath" extra or a content Uri.
     */
    private String fileType;
    private CommonFragmentActivity fragmentActivity;
    /**
     * Parent id for the city picker. Tapping the province resets it to "0", and the 101 result
     * replaces it with the chosen province's id.
     */
    private String pId;

    @Override
    protected int setContentView() {
        // The host must be a CommonFragmentActivity, otherwise this cast throws; its loadDialog is
        // shown and dismissed throughout the upload chain.
        fragmentActivity = (CommonFragmentActivity) getActivity();
        return R.layout.fragment_talent_enter;
    }

    @Override
    protected void lazyLoad() {
        // Binds the click listeners and caches the views that later validation and results read.
        findView(R.id.btnPre).setOnClickListener(this);
        findView(R.id.btnSubmit).setOnClickListener(this);
        findView(R.id.btnHead).setOnClickListener(this);
        tvProvince = findView(R.id.tvProvince);
        tvProvince.setOnClickListener(this);
        tvCity = findView(R.id.tvCity);
        tvCity.setOnClickListener(this);
        ivPre = findView(R.id.ivPre);
        ivHead = findView(R.id.ivHead);
        etNumber = findView(R.id.etNumber);
        etName = findView(R.id.etName);
        etSex = findView(R.id.etSex);
        etSubject = findView(R.id.etSubject);
        etDate = findView(R.id.etDate);
        etPhone = findView(R.id.etPhone);
        etDesc = findView(R.id.etDesc);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPre:
                // Card and head buttons share one popup; only the type value tells the later
                // result handling where the image belongs.
                type = 1;
                getPopupWindow();
                break;
            case R.id.btnHead:
                type = 3;
                getPopupWindow();
                break;
            case R.id.tvProvince:
                // Resetting to "0" blocks the city picker until a province result stores a real
                // id.
                pId = "0";
                Bundle args = new Bundle();
                args.putString("title", "选择省份");
                args.putString("fragmentName", "SelectAreaFragment");
                args.putString("pId", pId);
                // This code value matches case 101 in onActivityResult, which stores the province
                // id and name.
                args.putInt("code", 101);
                IntentUtil.getInstance().jumpActivity(activity, CommonFragmentActivity.class, false, args);
                break;
            case R.id.tvCity:
                // The city list depends on the chosen province, so an empty or "0" parent shows a
                // toast instead.
                if (!TextUtils.isEmpty(pId) && !"0".equals(pId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "选择城市");
                    bundle.putString("fragmentName", "SelectAreaFragment");
                    bundle.putString("pId", pId);
                    bundle.putInt("code", 102);
                    IntentUtil.getInstance().jumpActivity(activity, CommonFragmentActivity.class, false, bundle);
                } else {
                    ToastUtil.show("请先选择省份");
                }
                break;
            case R.id.btnSubmit:
                // Each field is checked in screen order, and the first failure shows its own toast
                // and stops. Only when every check passes does the compress-and-upload chain
                // start.
                String number = etNumber.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    ToastUtil.show("证号不能为空！");
                } else if (number.length() != 19 && number.length() != 16) {
                    ToastUtil.show("证号有非法字符或不一致");
                } else {
                    String name = etName.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.show("姓名不能为空");
                    } else {
                        String sex = etSex.getText().toString().trim();
                        if (TextUtils.isEmpty(sex)) {
                            ToastUtil.show("性别不能为空");
                        } else {
                            String subject = etSubject.getText().toString().trim();
                            if (TextUtils.isEmpty(subject)) {
                                ToastUtil.show("准操科目不能为空");
                            } else {
                                String date = etDate.getText().toString().trim();
                                if (TextUtils.isEmpty(date)) {
                                    ToastUtil.show("初领日期不能为空");
                                } else {
                                    String province = tvProvince.getText().toString().trim();
                                    if (TextUtils.isEmpty(province)) {
                                        ToastUtil.show("请选择省份");
                                    } else {
                                        String city = tvCity.getText().toString().trim();
                                        if (TextUtils.isEmpty(city)) {
                                            ToastUtil.show("请选择城市");
                                        } else if (TextUtils.isEmpty(cardPath)) {
                                            ToastUtil.show("请选择证件图片");
                                        } else if (TextUtils.isEmpty(headPath)) {
                                            ToastUtil.show("请上传头像");
                                        } else {
                                            String phone = etPhone.getText().toString().trim();
                                            if (TextUtils.isEmpty(phone)) {
                                                ToastUtil.show("手机号码不能为空");
                                            } else if (AccountValidatorUtil.isMobile(phone)) {
                                                // Upper-casing happens before encryption, so letter
                                                // case typed by the user does not change the
                                                // encrypted value.
                                                String cardNum = number.toUpperCase();
                                                String desc = etDesc.getText().toString().trim();
                                                Map<String, String> map = new HashMap<>();
                                                map.put("talentLibrary.cardNumber", SafeUtil.rsaEncrypt(cardNum, 2));
                                                map.put("talentLibrary.userName", name);
                                                map.put("talentLibrary.userSex", sex);
                                                map.put("talentLibrary.sName", subject);
                                                // Commas in the date become dots, so "3,1" is sent
                                                // as "3.1".
                                                map.put("talentLibrary.cardDate",date.replace(",","."));
                                                map.put("talentLibrary.userProvince", province);
                                                map.put("talentLibrary.userCity", city);
                                                map.put("talentLibrary.userDesc", desc);
                                                map.put("talentLibrary.userPhone", SafeUtil.rsaEncrypt(phone, 3));
                                                // The user id is concatenated with an empty string
                                                // to turn it into the map's String value.
                                                map.put("talentLibrary.userId", UserTask.getInstance().getUser().getUser_id() + "");
                                                File cardFile = new File(cardPath);
                                                // Compression runs on the io scheduler and delivers
                                                // the file on the main thread, where uploadFile adds
                                                // the card URL under the cardImg key. A compression
                                                // error only toasts and no request is sent.
                                                new Compressor(activity).compressToFileAsFlowable(cardFile)
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new Consumer<File>() {
                                                            @Override
                                                            public void accept(File file) {
                                                                uploadFile(file, map, "talentLibrary.cardImg");
                                                            }
                                                        }, new Consumer<Throwable>() {
                                                            @Override
                                                            public void accept(Throwable throwable) {
                                                                ToastUtil.show("图片压缩失败");
                                                            }
                                                        });
                                            } else {
                                                ToastUtil.show("手机号码格式不对");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    //上传文件
    private void uploadFile(File file, final Map<String, String> map, final String key) {
        // Used twice per submit, with the key choosing the stage. The cardImg stage uploads the
        // card and then starts the head upload, and the userImage stage finishes by calling
        // enterTalent. Each call shows the loading dialog again.
        fragmentActivity.loadDialog.show();
        // The upload name is the already encrypted card number, three random digits and ".jpg".
        OkHttpUtils.post().addFile("file", map.get("talentLibrary.cardNumber") + RandomUtils
                .getRandomNumbers(3) + ".jpg", file)
                .url("https://www.talent-api.example/mix/file/upload").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                fragmentActivity.loadDialog.dismiss();
                ToastUtil.show(R.string.summit_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                HttpResultBean beans = JsonUtil.fromJson(response, HttpResultBean.class);
                // Success needs both a parsed body and stateCode 200; anything else dismisses the
                // dialog and shows the failure toast.
                if (beans != null && beans.getStateCode() == 200) {
                    // The server returns only a file name in data, so the public image URL is
                    // built by prefixing the fixed images path.
                    String url = "http://www.talent-api.example/images/classes/res/mix/" + beans.getData();
                    map.put(key, url);
                    // After the head image upload the map is complete and is submitted; after the
                    // card upload the head image still has to be sent.
                    if (key.equals("talentLibrary.userImage")) {
                        enterTalent(map);
                    } else {
                        // The dialog is dismissed while the head image compresses, and the nested
                        // uploadFile call shows it again.
                        fragmentActivity.loadDialog.dismiss();
                        new Compressor(activity).compressToFileAsFlowable(new File(headPath))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<File>() {
                                    @Override
                                    public void accept(File file) {
                                        uploadFile(file, map, "talentLibrary.userImage");
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        ToastUtil.show("图片压缩失败");
                                    }
                                });
                    }
                } else {
                    fragmentActivity.loadDialog.dismiss();
                    ToastUtil.show(R.string.summit_fail);
                }
            }
        });
    }

    //提交信息
    private void enterTalent(Map<String, String> map) {
        // Every map entry, including both image URLs and the encrypted number and phone, goes out
        // as a form parameter. The dialog opened by the last upload is closed here on both success
        // and error.
        OkHttpUtils.post().url("https://www.talent-api.example/mixAdmin/talent/enterTalent").params(map).build().execute(new JSONCallback<RetStringResult>
                (RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(R.string.tip_submit_fail);
                fragmentActivity.loadDialog.dismiss();
            }

            @Override
            public void onResponse(RetStringResult retString, int id) {
                fragmentActivity.loadDialog.dismiss();
                // The server message is shown on any parsed reply, but the screen only closes when
                // isOk reports success.
                if (retString != null) {
                    ToastUtil.show(retString.getMessage());
                    if (retString.isOk()) {
                        fragmentActivity.finish();
                    }
                } else {
                    ToastUtil.show("提交失败，请核对输入的信息与证件是否一致");
                }
            }
        });
    }

    private View bottomView;

    //选择图片弹框
    private void getPopupWindow() {
        // The popup view and its listeners are built once and reused for both the card and head
        // buttons.
        if (bottomView == null) {
            bottomView = View.inflate(activity, R.layout.popup_sex, null);
            TextView textView01 = bottomView.findViewById(R.id.tv01);
            TextView textView02 = bottomView.findViewById(R.id.tv02);
            textView01.setText("拍照");
            textView02.setText("相册");
            photoWindow = CommonDialog.getPopupWindow(bottomView, R.style.bottomPopup, Gravity.BOTTOM);
            textView01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Argument 1 opens the camera and 2 opens the gallery, as requestPermission
                    // decides.
                    requestPermission(1);
                }
            });
            textView02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        // Tapping a button while the popup is open does not show it a second time.
        if (!photoWindow.isShowing()) {
            photoWindow.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0);
        }
    }

    //请求SD卡相机权限
    private void requestPermission(int i) {
        // The camera or gallery opens only when the permission check returns true; otherwise
        // nothing is launched.
        if (PermissionUtils.checkPermissionFirst(activity, 19, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
            if (i == 2) {//相册
                openPhoto();
            } else {
                openCamera();
            }
        }
        // The popup closes whether or not permission was granted.
        photoWindow.dismiss();
    }

    //打开相机
    public void openCamera() {
        fileType = "camera";
        // A card shot uses the ID-card camera screen; a head shot uses TakePhotoActivity with
        // request 601, the same code the gallery uses.
        if (type == 1) {//证件
            CameraActivity.toCameraActivity(activity, 3);
        } else {
            Intent intent = new Intent(activity, TakePhotoActivity.class);
            startActivityForResult(intent, 601);
        }
    }

    //打开相册
    public void openPhoto() {
        fileType = "photo";
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // If no app can handle the pick Intent, nothing is launched and no feedback is shown.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startActivityForResult(intent, 601);
        }
    }

    private Uri outputFileUri;

    //处理相机、相册、裁剪及地区选择的返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so earlier paths and texts stay unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The ID-card camera returns a path that is stored directly, without cropping.
                case CameraActivity.REQUEST_CODE:// 相机返回
                    String imgPath = CameraActivity.getImagePath(data);
                    setImagePath(imgPath);
                    break;
                // The cropped Uri is turned into a local file path, which setImagePath stores for
                // the current type.
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:// 裁切图片
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    imgPath = ExtraUtil.getLocalPath(activity, result.getUri());
                    setImagePath(imgPath);
                    break;
                // Camera and gallery both return under 601, so fileType decides how the source Uri
                // is read before cropping.
                case 601:
                    if (data != null) {
                        if ("camera".equals(fileType)) {
                            File file = new File(data.getStringExtra("filePath"));
                            if (file.exists()) {
                                if (Build.VERSION.SDK_INT < 24) {
                                    outputFileUri = Uri.fromFile(file);
                                } else {
                                    outputFileUri = FileProvider.getUriForFile(activity,
                                            "cyvetix.com.fileprovider", file);
                                }
                            }
                        } else {
                            outputFileUri = data.getData();
                        }
                        // The crop is launched from the host activity rather than this fragment,
                        // with a free rectangle and rotation allowed.
                        CropImage.activity(outputFileUri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setCropShape(CropImageView.CropShape.RECTANGLE)
                                .setActivityTitle("裁剪图片")
                                .setAllowRotation(true)
                                .start(activity);
                    } else {
                        ToastUtil.show("选取失败");
                    }
                    break;
                // The province id is kept so the city picker can ask for that province's cities.
                case 101:
                    pId = data.getStringExtra("pId");
                    tvProvince.setText(data.getStringExtra("pName"));
                    break;
                // Only the city name is stored; no id is kept for it.
                case 102:
                    tvCity.setText(data.getStringExtra("pName"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Routes a picked image by type: 1 fills the card preview and cardPath, and any other value
     * fills the head preview and headPath.
     */
    private void setImagePath(String imgPath) {
        if (type == 1) {//证件
            cardPath = imgPath;
            // The dialog is shown and dismissed around the image load call.
            fragmentActivity.loadDialog.show();
            CommonUtil.loadImage(ivPre, cardPath, R.mipmap.opertion_card_bg);
            fragmentActivity.loadDialog.dismiss();
        } else {
            headPath = imgPath;
            CommonUtil.loadImage(ivHead, headPath, R.mipmap.card_body);
        }
    }
}
