// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served here): a column equal to a value.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.List;

public class Operator<T> implements SQLOperator {
    private final NameAlias column;
    private final Object value;

    public Operator(NameAlias column, Object value) {
        this.column = column;
        this.value = value;
    }

    /** The value is bound as a parameter; a null value compares with NULL and matches no row. */
    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        // DBFlow writes the value into the SQL text instead.
        query.append(QueryBuilder.quoteIfNeeded(column.name())).append("=?");
        args.add(value);
    }
}
