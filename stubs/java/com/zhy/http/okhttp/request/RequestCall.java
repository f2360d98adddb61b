// Stand-in for okhttputils 2.6.x (com.zhy.http.okhttp.request.RequestCall): sends a built request
// asynchronously and hands the parsed result or the error to a Callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        // Posts onBefore through the delivery executor and needs a non-null callback, whereas
        // okhttputils calls onBefore on the calling thread and substitutes a default callback for
        // null.
        final Executor delivery = OkHttpUtils.getInstance().getDelivery();
        delivery.execute(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, id);
            }
        });
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(delivery, callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendError(delivery, callback, call, new IOException("Canceled!"));
                        return;
                    }
                    // Success is judged by isSuccessful() alone, because this stub has no
                    // validateReponse hook for callbacks to override.
                    if (!response.isSuccessful()) {
                        sendError(delivery, callback, call,
                                new IOException("request failed , reponse's code is : " + response.code()));
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    delivery.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    sendError(delivery, callback, call, e);
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }

    private void sendError(Executor delivery, final Callback<?> callback, final Call call, final Exception e) {
        delivery.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }
}
