// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served here): deletes the rows of a table that meet every condition (all rows without one).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Delete {

    public static void table(Class<?> table, SQLOperator... conditions) {
        ModelAdapter<?> adapter = FlowManager.getInstanceAdapter(table);
        StringBuilder sql = new StringBuilder("DELETE FROM " + adapter.getTableName());
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < conditions.length; i++) {
            sql.append(i == 0 ? " WHERE " : " AND ");
            conditions[i].appendConditionToQuery(sql, args);
        }
        adapter.getDatabaseDefinition().getWritableDatabase().execSQL(sql.toString(), args.toArray());
    }
}
