/*
 * Bottom-anchored payment dialog built from the arguments set in getInstance: a title, key/value
 * rows of order information, and an optional password section. Alipay, WeChat, password pay and
 * forgot-password each dismiss the dialog and then, when a PayCallBack has been set, call the
 * matching method. The close button only dismisses. Password pay with an empty field instead shows
 * an inline error and keeps the dialog open.
 */
package pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pay.ui.R;

import java.util.ArrayList;

/**
 * 底部支付详情弹窗：标题、订单信息（键值行），选择支付宝或微信支付；
 * isPassPay 为 true 时另可输入支付密码用余额支付
 */
public class PayDetailFragment extends DialogFragment implements View.OnClickListener {
    /**
     * The callback is not part of the arguments, so after the fragment is recreated it is null
     * until setPayCallBack runs again, and clicks then only dismiss.
     */
    private PayCallBack payCallBack;
    private EditText etPass;

    /**
     * Everything goes into the arguments Bundle so it survives fragment recreation, which is why
     * the items must be a Parcelable list.
     */
    public static PayDetailFragment getInstance(ArrayList<PayInfoItem> payInfoItems, String title, boolean isPassPay) {
        PayDetailFragment fragment = new PayDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("payInfoItems", payInfoItems);
        bundle.putString("title", title);
        bundle.putBoolean("isPassPay", isPassPay);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it is done here rather than later.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_pay_detail, container, false);
        Bundle bundle = getArguments();
        ((TextView) view.findViewById(R.id.tvPayTitle)).setText(bundle.getString("title"));
        LinearLayout llInfo = view.findViewById(R.id.llPayInfo);
        ArrayList<PayInfoItem> items = bundle.getParcelableArrayList("payInfoItems");
        // A missing list leaves the info area empty; otherwise one row is inflated per item, in
        // list order.
        if (items != null) {
            for (PayInfoItem item : items) {
                View row = inflater.inflate(R.layout.item_pay_info, llInfo, false);
                ((TextView) row.findViewById(R.id.tvPayKey)).setText(item.getKeyString());
                ((TextView) row.findViewById(R.id.tvPayValue)).setText(item.getValueString());
                llInfo.addView(row);
            }
        }
        etPass = view.findViewById(R.id.etPayPass);
        // The password section is hidden with GONE unless isPassPay is set; its button and link
        // are still wired but cannot be reached while hidden.
        view.findViewById(R.id.llPayPass).setVisibility(bundle.getBoolean("isPassPay") ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btnAliPay).setOnClickListener(this);
        view.findViewById(R.id.btnWxPay).setOnClickListener(this);
        view.findViewById(R.id.btnPassPay).setOnClickListener(this);
        view.findViewById(R.id.tvForgetPass).setOnClickListener(this);
        view.findViewById(R.id.btnPayClose).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Window size and position are set in onStart, once the dialog window exists: anchored at
        // the bottom, full width and as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only password pay is validated; returning here keeps the dialog open with the error
        // shown on the field.
        if (id == R.id.btnPassPay && TextUtils.isEmpty(etPass.getText())) {
            etPass.setError(getString(R.string.text_input_pay_pass));
            return;
        }
        // The dialog is dismissed before any callback runs. The close button matches no branch
        // below, so it only dismisses.
        dismiss();
        if (payCallBack == null) {
            return;
        }
        if (id == R.id.btnAliPay) {
            payCallBack.aliPay();
        } else if (id == R.id.btnWxPay) {
            payCallBack.wxPay();
        } else if (id == R.id.btnPassPay) {
            payCallBack.passComplete(etPass.getText().toString());
        } else if (id == R.id.tvForgetPass) {
            payCallBack.forgetPayPass();
        }
    }
}
