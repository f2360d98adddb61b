// Stand-in for CityPicker (com.zaaach.citypicker.CityPicker): a full-screen list with the located
// city, the given hot cities and the main cities of the mainland (municipalities and provincial
// capitals). Picking calls onPick, backing out onCancel; while no city is located it asks the app
// to locate (onLocate), and the app's locateComplete fills the located row in.
package com.zaaach.citypicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {

    private static final String[][] CITIES = {
            {"北京", "北京"}, {"上海", "上海"}, {"天津", "天津"}, {"重庆", "重庆"}, {"石家庄", "河北"},
            {"太原", "山西"}, {"呼和浩特", "内蒙古"}, {"沈阳", "辽宁"}, {"长春", "吉林"}, {"哈尔滨", "黑龙江"},
            {"南京", "江苏"}, {"杭州", "浙江"}, {"合肥", "安徽"}, {"福州", "福建"}, {"南昌", "江西"},
            {"济南", "山东"}, {"郑州", "河南"}, {"武汉", "湖北"}, {"长沙", "湖南"}, {"广州", "广东"},
            {"南宁", "广西"}, {"海口", "海南"}, {"成都", "四川"}, {"贵阳", "贵州"}, {"昆明", "云南"},
            {"拉萨", "西藏"}, {"西安", "陕西"}, {"兰州", "甘肃"}, {"西宁", "青海"}, {"银川", "宁夏"},
            {"乌鲁木齐", "新疆"}};

    /** The picker on screen, so that a later CityPicker.from(..).locateComplete reaches it. */
    private static CityPicker showing;

    private final Fragment fragment;
    private final List<City> cities = new ArrayList<>();
    private boolean animation;
    private int animationStyle;
    private LocatedCity located;
    private List<HotCity> hotCities;
    private OnPickListener listener;
    private ArrayAdapter<String> adapter;

    private CityPicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment);
    }

    public CityPicker enableAnimation(boolean enable) {
        animation = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int style) {
        animationStyle = style;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        located = city;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> cities) {
        hotCities = cities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        Activity activity = fragment.requireActivity();
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        if (animation && animationStyle != 0) {
            dialog.getWindow().setWindowAnimations(animationStyle);
        }
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView cancel = new TextView(activity);
        int pad = Math.round(14 * activity.getResources().getDisplayMetrics().density);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        page.addView(cancel);
        ListView list = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the located city, which is null while locating, so a tap on it asks the
                // app to locate again; with two hot cities, rows 1 and 2 are hot and row 3 is 北京.
                City city = cities.get(position);
                if (city == null) {
                    listener.onLocate();
                    return;
                }
                dialog.dismiss();
                listener.onPick(position, city);
            }
        });
        page.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        dialog.setContentView(page);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (showing == CityPicker.this) {
                    showing = null;
                }
            }
        });
        fill();
        showing = this;
        dialog.show();
        if (located == null) {
            listener.onLocate();
        }
    }

    /** Puts the located city into the picker on screen; the state is the app's, the name says it all. */
    public void locateComplete(LocatedCity city, int state) {
        // The state argument is never read: any city given, even null, replaces the located row.
        if (showing != null) {
            showing.located = city;
            showing.fill();
        }
    }

    private void fill() {
        cities.clear();
        adapter.clear();
        cities.add(located);
        adapter.add("定位城市：" + (located == null ? "正在定位…" : located.getName()));
        if (hotCities != null) {
            for (HotCity city : hotCities) {
                cities.add(city);
                adapter.add("热门城市：" + city.getName());
            }
        }
        for (String[] city : CITIES) {
            cities.add(new City(city[0], city[1], ""));
            adapter.add(city[0]);
        }
    }
}
