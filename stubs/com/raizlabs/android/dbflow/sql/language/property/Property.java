// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served here): a column of a table, for building conditions.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {
    private final NameAlias nameAlias;

    public Property(Class<?> table, String columnName) {
        // The table argument is ignored, unlike DBFlow.
        this.nameAlias = new NameAlias(columnName);
    }

    @Override
    public NameAlias getNameAlias() {
        return nameAlias;
    }

    /** The condition column = value. */
    public Operator<T> eq(T value) {
        return new Operator<>(nameAlias, value);
    }
}
