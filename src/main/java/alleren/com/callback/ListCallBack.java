/*
 * Callback that delivers either a loaded list or a failure message.
 */
package alleren.com.callback;

import java.util.List;

/**
 * 列表数据回调
 */
public interface ListCallBack<T> {
    void success(List<T> data);

    void fail(String msg);
}
