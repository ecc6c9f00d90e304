// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served here): entry points of the query language.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    /** A query whose Where.hasData counts the matching rows. */
    public static Select selectCountOf() {
        return new Select();
    }
}
