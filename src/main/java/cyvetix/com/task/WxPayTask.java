/*
 * Starts WeChat Pay. isInstallWX creates and registers the shared IWXAPI once, goToWXPay asks the
 * backend for a signed order, and registerWX hands that order to WeChat as a PayReq. registerWX
 * uses the static api, so isInstallWX must have run before a pay response arrives. The outcome is
 * reported to the user only through toasts.
 */
package cyvetix.com.task;

import android.app.Activity;
import android.text.TextUtils;

import com.belrovio.callback.JSONCallback;
import com.belrovio.logger.Logger;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.SafeUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import cyvetix.com.bean.HttpResultBean;
import cyvetix.com.bean.WXPayBean;
import cyvetix.com.utils.CommonUtil;
import cyvetix.com.utils.NetWorkUtils;
import cyvetix.com.utils.PreferenceUtil;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

public class WxPayTask {
    /**
     * This is set lazily by isInstallWX and reused by registerWX for every payment.
     */
    private static IWXAPI api;
    public static boolean isInstallWX(Activity context){
        if(api == null){
            api = WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID",false);
            api.registerApp("YOUR_WX_APP_ID");
        }
        // Returns false when the WeChat app is not installed on the device.
        if(api == null || !api.isWXAppInstalled()){
            return false;
        }
        return true;
    }

    public static void goToWXPay(Activity activity,int price,String outTradeNo,String userId,String orderType,String keyWord){
        Map<String,String> params = new HashMap<>();
        // The stored "userId" preference is sent as it is; the order number, IP address, userId
        // argument and order type are encrypted. The price is sent as its decimal string, so 100
        // becomes "100".
        params.put("data1", PreferenceUtil.getString("userId"));//用户ID
        params.put("data2", SafeUtil.rsaEncrypt(outTradeNo,3));
        params.put("data3",SafeUtil.rsaEncrypt(NetWorkUtils.getIPAddress(activity),3));//IP地址
        params.put("data4",SafeUtil.rsaEncrypt(userId,3));
        params.put("keyWord",SafeUtil.rsaEncrypt(orderType,3));
        params.put("num1",String.valueOf(price));
        // The toast appears before the request is sent, not after WeChat opens.
        ToastUtil.show("正在进入微信，请不要重复点击");
        OkHttpUtils.post()
                .url("https://www.api-host.example/kzbd/wx/pay/order/info")
                .params(params)
                .build().execute(new JSONCallback<HttpResultBean>(HttpResultBean.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("服务连接异常，请稍后重试");
            }

            @Override
            public void onResponse(HttpResultBean result, int id) {
                // This needs both stateCode 200 and non-empty data; each failure branch shows the
                // same toast.
                if(null != result && result.getStateCode() == 200){
                    String data = result.getData();
                    if(!TextUtils.isEmpty(data)){
                        // The data is passed through CommonUtil.getEntryString with argument 1
                        // before it is parsed into the sign bean.
                        WXPayBean wxPayBean = JsonUtil.fromJson(CommonUtil.getEntryString(data,1),WXPayBean.class);
                        if(wxPayBean != null){
                            registerWX(wxPayBean);
                        }else {
                            ToastUtil.show("获取微信签名信息失败，请重试");
                        }
                    }else {
                        ToastUtil.show("获取微信签名信息失败，请重试");
                    }
                }else {
                    ToastUtil.show("获取微信签名信息失败，请重试");
                }
            }
        });

    }

    /**
     * 发起微信支付请求
     */
    public static void registerWX(WXPayBean wxPayBean){
        Logger.getDefaultLogger().e("签名信息：" + JsonUtil.toJson(wxPayBean));
        PayReq payReq = new PayReq();
        payReq.appId = wxPayBean.getAppid();
        payReq.partnerId = wxPayBean.getMch_id();
        payReq.prepayId = wxPayBean.getPrepay_id();
        payReq.nonceStr = wxPayBean.getNonce_str();
        payReq.timeStamp = wxPayBean.getTimestamp();
        // The WeChat SDK expects the fixed "Sign=WXPay" package value for app payments; the other
        // fields are copied from the server-signed bean.
        payReq.packageValue = "Sign=WXPay";
        payReq.sign = wxPayBean.getSign();
        // A true return only means the request was handed to WeChat; the payment result is not
        // delivered here.
        if(api.sendReq(payReq)){
            ToastUtil.show("进入支付，请不要多次操作");
        }else {
            ToastUtil.show("打开微信失败，请退出重试");
        }

    }
}
