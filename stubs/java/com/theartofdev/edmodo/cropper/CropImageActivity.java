// Stand-in for Android-Image-Cropper's CropImageActivity
// (com.theartofdev.edmodo.cropper.CropImageActivity): copies the image it was given to a file in the
// cache and returns that file's Uri, uncropped; RESULT_CANCELED when the image can't be read.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        File copy = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        try (OutputStream out = new FileOutputStream(copy)) {
            in = getContentResolver().openInputStream(source);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(copy)));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        } finally {
            // a provider's stream may fail to close once read; the copy is made by then
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
        finish();
    }
}
