// Stand-in for BadgeView's Badge interface (q.rorbin.badgeview.Badge): a number badge bound to a
// target view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    Badge bindTarget(View target);

    Badge setBadgeGravity(int gravity);

    Badge setBadgeNumber(int number);
}
