/*
 * Runs a three-level cascading subject picker and returns the chosen three subjects to the calling
 * activity. lazyLoad binds the rows and restores any earlier selection from the launching intent.
 * Tapping a row posts the id of the level above and shows the returned children in a single-choice
 * dialog, and choosing one stores it in that level's field. The Confirm button hands back all
 * three subjects as the activity result, but only once level 3 is set.
 */
package cyvetix.com.fragment.apply;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import cyvetix.com.R;
import cyvetix.com.bean.ApplySubject;

import okhttp3.Call;

public class ApplySubjectSelectFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvSubject1, tvSubject2, tvSubject3;
    private RelativeLayout rlSubject1, rlSubject2, rlSubject3;
    /**
     * The subject picked at each level; a level's row opens only when the field of the level above
     * is non-null.
     */
    private ApplySubject applySubject1, applySubject2, applySubject3;
    /**
     * Position last picked at each level, used as the dialog's preselected item; each starts at 0,
     * so the first entry is preselected until something is chosen.
     */
    private int subject1Index, subject2Index, subject3Index;

    @Override
    protected void lazyLoad() {
        tvSubject1 = findView(R.id.tvSubject1);
        tvSubject2 = findView(R.id.tvSubject2);
        tvSubject3 = findView(R.id.tvSubject3);
        rlSubject1 = findView(R.id.rlSubject1);
        rlSubject2 = findView(R.id.rlSubject2);
        rlSubject3 = findView(R.id.rlSubject3);
        rlSubject1.setOnClickListener(this);
        rlSubject2.setOnClickListener(this);
        rlSubject3.setOnClickListener(this);
        findView(R.id.tvConfirm).setOnClickListener(this);
        setCenterTitle("选择科目");
        backClick();
        rightButton().setVisibility(View.GONE);

        // The nested checks show a level's name only when every level above it is also present,
        // though all three fields are still assigned from the bundle.
        Bundle bundle = activity.getIntent().getParcelableExtra("parcelable");
        if (bundle != null) {
            applySubject1 = bundle.getParcelable("applySubject1");
            applySubject2 = bundle.getParcelable("applySubject2");
            applySubject3 = bundle.getParcelable("applySubject3");
            if (applySubject1 != null) {
                tvSubject1.setText(applySubject1.getName());
                if (applySubject2 != null) {
                    tvSubject2.setText(applySubject2.getName());
                    if (applySubject3 != null) {
                        tvSubject3.setText(applySubject3.getName());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlSubject1:
                // Level 1 is fetched with parent id 0, while the lower levels pass the id of the
                // subject picked one level up.
                getSubjectList(0, tvSubject1, 1);
                break;
            case R.id.rlSubject2:
                if (applySubject1 != null) {
                    getSubjectList(applySubject1.getId(), tvSubject2, 2);
                }
                break;
            case R.id.rlSubject3:
                if (applySubject2 != null) {
                    getSubjectList(applySubject2.getId(), tvSubject3, 3);
                }
                break;
            case R.id.tvConfirm:
                // Only level 3 is checked here; the fields are returned as they stand and the
                // activity closes with RESULT_OK.
                if (applySubject3 != null) {
                    Intent intent = new Intent();
                    intent.putExtra("applySubject1", applySubject1);
                    intent.putExtra("applySubject2", applySubject2);
                    intent.putExtra("applySubject3", applySubject3);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    ToastUtil.show("请选择作业科目");
                }
                break;
        }
    }

    /**
     * Posts the parent id as a string, parses the reply as a list of subjects and opens the dialog
     * for the given level and target text view.
     */
    private void getSubjectList(int pId, final TextView textView, final int level) {
        OkHttpUtils.post()
                .url("https://www.server.example/mixAdmin/talent/typeList")
                .addParams("pId", pId + "")
                .build()
                .execute(new StringCallback() {
                    // A failed request is ignored, so no dialog appears and the selection is left
                    // unchanged.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final List<ApplySubject> applySubjects = JsonUtil.fromJson(response, new TypeToken<ArrayList<ApplySubject>>() {
                        });
                        List<String> stringList = new ArrayList<>();
                        for (int i = 0; i < applySubjects.size(); i++) {
                            stringList.add(applySubjects.get(i).getName());
                        }
                        // The names array keeps the list's order, so a dialog position maps
                        // straight back to applySubjects.get(position).
                        final String[] item = stringList.toArray(new String[stringList.size()]);
                        getSingleChoiceDialog(item, textView, level, applySubjects);
                    }
                });
    }

    private void getSingleChoiceDialog(final String[] item, final TextView textView, final int level, final List<ApplySubject> applySubjects) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("请选择");
        // Picks the stored position for this level, e.g. level 2 preselects subject2Index.
        int index = level == 1 ? subject1Index : level == 2 ? subject2Index : subject3Index;
        builder.setSingleChoiceItems(item, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A changed choice clears the levels below it
                switch (level) {
                    case 1:
                        // A choice counts as changed if the position differs or the name at that
                        // position no longer matches the stored subject, as happens when the list
                        // was refetched under a new parent. Picking position 0 again with the same
                        // name keeps levels 2 and 3.
                        if (subject1Index != which || (applySubject1 != null && !item[which].equals(applySubject1.getName()))) {
                            applySubject2 = null;
                            applySubject3 = null;
                            tvSubject2.setText("");
                            tvSubject3.setText("");
                        }
                        subject1Index = which;
                        textView.setText(item[which]);
                        // Stores the whole subject object, whose id becomes the parent id for the
                        // next level's request.
                        applySubject1 = applySubjects.get(which);
                        break;
                    case 2:
                        // Same test as level 1, but only level 3 lies below this one.
                        if (subject2Index != which || (applySubject2 != null && !item[which].equals(applySubject2.getName()))) {
                            applySubject3 = null;
                            tvSubject3.setText("");
                        }
                        subject2Index = which;
                        textView.setText(item[which]);
                        applySubject2 = applySubjects.get(which);
                        break;
                    case 3:
                        // Level 3 has no lower levels, so nothing is cleared.
                        subject3Index = which;
                        textView.setText(item[which]);
                        applySubject3 = applySubjects.get(which);
                        break;
                }
                // Closes the dialog straight after a single tap, so no separate OK button is
                // needed.
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected int setContentView() {
        // Layout that holds the three subject rows and the Confirm button looked up in lazyLoad.
        return R.layout.fragment_apply_subject_select;
    }
}
