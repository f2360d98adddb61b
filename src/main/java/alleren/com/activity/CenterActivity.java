/*
 * Shows the details of one exam centre handed in through the launching intent and wires its
 * buttons. getData reads a LocationBean.DataDTO stored as Parcelable "bean" inside the bundle
 * extra "bundle", keeps it in data, fills the name, distance, HTML details and star rating, and
 * sets click handlers that all read that same field. The call and confirm buttons find their
 * targets by class name through the class loader at click time, so a missing class only prints a
 * stack trace.
 */
package alleren.com.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.belrovio.ui.activity.BaseActivity;

import java.lang.reflect.Method;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

import alleren.com.bean.LocationBean;
import alleren.com.view.StarBarView;
import alleren.modelquestion.R;

public class CenterActivity extends BaseActivity {
    private LocationBean.DataDTO data;

    @Override
    protected int getLayoutId(Bundle paramBundle) {
        return R.layout.centar;
    }

    @Override
    protected void initView() {
        ImmersionBar(false);
        ImmersionBarHightRelativeLayout(findView(R.id.start));
    }

    @Override
    protected void getData() {
        // Requires the intent to carry a Bundle under "bundle" whose "bean" entry is the DataDTO;
        // LocationAdapter builds such a bundle with the key "bean".
        Bundle bundle = getIntent().getBundleExtra("bundle");
        data = bundle.getParcelable("bean");
        ((TextView) findViewById(R.id.name)).setText(data.getExamCenterName());
        ((TextView) findViewById(R.id.distance)).setText("距您" + data.getDistance());
        ((TextView) findViewById(R.id.tvTip)).setText(Html.fromHtml(data.getExamCenterDetails()));
        StarBarView view = findViewById(R.id.star);
        // The rating is only set for non-empty difficulty text, and text that is not a number
        // makes parseFloat throw NumberFormatException.
        if (data.getDifficulty() != null && !data.getDifficulty().isEmpty())
            view.setStarRating(Float.parseFloat(data.getDifficulty()));
        findView(R.id.tip).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // AnyLayer dialog built from R.layout.star with a dimmed background; tapping
                // btnClose dismisses it.
                Layer anyDialog = AnyLayer.dialog(activity)
                                         .contentView(R.layout.star)
                                         .backgroundDimDefault()
                                         .onClickToDismiss(R.id.btnClose);
                anyDialog.show();
                TextView text = anyDialog.getView(R.id.tip_text);
                // When data3 is null or empty, tip_text keeps whatever the star layout gives it.
                if (data.getData3() != null && !data.getData3().isEmpty())
                    text.setText(data.getData3());
            }
        });
        findView(R.id.call).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                try {
                    // A missing class lands in the outer catch and a missing or failing
                    // PhoneDialog method in the inner one, and each only logs.
                    Class<?> aClass = activity.getClassLoader().loadClass("cyvetix.com.utils.ApiKit");
                    try {
                        Method method = aClass.getMethod("PhoneDialog", Context.class);
                        // The receiver is null because PhoneDialog is called as a static method
                        // taking this activity as its Context.
                        method.invoke(null, activity);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        findView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        findView(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try {
                    Class<?> aClass = activity.getClassLoader().loadClass("cyvetix.com.newkzbd.activity" +
                            ".MalldetailsActivity");
                    // subjectId was stamped on the bean by LocationAdapter just before this screen
                    // opened, and city and province come from the same bean.
                    Intent intent = new Intent(activity, aClass);
                    intent.putExtra("subjectId", data.getSubjectId());
                    intent.putExtra("mLCity", data.getCity());
                    intent.putExtra("mLProvince", data.getProvince());
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Left empty because getData already does all the binding.
     */
    @Override
    protected void setData() {

    }
}
