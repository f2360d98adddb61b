/*
 * Starts an Alipay payment in two stages. goToAliPay posts the user id, price and uuid (each
 * passed through SafeUtil.rsaEncrypt) plus the plain title and id to the pay-info endpoint, then
 * decrypts the returned pay id and order string. It hands both to AliPayStartTask, which runs the
 * SDK's payV2 on a worker thread. Back on the UI thread, that task reports success with the pay
 * id, or starts PayCancelService with the id before reporting failure. Every outcome reaches the
 * caller only through the CommonCallBack passed in.
 */
package cyvetix.com.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.belrovio.callback.JSONCallback;
import com.belrovio.util.SafeUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import cyvetix.com.bean.PayResult;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.interfaces.CommonCallBack;
import cyvetix.com.service.PayCancelService;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

public class AliPayTask {

    public static void goToAliPay(final Activity context, double price, String uuid, String tiitle, final long id, final CommonCallBack callBack) {
        //开始支付
        ToastUtil.show("正在进入支付宝，请不要重复点击");
        Map<String, String> map = new HashMap<>();
        // The user returned by UserTask is dereferenced without a check, so a logged-in user is a
        // precondition; data4 and data5 are sent without encryption.
        map.put("data1", SafeUtil.rsaEncrypt(UserTask.getInstance().getUser().getUser_id() + "", 3));
        map.put("data2", SafeUtil.rsaEncrypt(String.valueOf(price), 3));
        map.put("data3", SafeUtil.rsaEncrypt(uuid, 3));
        map.put("data4", tiitle);
        map.put("data5", "" + id);
        OkHttpUtils.post().url("https://api.exam-app.example/app/aliPay/info").params(map).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Connection errors, server refusals and SDK failures all report code 404, so
                // callers can tell them apart only by the message.
                callBack.fail(404, "服务连接异常，请稍后重试");
            }

            @Override
            public void onResponse(RetStringResult response, int id) {
                if ("ok".equals(response.getState())) {
                    // payid is final because the task below keeps it for the success callback and
                    // for the cancel service.
                    final String payid = SafeUtil.decryptData(response.getMessage());
                    String payinfo = SafeUtil.decryptData(response.getData());

                    // An empty decrypted order string ends the flow here, before the Alipay SDK is
                    // touched.
                    if (!TextUtils.isEmpty(payinfo)) {
                        new AliPayStartTask(context, payid, payinfo, callBack).execute();
                    } else {
                        callBack.fail(404, "获取支付宝签名信息失败，请重试");
                    }
                } else {
                    callBack.fail(404, response.getMessage());
                }
            }
        });
    }

    /**
     * Keeps the Activity and callback as fields until onPostExecute, so they stay referenced for
     * the whole payment session.
     */
    public static class AliPayStartTask extends AsyncTask<Void, Void, PayResult> {

        private Activity context;
        private String payId;
        private String payInfo;
        private CommonCallBack callBack;

        public AliPayStartTask(Activity context, String payId, String payInfo, CommonCallBack callBack) {
            this.context = context;
            this.payId = payId;
            this.payInfo = payInfo;
            this.callBack = callBack;
        }

        @Override
        protected PayResult doInBackground(Void... voids) {
            // payV2 blocks until the user finishes or leaves the payment screen, which is why it
            // runs in doInBackground rather than on the UI thread.
            PayTask alipay = new PayTask(context);
            Map<String, String> result;
            result = alipay.payV2(payInfo, true);
            PayResult payResult = new PayResult(result);
            return payResult;
        }

        @Override
        protected void onPostExecute(PayResult payResult) {
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                callBack.success(payId);
            } else {
                // Every status other than "9000", including a user cancel, starts PayCancelService
                // with the pay id under the extra key "payId" before fail is called.
                Intent payServie = new Intent(context, PayCancelService.class);
                payServie.putExtra("payId", payId);
                context.startService(payServie);
                // 判断resultStatus 为非"9000"则代表可能支付失败
                callBack.fail(404, "支付失败");
            }
        }
    }
}
