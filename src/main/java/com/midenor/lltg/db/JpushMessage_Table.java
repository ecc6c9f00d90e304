/*
 * Maps JpushMessage objects to and from the `JpushMessage` SQLite table through DBFlow's
 * ModelAdapter. Static Property fields name the six text columns, the bind methods copy the
 * model's fields into insert, update and delete statements by position, and loadFromCursor fills a
 * model from a result row. ALL_COLUMN_PROPERTIES, the bind order and the SQL strings share one
 * column order, so they change together. The adapter keeps no state of its own beyond the database
 * definition passed to its parent.
 */
package com.midenor.lltg.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * 这是数据库表生成类
 */
public final class JpushMessage_Table extends ModelAdapter<JpushMessage> {


    /**
     * Primary key column; the update, delete and existence queries select the row by it.
     */
    public static final Property<String> messageID = new Property<>(JpushMessage.class, "messageID");

    public static final Property<String> message = new Property<>(JpushMessage.class, "message");

    public static final Property<String> title = new Property<>(JpushMessage.class, "title");

    public static final Property<String> contentType = new Property<>(JpushMessage.class, "contentType");

    public static final Property<String> extras = new Property<>(JpushMessage.class, "extras");

    public static final Property<String> dataTime = new Property<>(JpushMessage.class, "dataTime");

    /**
     * Order matches the INSERT column list and the positions in bindToInsertStatement.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {messageID,message,title,contentType,extras,dataTime};

    public JpushMessage_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<JpushMessage> getModelClass() {
        return JpushMessage.class;
    }

    @Override
    public final JpushMessage newInstance() {
        return new JpushMessage();
    }

    public final Property getProperty(String columnName) {
        // Bare and backtick-quoted names reach the same case because quoteIfNeeded adds the
        // backticks; an unknown column throws IllegalArgumentException.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`messageID`": {
                return messageID;
            }
            case "`message`": {
                return message;
            }
            case "`title`": {
                return title;
            }
            case "`contentType`": {
                return contentType;
            }
            case "`extras`": {
                return extras;
            }
            case "`dataTime`": {
                return dataTime;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, JpushMessage model) {
        // Every column is a String, so a null field is stored as SQL NULL.
        values.put("`messageID`", model.messageID);
        values.put("`message`", model.message);
        values.put("`title`", model.title);
        values.put("`contentType`", model.contentType);
        values.put("`extras`", model.extras);
        values.put("`dataTime`", model.dataTime);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, JpushMessage model, int start) {
        // start shifts every position; with start 0, messageID fills placeholder 1 and dataTime
        // placeholder 6 of getCompiledStatementQuery.
        statement.bindStringOrNull(1 + start, model.messageID);
        statement.bindStringOrNull(2 + start, model.message);
        statement.bindStringOrNull(3 + start, model.title);
        statement.bindStringOrNull(4 + start, model.contentType);
        statement.bindStringOrNull(5 + start, model.extras);
        statement.bindStringOrNull(6 + start, model.dataTime);
    }

    public final void bindToUpdateStatement(DatabaseStatement statement, JpushMessage model) {
        // Positions 1 to 6 feed the SET list and 7 the WHERE clause, so messageID is bound twice:
        // it rewrites the key with its own value and finds the row.
        statement.bindStringOrNull(1, model.messageID);
        statement.bindStringOrNull(2, model.message);
        statement.bindStringOrNull(3, model.title);
        statement.bindStringOrNull(4, model.contentType);
        statement.bindStringOrNull(5, model.extras);
        statement.bindStringOrNull(6, model.dataTime);
        statement.bindStringOrNull(7, model.messageID);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, JpushMessage model) {
        // Binds the key to the one placeholder of getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.messageID);
    }

    public final void loadFromCursor(FlowCursor cursor, JpushMessage model) {
        // Each column is read by name; the OrDefault getters return a default when a column is
        // missing from the cursor or NULL.
        model.messageID = cursor.getStringOrDefault("messageID");
        model.message = cursor.getStringOrDefault("message");
        model.title = cursor.getStringOrDefault("title");
        model.contentType = cursor.getStringOrDefault("contentType");
        model.extras = cursor.getStringOrDefault("extras");
        model.dataTime = cursor.getStringOrDefault("dataTime");
    }

    public final boolean exists(JpushMessage model, DatabaseWrapper wrapper) {
        // Counts rows matching the model's messageID; any match means the row already exists.
        return SQLite.selectCountOf()
        .from(JpushMessage.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    public final OperatorGroup getPrimaryConditionClause(JpushMessage model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(messageID.eq(model.messageID));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `JpushMessage`(`messageID`,`message`,`title`,`contentType`,`extras`,`dataTime`)" + " VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation harmless; every column, dataTime included, is
        // TEXT.
        return "CREATE TABLE IF NOT EXISTS `JpushMessage`(`messageID` TEXT, `message` TEXT, `title` TEXT, `contentType` TEXT, `extras` TEXT, `dataTime` TEXT, PRIMARY KEY(`messageID`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `JpushMessage` WHERE `messageID`=?";
    }

    @Override
    public final String getTableName() {
        return "`JpushMessage`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `JpushMessage` SET `messageID`=?,`message`=?,`title`=?,`contentType`=?,`extras`=?,`dataTime`=? WHERE `messageID`=?";
    }

}
