// Part of the YImagePicker stand-in (com.ypx.imagepicker): a transparent activity that opens the
// system's picker, copies each chosen image to the cache (the callers compress it from a file path)
// and hands the images, up to the maximum, to the waiting listener.
package com.ypx.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SystemPickActivity extends Activity {

    static final String EXTRA_MAX = "max";
    static final String EXTRA_MIMES = "mimes";

    static OnImagePickCompleteListener2 listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String[] mimes = getIntent().getStringArrayExtra(EXTRA_MIMES);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX, 1) > 1);
        if (mimes != null && mimes.length > 0) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, mimes);
        }
        try {
            startActivityForResult(pick, 1);
        } catch (ActivityNotFoundException e) {
            finish(null, PickerError.CANCEL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            finish(null, PickerError.CANCEL);
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        ArrayList<ImageItem> items = new ArrayList<>();
        try {
            // Images past the maximum are dropped without notice: five picked with a maximum of
            // three keep the first three.
            for (Uri uri : uris.subList(0, Math.min(max, uris.size()))) {
                File copy = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + items.size() + ".jpg");
                try (InputStream in = getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                items.add(new ImageItem(uri, copy.getAbsolutePath()));
            }
        } catch (IOException | RuntimeException e) {
            finish(null, PickerError.READ_FAILED);
            return;
        }
        finish(items, null);
    }

    private void finish(ArrayList<ImageItem> items, PickerError error) {
        // The static slot is cleared before calling back, so each pick answers its listener at
        // most once, and a newer pick() replaces a listener still waiting.
        OnImagePickCompleteListener2 waiting = listener;
        listener = null;
        finish();
        if (waiting == null) {
            return;
        }
        if (items != null) {
            waiting.onImagePickComplete(items);
        } else {
            waiting.onPickFailed(error);
        }
    }
}
