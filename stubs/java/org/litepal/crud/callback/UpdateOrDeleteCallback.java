// Stand-in for LitePal 1.x org.litepal.crud.callback.UpdateOrDeleteCallback: receives the row count of an
// async update or delete.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
