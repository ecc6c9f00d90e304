/*
 * Maps Issue objects to and from the `Issue` SQLite table through DBFlow's ModelAdapter. Static
 * Property fields name the eight columns for building queries. The bind methods copy model fields
 * into insert, update and delete statements by position, and loadFromCursor copies a result row
 * back. ALL_COLUMN_PROPERTIES, the bind positions and the SQL strings list the columns in one
 * shared order, so they must change together. The only instance state is a Date converter taken at
 * construction, and the binds, the cursor load and the static operatorDate property all read it.
 */
package com.midenor.lltg.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

/**
 * 这是期刊Issue的数据表模型
 */
public final class Issue_Table extends ModelAdapter<Issue> {


    /**
     * Primary key column; the update, delete and existence queries all pick the row by this value.
     */
    public static final Property<String> mId = new Property<>(Issue.class, "mId");

    public static final Property<String> title = new Property<>(Issue.class, "title");

    public static final Property<String> type = new Property<>(Issue.class, "type");

    public static final Property<String> date = new Property<>(Issue.class, "date");

    public static final Property<String> productNo = new Property<>(Issue.class, "productNo");

    public static final Property<Integer> readPageNum = new Property<>(Issue.class, "readPageNum");

    public static final Property<String> user = new Property<>(Issue.class, "user");

    /**
     * The converter is an instance field, so this static property fetches it on demand by asking
     * FlowManager for the adapter registered for the model class and casting it to Issue_Table.
     */
    public static final TypeConvertedProperty<Long, Date> operatorDate = new TypeConvertedProperty<>(Issue.class, "operatorDate", true,
        new TypeConvertedProperty.TypeConverterGetter() {
            public TypeConverter getTypeConverter(Class<?> modelClass) {
                return ((Issue_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
            }
        });

    /**
     * Same order as the INSERT column list in getCompiledStatementQuery and the positions in
     * bindToInsertStatement.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {mId,title,type,date,productNo,readPageNum,user,operatorDate};

    public Issue_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Takes the converter the holder registered for Date and casts it, so a converter of any
        // other type would throw ClassCastException here.
        global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<Issue> getModelClass() {
        return Issue.class;
    }

    @Override
    public final Issue newInstance() {
        return new Issue();
    }

    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks to a bare name, so "title" and "`title`" reach the same
        // case; any name outside these eight columns throws.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`mId`": {
                return mId;
            }
            case "`title`": {
                return title;
            }
            case "`type`": {
                return type;
            }
            case "`date`": {
                return date;
            }
            case "`productNo`": {
                return productNo;
            }
            case "`readPageNum`": {
                return readPageNum;
            }
            case "`user`": {
                return user;
            }
            case "`operatorDate`": {
                return operatorDate;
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
    public final void bindToInsertValues(ContentValues values, Issue model) {
        values.put("`mId`", model.mId);
        values.put("`title`", model.title);
        values.put("`type`", model.type);
        values.put("`date`", model.date);
        values.put("`productNo`", model.productNo);
        values.put("`readPageNum`", model.readPageNum);
        values.put("`user`", model.user);
        // A null Date is written as SQL NULL without touching the converter; a non-null one is
        // stored as the converter's Long value.
        values.put("`operatorDate`", model.operatorDate != null ? global_typeConverterDateConverter.getDBValue(model.operatorDate) : null);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Issue model, int start) {
        // Every position is shifted by start; with start 0, mId fills placeholder 1 and
        // operatorDate placeholder 8 of the VALUES list.
        statement.bindStringOrNull(1 + start, model.mId);
        statement.bindStringOrNull(2 + start, model.title);
        statement.bindStringOrNull(3 + start, model.type);
        statement.bindStringOrNull(4 + start, model.date);
        statement.bindStringOrNull(5 + start, model.productNo);
        statement.bindLong(6 + start, model.readPageNum);
        statement.bindStringOrNull(7 + start, model.user);
        statement.bindNumberOrNull(8 + start, model.operatorDate != null ? global_typeConverterDateConverter.getDBValue(model.operatorDate) : null);
    }

    public final void bindToUpdateStatement(DatabaseStatement statement, Issue model) {
        // Positions 1 to 8 feed the SET list of getUpdateStatementQuery and 9 its WHERE clause, so
        // mId is bound twice: once rewriting the key with its own value, once locating the row.
        statement.bindStringOrNull(1, model.mId);
        statement.bindStringOrNull(2, model.title);
        statement.bindStringOrNull(3, model.type);
        statement.bindStringOrNull(4, model.date);
        statement.bindStringOrNull(5, model.productNo);
        statement.bindLong(6, model.readPageNum);
        statement.bindStringOrNull(7, model.user);
        statement.bindNumberOrNull(8, model.operatorDate != null ? global_typeConverterDateConverter.getDBValue(model.operatorDate) : null);
        statement.bindStringOrNull(9, model.mId);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Issue model) {
        // Binds only the key, to the single placeholder of getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.mId);
    }

    public final void loadFromCursor(FlowCursor cursor, Issue model) {
        // Columns are read by name; the OrDefault getters fall back to a default when a column is
        // absent from the cursor or NULL.
        model.mId = cursor.getStringOrDefault("mId");
        model.title = cursor.getStringOrDefault("title");
        model.type = cursor.getStringOrDefault("type");
        model.date = cursor.getStringOrDefault("date");
        model.productNo = cursor.getStringOrDefault("productNo");
        model.readPageNum = cursor.getIntOrDefault("readPageNum");
        model.user = cursor.getStringOrDefault("user");
        // operatorDate needs its index so the raw Long can be read before conversion; index -1
        // (column not in the cursor) and a NULL cell both hand null to the converter instead of
        // reading a number.
        int index_operatorDate = cursor.getColumnIndex("operatorDate");
        if(index_operatorDate != -1 && !cursor.isNull(index_operatorDate)) {
            model.operatorDate = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_operatorDate));
        } else {
            model.operatorDate = global_typeConverterDateConverter.getModelValue(null);
        }
    }

    public final boolean exists(Issue model, DatabaseWrapper wrapper) {
        // Counts rows whose mId equals the model's key, so a match means the model is already
        // stored.
        return SQLite.selectCountOf()
        .from(Issue.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    public final OperatorGroup getPrimaryConditionClause(Issue model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(mId.eq(model.mId));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Issue`(`mId`,`title`,`type`,`date`,`productNo`,`readPageNum`,`user`,`operatorDate`)" + " VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run against an existing table without error; operatorDate is
        // INTEGER because the converter stores the Date as a Long.
        return "CREATE TABLE IF NOT EXISTS `Issue`(`mId` TEXT, `title` TEXT, `type` TEXT, `date` TEXT, `productNo` TEXT, `readPageNum` INTEGER, `user` TEXT, `operatorDate` INTEGER, PRIMARY KEY(`mId`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Issue` WHERE `mId`=?";
    }

    @Override
    public final String getTableName() {
        return "`Issue`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Issue` SET `mId`=?,`title`=?,`type`=?,`date`=?,`productNo`=?,`readPageNum`=?,`user`=?,`operatorDate`=? WHERE `mId`=?";
    }

    /**
     * Set once in the constructor and shared by every operatorDate bind and load and by the static
     * operatorDate property.
     */
    private final DateConverter global_typeConverterDateConverter;

}
