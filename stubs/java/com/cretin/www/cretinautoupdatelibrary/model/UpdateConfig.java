// Stand-in for AutoUpdateProject's UpdateConfig (com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig).
package com.cretin.www.cretinautoupdatelibrary.model;

/**
 * Setters only: the settings are stored and never read, so none changes behaviour here, unlike the
 * library, whose updater reads them.
 */
public class UpdateConfig {

    private boolean debug;
    private int dataSourceType;
    private boolean showNotification;
    private boolean autoDownloadBackground;
    private int uiThemeType;
    private int notificationIconRes;
    private boolean needFileMD5Check;

    public UpdateConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public UpdateConfig setDataSourceType(int dataSourceType) {
        this.dataSourceType = dataSourceType;
        return this;
    }

    public UpdateConfig setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public UpdateConfig setAutoDownloadBackground(boolean autoDownloadBackground) {
        this.autoDownloadBackground = autoDownloadBackground;
        return this;
    }

    public UpdateConfig setUiThemeType(int uiThemeType) {
        this.uiThemeType = uiThemeType;
        return this;
    }

    public UpdateConfig setNotificationIconRes(int notificationIconRes) {
        this.notificationIconRes = notificationIconRes;
        return this;
    }

    public UpdateConfig setNeedFileMD5Check(boolean needFileMD5Check) {
        this.needFileMD5Check = needFileMD5Check;
        return this;
    }
}
