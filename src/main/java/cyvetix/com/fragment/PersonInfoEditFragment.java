/*
 * Edits one text value handed in by the hosting activity and returns it as the activity's result.
 * lazyLoad reads the value and title from the activity's intent. setData then fills the field and
 * wires the right button to put the trimmed text back under the same key, set RESULT_OK and finish
 * the activity.
 */
package cyvetix.com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrovio.ui.fragment.BaseFragment;

import cyvetix.com.R;
import cyvetix.com.utils.CommonUtil;

public class PersonInfoEditFragment extends BaseFragment {
    private EditText etEdit;
    private TextView tvTip;
    private Intent intent;
    private String receiverData;
    private String receiverTitle;

    @Override
    protected int setContentView() {
        return R.layout.fragment_person_info_edit;
    }

    @Override
    protected void lazyLoad() {
        etEdit = (EditText) findView(R.id.et_edit);
        tvTip = (TextView) findView(R.id.tv_tip);

        intent = activity.getIntent();
        receiverData = intent.getStringExtra("data1");
        receiverTitle = intent.getStringExtra("title");

        setData();
    }

    private void setData() {
        backClick();
        setCenterTitle(receiverTitle);
        rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing. The same intent that carried the input
                // is reused for the result, so its title extra travels back as well.
                CommonUtil.hideInputSoft(activity, etEdit);
                intent.putExtra("data1", etEdit.getText().toString().trim());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });

        // A missing data1 extra gives null, which leaves the field empty.
        etEdit.setText(receiverData);
    }
}
