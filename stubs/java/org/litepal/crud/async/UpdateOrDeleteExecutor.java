// Stand-in for LitePal 1.x org.litepal.crud.async.UpdateOrDeleteExecutor: runs an update on a background
// thread once listen() is called, and hands the row count to the callback on the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.concurrent.Callable;

public class UpdateOrDeleteExecutor {
    private final Callable<Integer> task;

    public UpdateOrDeleteExecutor(Callable<Integer> task) {
        this.task = task;
    }

    public void listen(final UpdateOrDeleteCallback callback) {
        new Thread() {
            @Override
            public void run() {
                final int rows;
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
