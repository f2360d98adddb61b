/*
 * Shows a practical-exam subject as a swipeable, pinch-zoomable slideshow of images in a web view.
 * The subject id and purchase flag come from the hosting Intent's "bundle" extra. They decide how
 * many images are requested and whether a closing notice page is added. The loaded image list is
 * turned into one HTML page that pulls its scripts and styles from the app's bundled assets.
 */
package cyvetix.com.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.ui.view.ProgressWebView;
import com.belrovio.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import cyvetix.com.R;
import cyvetix.com.bean.SplashBean;
import cyvetix.com.interfaces.CommonCallBack;
import cyvetix.com.task.CommonTask;
import com.belrovio.util.ToastUtil;

public class TestDoFragment extends BaseFragment {
    /**
     * Whether the subject was bought; it sets the request size, the page counter total and the
     * trailing notice.
     */
    private boolean isBuy;
    private String subjectId;

    @Override
    protected void lazyLoad() {
        // Without the bundle the screen cannot know its subject, so it shows a toast and closes
        // the activity.
        Bundle bundle = activity.getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            subjectId = bundle.getString("subjectId");
            isBuy = bundle.getBoolean("isBuy");
            // Buyers request up to 1000 images and others 5, which matches the five free pages
            // named in the notice text.
            if (isBuy) {
                setBanner("", 1000);
            } else {
                setBanner("", 5);
            }
        } else {
            ToastUtil.show(R.string.submit_fail_message);
            activity.finish();
        }
    }

    private void setBanner(String content, final int number) {
        // The first argument joins the class's simple name with subjectId, so each subject gets
        // its own value there.
        CommonTask.getInstance().loadBanner(activity, getClass().getSimpleName() + subjectId, content, number, new
                CommonCallBack() {
                    @Override
                    public void success(String... ctrList) {
                        TypeToken<ArrayList<SplashBean>> typeToken = new TypeToken<ArrayList<SplashBean>>() {
                        };
                        // The first callback string is parsed as a JSON array of SplashBean
                        // entries.
                        List<SplashBean> bannerList = JsonUtil.fromJson(ctrList[0], typeToken);
                        StringBuilder builder = new StringBuilder();
                        builder.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\" />" +
                                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, " +
                                "maximum-scale=1, user-scalable=no\">");
                        builder.append("<link rel=\"stylesheet\" type=\"text/css\" " +
                                "href=\"file:///android_asset/www/slide/pinchzoom.css\"/>");
                        builder.append("<meta name=\"apple-mobile-web-app-capable\" content=\"yes\" />");
                        builder.append("<title>实操考试</title>");
                        builder.append("<script type=\"text/javascript\" " +
                                "src=\"file:///android_asset/www/slide/swipe.js\"></script>");
                        builder.append("<script type=\"text/javascript\" " +
                                "src=\"file:///android_asset/www/js/jquery.min.js\"></script>");
                        builder.append("<script type=\"text/javascript\" " +
                                "src=\"file:///android_asset/www/slide/pinchzoom.js\"></script>");
                        builder.append("<script type=\"text/javascript\" " +
                                "src=\"file:///android_asset/www/slide/pinchzoominit.js\"></script></head>");
                        builder.append("<body><div class=\"page\"><div id='slider'><ul>");
                        for (int i = 0; i < bannerList.size(); i++) {
                            String image = bannerList.get(i).getSplash_image_url();
                            // Relative or empty paths are prefixed with the fixed image host, so
                            // "/a.png" becomes the host plus "/a.png".
                            if (TextUtils.isEmpty(image) || !image.startsWith("http")) {
                                image = "http://www.exam-app.example/images/android" + image;
                            }
                            builder.append("<li><div class=\"pinch-zoom\">");
                            // The URL is HTML-escaped because it is placed inside a quoted src
                            // attribute.
                            builder.append("<img src=\"").append(TextUtils.htmlEncode(image)).append("\" alt=\"\"/>");
                            // For non-buyers the total counts the extra notice page: with 5 images
                            // the captions run 1/6 to 5/6, and page 6 is the notice.
                            builder.append("</div><div style=\"padding: 10px 0;color: #FFF;\">")
                                    .append(i + 1).append("/").append(isBuy ? bannerList.size() : bannerList.size() + 1)
                                    .append("</div></li>");
                            // 未购买时在末尾追加提示页
                            if (!isBuy && i == (bannerList.size() - 1)) {
                                // Added only after the last image, so the notice is always the
                                // final slide.
                                builder.append("<li><div class=\"pinch-zoom\">");
                                builder.append("<div style=\"color: #FFF;line-height: 40px;margin: 50px;text-align:" +
                                        " left;\">您还没有购买题库，只能免费查看学习5页；" +
                                        "如果要学习全部实操内容，请返回购买后学习。</div>");
                                builder.append("</div></li>");
                            }
                        }
                        builder.append("</ul></div></body></html>");
                        ProgressWebView webView = findView(R.id.webView);
                        webView.loadDataWithBaseURL(null, builder.toString(), "text/html", "UTF-8", null);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {

                    }
                });
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_banner;
    }
}
