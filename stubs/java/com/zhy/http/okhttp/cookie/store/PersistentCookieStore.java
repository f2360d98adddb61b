// Stand-in for okhttputils 2.6.x (com.zhy.http.okhttp.cookie.store.PersistentCookieStore): cookies kept in
// SharedPreferences, so they last across launches; expired ones are dropped.
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
    }

    private static String key(Cookie c) {
        return c.name() + "@" + c.domain() + "@" + c.path();
    }

    @Override
    public synchronized void add(HttpUrl uri, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : cookies) {
            if (c.expiresAt() < System.currentTimeMillis()) {
                editor.remove(key(c));
            } else {
                editor.putString(key(c), c.toString());
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl uri) {
        List<Cookie> list = new ArrayList<>();
        for (Cookie c : getCookies()) {
            if (c.matches(uri)) list.add(c);
        }
        return list;
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        List<Cookie> list = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            String domain = e.getKey().split("@")[1];
            HttpUrl url = new HttpUrl.Builder().scheme("http").host(domain).build();
            Cookie c = Cookie.parse(url, String.valueOf(e.getValue()));
            if (c != null && c.expiresAt() >= System.currentTimeMillis()) list.add(c);
        }
        return list;
    }
}
