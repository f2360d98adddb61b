// Part of the YCAndroidTool stand-in (com.yc.toollib.crash): lists the crash records CrashHandler wrote,
// newest first; tapping one shows its text.
package com.yc.toollib.crash;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;

public class CrashListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("崩溃记录");
        final File[] records = CrashHandler.folder(this).listFiles();
        if (records == null || records.length == 0) {
            TextView empty = new TextView(this);
            empty.setText("暂无崩溃记录");
            setContentView(empty);
            return;
        }
        // The names carry the time, so the reverse name order is newest first.
        Arrays.sort(records, Collections.reverseOrder());
        String[] names = new String[records.length];
        for (int i = 0; i < records.length; i++) {
            names[i] = records[i].getName();
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new AlertDialog.Builder(CrashListActivity.this)
                        .setTitle(records[position].getName())
                        .setMessage(read(records[position]))
                        .setPositiveButton("关闭", null)
                        .show();
            }
        });
        setContentView(list);
    }

    private static String read(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return e.toString();
        }
    }
}
