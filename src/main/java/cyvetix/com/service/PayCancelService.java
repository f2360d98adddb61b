/*
 * Tells the server that a payment was cancelled. Given a payId extra, it posts the stored user id
 * and the RSA-encrypted payId, then stops itself whether the request succeeds or fails.
 */
package cyvetix.com.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.belrovio.util.SafeUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import cyvetix.com.utils.PreferenceUtil;

import okhttp3.Call;

/**
 * @desc 取消订单支付时 请求服务器
 */
public class PayCancelService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated like a missing payId, so an empty or absent id sends nothing
        // and stops the service at once.
        String payId=intent==null?null:intent.getStringExtra("payId");
        if(!TextUtils.isEmpty(payId)){
            Map<String,String> map=new HashMap<>();
            map.put("data1", PreferenceUtil.getString("userId"));
            // Only the payId is encrypted through SafeUtil; the user id is sent as stored.
            map.put("data2", SafeUtil.rsaEncrypt(payId,3));
            OkHttpUtils.post()
                    .url("https://www.exam-app.example/kzbd/wx/pay/cancel")
                    .params(map)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            stopSelf();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            stopSelf();
                        }
                    });
        }else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
