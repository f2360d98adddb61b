// Stand-in for YImagePicker (com.ypx.imagepicker.ImagePicker): a multi-pick goes to the system's own
// picker (ACTION_GET_CONTENT) through SystemPickActivity. The system picker has no camera button, no
// column setting and no preselection, so showCamera, setColumnCount and setLastImageList change
// nothing; the result replaces the selection, as the callers expect.
package com.ypx.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

public class ImagePicker {

    public static MultiPicker withMulti(IPickerPresenter presenter) {
        return new MultiPicker();
    }

    public static class MultiPicker {
        private int maxCount = 9;
        private final Set<MimeType> types = EnumSet.noneOf(MimeType.class);

        public MultiPicker setMaxCount(int count) {
            // Only more-than-one versus one reaches the system picker; the cap itself is applied
            // after the pick, in SystemPickActivity, whereas the library's own picker stops the
            // user selecting past maxCount.
            maxCount = count;
            return this;
        }

        public MultiPicker mimeTypes(MimeType... mimeTypes) {
            return mimeTypes(Arrays.asList(mimeTypes));
        }

        public MultiPicker mimeTypes(Collection<MimeType> mimeTypes) {
            types.clear();
            types.addAll(mimeTypes);
            return this;
        }

        public MultiPicker filterMimeTypes(MimeType... mimeTypes) {
            types.removeAll(Arrays.asList(mimeTypes));
            return this;
        }

        public MultiPicker showCamera(boolean show) {
            return this;
        }

        public MultiPicker setColumnCount(int count) {
            return this;
        }

        public MultiPicker setLastImageList(ArrayList<ImageItem> items) {
            return this;
        }

        public void pick(Activity activity, OnImagePickCompleteListener2 listener) {
            String[] mimes = new String[types.size()];
            int i = 0;
            for (MimeType type : types) {
                mimes[i++] = type.getMime();
            }
            SystemPickActivity.listener = listener;
            activity.startActivity(new Intent(activity, SystemPickActivity.class)
                    .putExtra(SystemPickActivity.EXTRA_MAX, maxCount)
                    .putExtra(SystemPickActivity.EXTRA_MIMES, mimes));
        }
    }
}
