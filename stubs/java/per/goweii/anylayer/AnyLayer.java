// Stand-in for AnyLayer's entry point (per.goweii.anylayer.AnyLayer, 3.x/4.x API): the layers it
// makes are real views added over the activity's content.
package per.goweii.anylayer;

import android.content.Context;
import android.view.View;

import per.goweii.anylayer.dialog.DialogLayer;
import per.goweii.anylayer.notification.NotificationLayer;
import per.goweii.anylayer.popup.PopupLayer;

public class AnyLayer {

    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context);
    }

    public static PopupLayer popup(View anchor) {
        return new PopupLayer(anchor);
    }

    public static NotificationLayer notification(Context context) {
        return new NotificationLayer(context);
    }
}
