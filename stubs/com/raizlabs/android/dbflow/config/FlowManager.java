// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served here): loads the app's GeneratedDatabaseHolder and finds each table's adapter.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowManager {
    private static final String GENERATED_HOLDER = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static Context context;
    private static DatabaseHolder holder;

    /**
     * Loads the holder the app generates. Called again (a new Application under test), it closes
     * the databases opened before and starts over with new adapters on the new context.
     */
    public static synchronized void init(Context context) {
        if (holder != null) {
            for (DatabaseDefinition database : holder.getDatabaseDefinitions()) {
                database.close();
            }
            holder = null;
        }
        FlowManager.context = context;
        try {
            holder = (DatabaseHolder) Class.forName(GENERATED_HOLDER).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + GENERATED_HOLDER, e);
        }
    }

    static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        return context;
    }

    /** The adapter of the table that stores modelClass. */
    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> modelClass) {
        DatabaseDefinition database = holder == null ? null : holder.getDatabaseForTable(modelClass);
        if (database == null) {
            // DBFlow throws its InvalidDBConfiguration here; this stub throws
            // IllegalStateException.
            throw new IllegalStateException("No table for " + modelClass.getName()
                    + "; is FlowManager.init(Context) called?");
        }
        return (ModelAdapter<T>) database.getModelAdapterForTable(modelClass);
    }
}
