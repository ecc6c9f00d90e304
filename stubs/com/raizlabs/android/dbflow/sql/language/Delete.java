// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served here): deletes every row of a table.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class Delete {

    public static void table(Class<?> table) {
        ModelAdapter<?> adapter = FlowManager.getInstanceAdapter(table);
        adapter.getDatabaseDefinition().getWritableDatabase()
                .execSQL("DELETE FROM " + adapter.getTableName());
    }
}
