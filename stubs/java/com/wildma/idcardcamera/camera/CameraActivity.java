// Stand-in for IDCardCamera's CameraActivity (com.wildma.idcardcamera.camera.CameraActivity): there is
// no camera here, so it writes a small card-shaped placeholder JPEG (light blue) into the app's
// Pictures folder at once and returns RESULT_OK with its path, which getImagePath reads.
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraActivity extends Activity {

    public static final int REQUEST_CODE = 17;

    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_IMAGE_PATH = "imagePath";

    /** type: which card side or slot the photo is for; it names the file. */
    public static void toCameraActivity(Activity activity, int type) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class).putExtra(EXTRA_TYPE, type),
                REQUEST_CODE);
    }

    public static String getImagePath(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_IMAGE_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File photo = new File(dir != null ? dir : getFilesDir(),
                "card_" + getIntent().getIntExtra(EXTRA_TYPE, 0) + "_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(428, 270, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFB3D4F5);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_PATH, photo.getAbsolutePath()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
