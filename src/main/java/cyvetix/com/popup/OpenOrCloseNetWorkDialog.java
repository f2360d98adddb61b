/*
 * Shows a non-cancelable, centred dialog with a Wi-Fi row that toggles Wi-Fi through WifiManager
 * and a mobile-data row that opens the system data roaming settings. Both switches only display
 * state; the caller reads or presets them through the getters, and only tvDismiss closes the
 * dialog.
 */
package cyvetix.com.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import cyvetix.com.R;

public class OpenOrCloseNetWorkDialog extends Dialog {
    private Switch switch1, switch2;

    public TextView getTvDismiss() {
        return tvDismiss;
    }

    private TextView tvDismiss;

    public Switch getSwitch1() {
        return switch1;
    }

    public Switch getSwitch2() {
        return switch2;
    }


    public OpenOrCloseNetWorkDialog(Context ctx) {
        this(ctx, R.style.Custom_Progress);
    }

    public OpenOrCloseNetWorkDialog(final Context context, int theme) {
        super(context, theme);
        View contentView = View.inflate(context,
                R.layout.networks_state_change_dialog, null);
        switch1 = contentView.findViewById(R.id.switch1);
        // Taps on the switches themselves are ignored, so each switch changes only when code sets
        // it and the rows carry the click handling.
        switch1.setClickable(false);
        switch2 = contentView.findViewById(R.id.switch2);
        switch2.setClickable(false);
        tvDismiss = contentView.findViewById(R.id.tvDismiss);
        setContentView(contentView);
        // Back presses and outside taps do not close the dialog, so tvDismiss is the only way out.
        setCancelable(false);
        setOnCancelListener(null);

        if (getWindow() != null) {
            getWindow().getAttributes().gravity = Gravity.CENTER;
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            getWindow().setAttributes(wl);
        }
        contentView.findViewById(R.id.llWiFi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取wifi服务
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                //判断wifi是否开启
                if (wifiManager.isWifiEnabled()) {
                    // The switch changes only when setWifiEnabled reports success; on failure it
                    // keeps its old state.
                    if (wifiManager.setWifiEnabled(false)) {
                        switch1.setChecked(false);
                    }
                } else {
                    if (wifiManager.setWifiEnabled(true)) {
                        switch1.setChecked(true);
                    }
                }
            }
        });
        contentView.findViewById(R.id.llNetWorks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // switch2 is never updated here, since the activity is started without asking for
                // a result and the settings screen reports nothing back to this dialog.
                Intent m_intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
                context.startActivity(m_intent);
            }
        });
        contentView.findViewById(R.id.tvDismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
