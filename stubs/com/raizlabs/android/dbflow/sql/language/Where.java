// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served here): a query with its WHERE clause and ordering, and how it is run.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final Class<T> table;
    private final SQLOperator condition;
    private final StringBuilder orderBy = new StringBuilder();

    Where(Class<T> table, SQLOperator condition) {
        this.table = table;
        this.condition = condition;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ",")
                .append(QueryBuilder.quoteIfNeeded(property.getNameAlias().name()))
                .append(ascending ? " ASC" : " DESC");
        return this;
    }

    public List<T> queryList() {
        return query("");
    }

    /** The first row of the query, or null when no row matches. */
    public T querySingle() {
        List<T> list = query(" LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Whether any row matches, counted on the given database. */
    public boolean hasData(DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        String sql = "SELECT COUNT(*) FROM " + FlowManager.getInstanceAdapter(table).getTableName()
                + whereClause(args);
        return database.longForQuery(sql, args.toArray()) > 0;
    }

    private List<T> query(String limit) {
        ModelAdapter<T> adapter = FlowManager.getInstanceAdapter(table);
        List<Object> args = new ArrayList<>();
        // This stub always selects every column, even for a query started with selectCountOf(),
        // where DBFlow would select COUNT(*) instead.
        String sql = "SELECT * FROM " + adapter.getTableName() + whereClause(args) + orderBy + limit;
        Cursor cursor = adapter.getDatabaseDefinition().getWritableDatabase()
                .rawQuery(sql, args.toArray());
        FlowCursor flowCursor = new FlowCursor(cursor);
        try {
            List<T> list = new ArrayList<>();
            while (flowCursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(flowCursor, model);
                list.add(model);
            }
            return list;
        } finally {
            flowCursor.close();
        }
    }

    private String whereClause(List<Object> args) {
        StringBuilder query = new StringBuilder(" WHERE ");
        condition.appendConditionToQuery(query, args);
        return query.toString();
    }
}
