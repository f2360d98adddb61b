/*
 * Shows a list of SelectName items with single or multiple choice and returns the picked positions
 * to the caller. jumpSelectActivity starts it for a result with type, title and list extras.
 * getData reads those extras and sets the choice mode, and setData binds the rows and preselects
 * entries. The right button puts the result into the launch intent and finishes. In multiple mode
 * the positions list is kept in step with clicks and with items already marked selected.
 */
package com.belrovio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrovio.R;
import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.interfaces.SelectName;
import com.belrovio.ui.view.CheckedRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表多选和单选
 */
public class SelectActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView listView;
    private int type;
    private Intent intent;
    private List<SelectName> list;
    /**
     * Checked rows in multiple mode; only created when type is not 1.
     */
    private ArrayList<Integer> positions;

    @Override
    protected int getLayoutId(Bundle bundle) {
        return R.layout.activity_select;
    }

    /**
     * 懒人必备
     *
     * @param activity
     * @param type     1：单选，2：多选
     * @param strings
     * @param title
     * @param reques
     */
    public static void jumpSelectActivity(Activity activity, int type, ArrayList<SelectName> strings, String title, int reques) {
        // type 1 gives single choice; any other value gives multiple choice, though only 2 shows
        // checkbox images and preselects rows.
        Intent intent = new Intent(activity, SelectActivity.class);
        intent.putExtra("type", type);//选择类型
        intent.putExtra("title", title);//标题
        intent.putParcelableArrayListExtra("list", strings);//列表
        activity.startActivityForResult(intent, reques);
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        backClick();
        rightButton().setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void getData() {
        intent = getIntent();
        type = intent.getIntExtra("type", 0);
        if (type == 1) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else {
            positions = new ArrayList<>();
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }

        list = intent.getParcelableArrayListExtra("list");
    }

    @Override
    protected void setData() {
        setCenterTitle(intent.getStringExtra("title"));
        CommonAdapter adapter = new CommonAdapter<SelectName>(activity, list, R.layout.item_list_select) {
            @Override
            public void convert(ViewHolder helper, SelectName item, int position) {
                helper.setText(R.id.tvName, item.getStringName());
                // convert runs each time a row is bound, so the contains check keeps a rebind on
                // scroll from adding a position twice.
                if (type == 2) {
                    helper.setImageResource(R.id.ivState, R.drawable.image_double_select);
                    if (item.isSelected() && !positions.contains(position)) {
                        positions.add(position);
                        listView.setItemChecked(position, true);
                    }
                }
            }
        };
        listView.setAdapter(adapter);
        if (type == 1) {
            // Single mode starts with the first row checked, so the result defaults to 0.
            listView.setItemChecked(0, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckedRelativeLayout rlChecked = (CheckedRelativeLayout) view.findViewById(R.id.rl_checked);
        if (type == 2) {
            if (rlChecked.isChecked()) {
                positions.add(position);
            } else {
                // Integer.valueOf removes by value; remove(int) would remove by index instead.
                positions.remove(Integer.valueOf(position));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (type == 1) {//单选
            int checkedItemPosition = listView.getCheckedItemPosition();
            // Falls back to 0 when nothing is checked.
            if (checkedItemPosition == android.widget.ListView.INVALID_POSITION) {
                checkedItemPosition = 0;
            }
            // The result reuses the launch intent, so it also carries the original type, title and
            // list extras; type 1 returns an int and other types return an ArrayList<Integer>
            // under the same key.
            intent.putExtra("position", checkedItemPosition);
        } else {//多选
            intent.putIntegerArrayListExtra("position", positions);
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
