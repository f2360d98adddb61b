// Stand-in for LitePal 1.x org.litepal.crud.ClusterQuery: the query built by DataSupport.where.
package org.litepal.crud;

import org.litepal.crud.async.FindMultiExecutor;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class ClusterQuery {
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public FindMultiExecutor findAsync(final Class<?> modelClass) {
        return new FindMultiExecutor(new Callable<List<?>>() {
            @Override
            public List<?> call() {
                // Only the where conditions apply here; LitePal's query can also chain order,
                // limit and offset.
                return DataSupport.query(modelClass, conditions.length == 0 ? null : conditions[0],
                        conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null);
            }
        });
    }
}
