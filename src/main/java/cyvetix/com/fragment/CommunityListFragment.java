/*
 * Shows a paged list of community items, each with title, cover, view count and a time label.
 * setParams sends the current page number plus fixed filter values, and parseNetData pulls the
 * page's list out of a PageBean. getDialog supplies no dialog; instead it removes list dividers
 * and wires item taps. A tap fetches the item by id and hands the reply, with the item's title, to
 * a web activity.
 */
package cyvetix.com.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.logger.Logger;
import com.belrovio.ui.view.CustomProgress;
import com.belrovio.util.DateUtil;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.glide.GlideUtil;
import com.google.gson.reflect.TypeToken;
import com.pay.ui.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import cyvetix.com.bean.CommunityBean;
import cyvetix.com.bean.PageBean;
import cyvetix.com.newkzbd.utlis.OnClickTime;
import cyvetix.com.task.IntentTask;

import okhttp3.Call;

public class CommunityListFragment extends BaseListFragment<CommunityBean> {


    @Override
    protected String getPath() {
        return "https://admin.exam-guide.example/admin/community/list";
    }


    @Override
    protected int setContentView() {
        return cyvetix.com.R.layout.advsory_list;
    }

    @Override
    protected CustomProgress getDialog() {

        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Taps that isFastDoubleClick reports are ignored, so rapid repeats do not start
                // extra requests.
                if (!OnClickTime.isFastDoubleClick()) {
                    final CommunityBean communityBean = list.get(position);
                    OkHttpUtils.post().url("https://admin.exam-guide.example/admin/community/issue")
                            .addParams("id", "" + communityBean.getId())
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(activity, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The raw response body is passed on unparsed, together with the
                            // tapped item's title.
                            IntentTask.getInstance().jumpUserWebActivity(activity, response, communityBean.getTitle(), false);
                        }


                    });

                }
            }
        });
        return null;
    }

    @Override
    protected List<CommunityBean> parseNetData(String result) {
        // Logs the raw reply at error level on every load.
        Logger.getDefaultLogger().e("咨询列表数据：" + result);
        if (!TextUtils.isEmpty(result)) {


            PageBean pageBean = JsonUtil.fromJson(result, PageBean.class);
            if (pageBean != null) {
                TypeToken<ArrayList<CommunityBean>> typeToken = new TypeToken<ArrayList<CommunityBean>>() {
                };
                // The page's list is serialized back to JSON and reparsed with the TypeToken so
                // its entries become CommunityBean objects. An empty reply or a null PageBean
                // gives null.
                return (List<CommunityBean>) JsonUtil.fromJson(JsonUtil.toJson(pageBean.getList()), typeToken);
            }

        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setParams() {
        // The page number is taken from pageNow at the moment the parameters are built.
        map.put("pageNum", "" + pageNow);
        map.put("data3", "考证宝典");
        map.put("formatType", "json");
        ImmersionBarHight(findView(R.id.start));
    }

    @Override
    protected CommonAdapter<CommunityBean> getAdapter() {
        return new CommonAdapter<CommunityBean>(getActivity(), list, cyvetix.com.R.layout.item_list_community) {
            @Override
            public void convert(ViewHolder h, CommunityBean item, int position) {
                h.setText(cyvetix.com.R.id.community_title, item.getTitle());
                // The creation time is formatted as "yyyy-MM-dd HH:mm:ss" and then cut by
                // position. Characters 11–12 give the hour and 11–15 the HH:mm text. Characters
                // 5–9 give the MM-dd part, whose dash becomes 月, with 日 appended.
                String time = DateUtil.getUserDate(DateUtil.getCommonDate(item.getCreateTime()), "yyyy-MM-dd HH:mm:ss");
                int hour = Integer.parseInt(time.substring(11, 13));
                String hhmm = time.substring(11, 16);
                String MMDD = "";
                MMDD = time.substring(5, 10).replace("-", "月") + "日";

                // The hour picks a label: 0–3 深夜 (late night), 4–11 早上 (morning), 12–17 下午
                // (afternoon) and 18–23 晚上 (evening). For example, hour 14 at 14:05 yields the
                // month-day text followed by "下午14:05".
                if (hour < 4) {
                    h.setText(cyvetix.com.R.id.tv_time, MMDD + " " + "深夜" + hhmm);
                } else if (hour >= 4 && hour < 12) {
                    h.setText(cyvetix.com.R.id.tv_time, MMDD + " " + "早上" + hhmm);
                } else if (hour >= 12 && hour < 18) {
                    h.setText(cyvetix.com.R.id.tv_time, MMDD + " " + "下午" + hhmm);
                } else {
                    h.setText(cyvetix.com.R.id.tv_time, MMDD + " " + "晚上" + hhmm);
                }

                ImageView imageView = (ImageView) h.getView(cyvetix.com.R.id.community_cover);
                // The apply mipmap is passed as the fallback image for the cover.
                GlideUtil.loadImage(imageView, item.getCover(), cyvetix.com.R.mipmap.apply);
                h.setText(cyvetix.com.R.id.tvCount, "浏览 " + item.getBrowseNum());
            }

        };
    }

    @Override
    protected List<CommunityBean> getLocalList() {
        return null;
    }

    @Override
    protected int getLoadType() {
        return 1;
    }
}
