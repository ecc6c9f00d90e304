// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served here): a condition of a WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * DBFlow writes values into the SQL text; here they become parameters.
 */
public interface SQLOperator {

    /** Appends the condition's SQL, with a ? for each value, and adds those values to args. */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
