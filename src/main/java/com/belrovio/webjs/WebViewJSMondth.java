package com.belrovio.webjs;

/**
 * 通用网页（WebActivity）注入给 JS 的方法集：public static (WebView, ...) 方法，目前没有
 */
public class WebViewJSMondth {
}
