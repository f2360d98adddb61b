/*
 * Reads the whole response body as a string and hands it to JsonUtil with the class given at
 * construction.
 */
package com.belrovio.callback;

import com.belrovio.util.JsonUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * 把响应体按 JSON 解析成构造时给定的类；解析失败走 onError
 */
public abstract class JSONCallback<T> extends Callback<T> {
    private final Class<T> cls;

    public JSONCallback(Class<T> cls) {
        this.cls = cls;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        return JsonUtil.fromJson(response.body().string(), cls);
    }
}
