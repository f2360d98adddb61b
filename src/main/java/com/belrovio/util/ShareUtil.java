/*
 * Three ways to share content through ShareSDK. The first showShare fills a OnekeyShare from every
 * argument, opens it on the context and returns it. The second opens a simpler OnekeyShare and
 * fills empty links with the fixed site address. showCallBackShare skips the UI and shares
 * straight through one Platform, reporting to the listener. Each call builds new share objects and
 * keeps no state.
 */
package com.belrovio.util;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

public class ShareUtil {

    public static OnekeyShare showShare(Context context, String platformName, boolean showEditPage, String title, String titleUrl,
                                        String text, String imageUrl, String url, String comment,
                                        String venueName, String venueDescription, PlatformActionListener platformActionListener) {
        final OnekeyShare oks = new OnekeyShare();
        // 不显示编辑页时直接分享
        oks.setSilent(!showEditPage);

        if (platformName != null) {
            oks.setPlatform(platformName);
        }

        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode(true);
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        if (platformActionListener != null) {
            oks.setCallback(platformActionListener);
        }

        // Values are passed as given, nulls included; unlike the second showShare, empty links get
        // no default here.
        oks.setTitle(title);
        oks.setTitleUrl(titleUrl);
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        // Site name and address are fixed here, not taken from the arguments.
        oks.setSite("示例应用");
        oks.setSiteUrl("http://www.share-site.example");
        oks.setVenueName(venueName);
        oks.setVenueDescription(venueDescription);
        oks.setComment(comment);
        oks.show(context);
        // Returned after show so the caller can keep a reference to the builder in use.
        return oks;
    }

    /**
     * Argument order differs from the first overload: text comes before title, and url before
     * titleUrl.
     */
    public static void showShare(Context context, String text, String title, String url, String titleUrl, String imageUrl) {
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setText(text);

        oks.setTitle(title);

        // 未提供链接时使用默认网址
        if (TextUtils.isEmpty(url)) {
            oks.setUrl("http://www.share-site.example");
        } else {
            oks.setUrl(url);
        }
        if (TextUtils.isEmpty(titleUrl)) {
            oks.setTitleUrl("http://www.share-site.example");
        } else {
            oks.setTitleUrl(titleUrl);
        }

        oks.setImageUrl(imageUrl);

        // 启动分享GUI
        oks.show(context);
    }

    public static void showCallBackShare(Context context, String platformName, String title, String titleUrl, String text, String imageUrl,
                                         String site, String siteUrl, PlatformActionListener platformActionListener) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        shareParams.setTitleUrl(titleUrl);
        shareParams.setText(text);
        shareParams.setImageUrl(imageUrl);
        shareParams.setSite(site);
        shareParams.setSiteUrl(siteUrl);
        // siteUrl also serves as the share link, since this method takes no separate url argument.
        shareParams.setUrl(siteUrl);
        Platform platform = ShareSDK.getPlatform(platformName);
        // The listener is registered before share is called, so it is in place for this share's
        // result.
        platform.setPlatformActionListener(platformActionListener);
        // 执行图文分享
        platform.share(shareParams);
    }
}
