// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served here): one database: its tables, migrations, name and version, opened over SQLiteOpenHelper.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class DatabaseDefinition {
    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private final TreeMap<Integer, List<Migration>> migrations = new TreeMap<>();
    private SQLiteOpenHelper helper;
    private DatabaseWrapper wrapper;

    protected void addModelAdapter(ModelAdapter<?> adapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(adapter.getModelClass(), this);
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    /** The migration runs when the database reaches this version (see executeMigrations). */
    protected void addMigration(int version, Migration migration) {
        List<Migration> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean backupEnabled();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    ModelAdapter<?> getModelAdapterForTable(Class<?> table) {
        return modelAdapters.get(table);
    }

    /** Opens the file getDatabaseName() + ".db", creating or upgrading it to getDatabaseVersion(). */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (helper == null) {
            // This stub never reads backupEnabled() or areConsistencyChecksEnabled(), whereas
            // DBFlow uses them to keep a backup copy of the database file and to check the file's
            // integrity when it is opened.
            helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null,
                    getDatabaseVersion()) {
                @Override
                public void onConfigure(SQLiteDatabase db) {
                    db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
                }

                @Override
                public void onCreate(SQLiteDatabase db) {
                    DatabaseWrapper database = new DatabaseWrapper(db);
                    executeCreations(database);
                    executeMigrations(database, -1, getDatabaseVersion());
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    DatabaseWrapper database = new DatabaseWrapper(db);
                    executeCreations(database);
                    executeMigrations(database, oldVersion, newVersion);
                }
            };
            wrapper = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return wrapper;
    }

    synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
            wrapper = null;
        }
    }

    /** Creates the tables not there yet; an existing table keeps its columns. */
    private void executeCreations(DatabaseWrapper database) {
        for (ModelAdapter<?> adapter : modelAdapters.values()) {
            database.execSQL(adapter.getCreationQuery());
        }
    }

    /**
     * Runs, in version order, the migrations above oldVersion up to newVersion; a new database
     * (oldVersion -1) runs them all after its tables are created.
     */
    private void executeMigrations(DatabaseWrapper database, int oldVersion, int newVersion) {
        // This stub runs only the Migration objects added in code, whereas DBFlow also runs the
        // SQL migration files it finds for each version in the app's assets.
        for (List<Migration> list : migrations.subMap(oldVersion, false, newVersion, true).values()) {
            for (Migration migration : list) {
                migration.onPreMigrate();
                migration.migrate(database);
                migration.onPostMigrate();
            }
        }
    }
}
