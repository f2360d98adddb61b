/*
 * Callbacks the payment dialog invokes after it dismisses itself, one for each choice the user can
 * make.
 */
package pay;

/**
 * 支付方式选择回调（PayDetailFragment）
 */
public interface PayCallBack {
    void aliPay();

    void wxPay();

    void forgetPayPass();

    /**
     * 支付密码输入完成
     */
    void passComplete(String pass);
}
