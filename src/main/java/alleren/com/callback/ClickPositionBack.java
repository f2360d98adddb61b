/*
 * Callback that hands a clicked item's position back to its listener.
 */
package alleren.com.callback;

/**
 * 点击位置回调
 */
public interface ClickPositionBack {
    void backPosition(int position);
}
