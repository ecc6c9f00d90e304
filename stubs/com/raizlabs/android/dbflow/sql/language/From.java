// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served here): the table a query reads.
package com.raizlabs.android.dbflow.sql.language;

public class From<T> {
    private final Class<T> table;

    From(Class<T> table) {
        this.table = table;
    }

    public Where<T> where(SQLOperator condition) {
        return new Where<>(table, condition);
    }
}
