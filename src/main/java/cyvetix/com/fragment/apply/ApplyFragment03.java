/*
 * Reports whether the layout's check box is ticked; checkState reads the view found in lazyLoad,
 * so it must be called after lazyLoad.
 */
package cyvetix.com.fragment.apply;

import android.widget.CheckBox;

import com.belrovio.ui.fragment.BaseFragment;

import cyvetix.com.R;

public class ApplyFragment03 extends BaseFragment{
    private CheckBox checkBox;
    @Override
    protected void lazyLoad() {
        checkBox = (CheckBox)findView(R.id.c_box);
    }

    public boolean checkState(){
        return checkBox.isChecked();
    }
    @Override
    protected int setContentView() {
        return R.layout.fragment_apply03;
    }
}
