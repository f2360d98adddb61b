/*
 * Splash data bean that reads the fifth splash data field.
 */
package alleren.com.bean;

import cyvetix.com.bean.SplashBean;

/**
 * 开屏/轮播数据，字段同 SplashBean（splash_*）
 */
public class AppSplashBean extends SplashBean {

    public String getData5() {
        return getSplash_data5();
    }
}
