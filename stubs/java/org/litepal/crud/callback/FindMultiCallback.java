// Stand-in for LitePal 1.x org.litepal.crud.callback.FindMultiCallback: receives the rows of an async find.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback {
    <T> void onFinish(List<T> t);
}
