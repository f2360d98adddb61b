// Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform): sign-in (showUser) and sharing
// can't be done here, so both report onError to the listener; no account is ever held.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    /**
     * This stub always gives false, whereas ShareSDK reports whether the platform holds a valid
     * authorization.
     */
    public boolean isAuthValid() {
        return false;
    }

    /**
     * This stub does nothing here; ShareSDK clears the platform's stored authorization.
     */
    public void removeAccount(boolean removeCookie) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR, "sign-in");
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE, "sharing");
    }

    public PlatformDb getDb() {
        return db;
    }

    private void fail(int action, String what) {
        if (listener != null) {
            listener.onError(this, action, new UnsupportedOperationException(name + " " + what + " is not available here"));
        }
    }

    public static class ShareParams {
        private final HashMap<String, String> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }
    }
}
