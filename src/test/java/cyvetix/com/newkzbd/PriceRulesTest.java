/*
 * Plain rule tests for price text: the price range on the mall detail screen and the discount-code
 * list rows. Both run under a bare Application, so the app's own application class is not started.
 */
package cyvetix.com.newkzbd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import cyvetix.com.R;
import cyvetix.com.newkzbd.activity.MalldetailsActivity;
import cyvetix.com.newkzbd.adapter.DisCountCodeListAdapter;
import cyvetix.com.newkzbd.bean.Data;
import cyvetix.com.newkzbd.bean.ShowPriceData;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriceRulesTest {

    /**
     * Builds price data from JSON with three tier objects, chu, fu and huan; the arguments are raw
     * JSON objects spliced in.
     */
    private static ShowPriceData prices(String chu, String fu, String huan) {
        return ShowPriceData.objectFromData("{\"chu\":" + chu + ",\"fu\":" + fu + ",\"huan\":" + huan + "}");
    }

    @Test
    public void detailPriceRunsFromLowestToHighestTier() {
        String none = "{\"ordinary\":\"\",\"vip\":\"\",\"svip\":\"\"}";
        // Created with new and no lifecycle; only pricerange is used.
        MalldetailsActivity detail = new MalldetailsActivity();
        // Non-empty prices 450, 300 and 280 across the tiers give lowest 280 and highest 450, so
        // the text is "280~450".
        assertEquals("280~450", detail.pricerange(prices("{\"ordinary\":\"450\",\"vip\":\"\",\"svip\":\"\"}",
                "{\"ordinary\":\"300\",\"vip\":\"280\",\"svip\":\"\"}", none)));
        // When the lowest and highest are both 300, a single "300" is shown instead of a range.
        assertEquals("300", detail.pricerange(prices("{\"ordinary\":\"300\",\"vip\":\"300\",\"svip\":\"\"}", none, none)));
    }

    @Test
    public void discountCodeShowsRateOrAmountAndThreshold() {
        // get() without setup(): the activity only serves as a context.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        DisCountCodeListAdapter adapter = new DisCountCodeListAdapter(activity, 0);
        Gson gson = new Gson();
        // The first code is a rate (discount 0.9, no direct reduction) and the second is an amount
        // (empty discount, reduction "20").
        adapter.setData(Arrays.asList(
                gson.fromJson("{\"discountName\":\"九折券\",\"discount\":\"0.9\",\"directReduction\":0,\"leastAmount\":\"100\",\"expireTime\":\"2030-01-01\"}", Data.class),
                gson.fromJson("{\"discountName\":\"立减券\",\"discount\":\"\",\"directReduction\":\"20\",\"leastAmount\":\"200\",\"expireTime\":\"2030-01-01\"}", Data.class)));
        DisCountCodeListAdapter.ViewHolder rate = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(rate, 0);
        DisCountCodeListAdapter.ViewHolder amount = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(amount, 1);
        // 0.9 is shown as "9折", leastAmount 100 as "满100元可用", and the amount code shows its
        // reduction "20".
        assertEquals("9折", ((TextView) rate.itemView.findViewById(R.id.discount)).getText().toString());
        assertEquals("满100元可用", ((TextView) rate.itemView.findViewById(R.id.description)).getText().toString());
        assertEquals("20", ((TextView) amount.itemView.findViewById(R.id.discount)).getText().toString());
    }
}
