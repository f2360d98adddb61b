/*
 * Shows a swipeable, zoomable gallery of images whose paths arrive as one semicolon-separated
 * Intent extra, starting at a given page, with share and download buttons. getData builds one
 * PhotoView per path into views, and setData hands that list to the pager adapter. onPageSelected
 * keeps position matched to the shown page, so share and download always act on the image
 * currently on screen.
 */
package cyvetix.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.belrovio.ui.activity.BaseActivity;
import com.belrovio.util.ShareUtil;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import cyvetix.com.R;
import cyvetix.com.adapter.CustomViewPagerAdapter;
import cyvetix.com.bean.ConstantsBean;
import cyvetix.com.utils.CommonUtil;
import cyvetix.com.view.HackyViewPager;

public class ImageDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private HackyViewPager viewPager;
    private LayoutInflater inflater;
    private List<View> views = new ArrayList<>();
    /**
     * Stays null when the extra is missing or empty, which the click handler checks before
     * indexing.
     */
    private String[] paths;
    private int position = 0;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        ImmersionBar(false, "#000000");
        return R.layout.activity_image_detail;
    }

    @Override
    protected void initView() {
        viewPager = findView(R.id.viewPager);
        findView(R.id.iv_share).setOnClickListener(this);
        findView(R.id.iv_download).setOnClickListener(this);
        inflater = LayoutInflater.from(activity);
        findView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        String path = intent.getStringExtra(ConstantsBean.HEAD_IMAGE_PATH);
        if (!TextUtils.isEmpty(path)) {
            // "a.jpg;b.jpg" gives two entries and so two pages; position then picks the starting
            // page, 0 by default.
            paths = path.split(";");
            position = intent.getIntExtra("position", 0);
            for (String p : paths) {
                // Each path gets its own inflated PhotoView, loaded with loading_image as the
                // placeholder.
                PhotoView photoView = (PhotoView) inflater.inflate(R.layout.item_viewpager_photoview, null).findViewById(R.id.image);
                CommonUtil.Bannner(photoView, p, R.mipmap.loading_image, 0);
                views.add(photoView);
            }
        }

    }

    @Override
    protected void setData() {
        CustomViewPagerAdapter adapter = new CustomViewPagerAdapter(activity, views);
        viewPager.setAdapter(adapter);
        // Set after the adapter, so the requested start page is the one shown first.
        viewPager.setCurrentItem(position);
        if (paths != null) {
            // A limit equal to the image count keeps every page alive instead of rebuilding it on
            // swipe.
            viewPager.setOffscreenPageLimit(paths.length);
        }
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        // no image paths were passed in, nothing to share or download
        if (paths == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_download:
                // position mirrors the selected page, so the download and share actions use that
                // page's path.
                CommonUtil.downImage(activity, paths[position]);
                break;
            case R.id.iv_share:
                ShareUtil.showShare(activity, null, null, null, null, paths[position]);
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        position = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
