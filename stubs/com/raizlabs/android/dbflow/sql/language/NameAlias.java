// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served here): the name of a column.
package com.raizlabs.android.dbflow.sql.language;

public class NameAlias {
    private final String name;

    public NameAlias(String name) {
        this.name = name;
    }

    /** The column name as declared, without quotes. */
    public String name() {
        return name;
    }
}
