// Stand-in for LitePal 1.x org.litepal.crud.async.FindMultiExecutor: runs a find on a background thread
// once listen() is called, and hands the rows to the callback on the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.concurrent.Callable;

public class FindMultiExecutor {
    private final Callable<List<?>> task;

    public FindMultiExecutor(Callable<List<?>> task) {
        this.task = task;
    }

    public void listen(final FindMultiCallback callback) {
        new Thread() {
            @Override
            public void run() {
                final List<?> rows;
                try {
                    rows = task.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onFinish(rows);
                    }
                });
            }
        }.start();
    }
}
