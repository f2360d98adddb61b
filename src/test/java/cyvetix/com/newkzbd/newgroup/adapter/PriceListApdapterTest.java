/*
 * Under Robolectric, this test checks that the price list adapter turns clicks on a class type's
 * add and less buttons into a count and money total for that line in its PriceBean. It also checks
 * that the line is dropped once its count falls back to zero, and that each click reaches the
 * registered add or less callback. The class type is built from JSON with Gson, one view holder is
 * created and bound inside a bare FrameLayout, and buttons are then found by id on that holder's
 * item view and clicked.
 */
package cyvetix.com.newkzbd.newgroup.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cyvetix.com.R;
import cyvetix.com.newkzbd.newgroup.bean.PriceBean;
import cyvetix.com.newkzbd.newgroup.bean.SubjectListBean;
import kotlin.Unit;

/**
 * A plain Application keeps Robolectric from starting the app's own application class for this
 * test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriceListApdapterTest {

    @Test
    public void classTypeLineIsUnitPriceTimesHeadCount() {
        // The price arrives as the JSON string "30" and num as 0; the assertions below show the
        // adapter works with it as the integer 30 per head.
        SubjectListBean.MessageDTO.PriceDTO.ClassTypeDTO classType = new Gson().fromJson(
                "{\"name\":\"初训\",\"price\":\"30\",\"num\":0}", SubjectListBean.MessageDTO.PriceDTO.ClassTypeDTO.class);
        // The subject id is passed as the string "7" and read back below as the number 7.
        PriceListApdapter adapter = new PriceListApdapter("7", "电工", Collections.singletonList(classType));
        final List<Integer> added = new ArrayList<>();
        final List<Integer> counts = new ArrayList<>();
        // Both listeners are Kotlin function types, so each Java lambda must return Unit.INSTANCE.
        adapter.setOnItemAddClickListener((price, bean) -> {
            added.add(price);
            return Unit.INSTANCE;
        });
        adapter.setOnItemLessClickListener((count, price, bean) -> {
            counts.add(count);
            return Unit.INSTANCE;
        });
        PriceListApdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);

        // Three adds give count 3 and money 3 × 30 = 90, and each add reports the unit price 30,
        // not the running total.
        for (int i = 0; i < 3; i++) holder.itemView.findViewById(R.id.add).performClick();
        PriceBean.DataDTO line = adapter.getPriceBean().getData().get(0);
        assertEquals(7, adapter.getPriceBean().getSubjectId());
        assertEquals(1, adapter.getPriceBean().getData().size());
        assertEquals(3, line.getNum());
        assertEquals(90, line.getMoney());
        assertEquals("3", ((TextView) holder.itemView.findViewById(R.id.num)).getText().toString());
        assertEquals(Arrays.asList(30, 30, 30), added);

        // One less click gives count 2 and money 2 × 30 = 60; the less callback receives the new
        // count.
        holder.itemView.findViewById(R.id.less).performClick();
        assertEquals(60, adapter.getPriceBean().getData().get(0).getMoney());
        holder.itemView.findViewById(R.id.less).performClick();
        // When the count reaches 0, the line is removed from the data list rather than kept at
        // zero.
        holder.itemView.findViewById(R.id.less).performClick();
        assertEquals(Arrays.asList(2, 1, 0), counts);
        assertEquals(0, adapter.getPriceBean().getData().size());
    }
}
