// Stand-in for AutoLayout's configuration (com.zhy.autolayout.config.AutoLayoutConifg, the name as the
// library spells it). No AutoLayout views are used, so the setting is only kept.
package com.zhy.autolayout.config;

public class AutoLayoutConifg {

    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private boolean useDeviceSize;

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /** Scale against the full device size (navigation bar included) rather than the usable area. */
    public void useDeviceSize() {
        useDeviceSize = true;
    }
}
