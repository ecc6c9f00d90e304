// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served here): SQLite column types used by migrations.
package com.raizlabs.android.dbflow.sql;

/**
 * Only TEXT; DBFlow also has INTEGER, REAL and BLOB.
 */
public enum SQLiteType {
    TEXT
}
