/*
 * Maps NewsRead objects to and from the `NewsRead` SQLite table through DBFlow's ModelAdapter.
 * Static Property fields name the seven columns for queries. The bind methods copy model fields
 * into insert, update and delete statements by position, and loadFromCursor fills a model from a
 * cursor row. The column order in ALL_COLUMN_PROPERTIES, the binds and the SQL strings must stay
 * identical. A Date converter taken from the holder at construction is the adapter's only state,
 * and it serves the operatorDate binds, the load and the static operatorDate property.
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
 * 这是数据库表生成类
 */
public final class NewsRead_Table extends ModelAdapter<NewsRead> {


    /**
     * Primary key column; updates, deletes and existence checks find the row by this value.
     */
    public static final Property<String> news_id = new Property<>(NewsRead.class, "news_id");

    public static final Property<String> url = new Property<>(NewsRead.class, "url");

    public static final Property<String> title = new Property<>(NewsRead.class, "title");

    public static final Property<String> releaseDate = new Property<>(NewsRead.class, "releaseDate");

    public static final Property<String> image = new Property<>(NewsRead.class, "image");

    public static final Property<String> user = new Property<>(NewsRead.class, "user");

    /**
     * The converter is held on the adapter instance, so this static property looks up the adapter
     * FlowManager registered for the model class and casts it to NewsRead_Table to reach the
     * converter.
     */
    public static final TypeConvertedProperty<Long, Date> operatorDate = new TypeConvertedProperty<>(NewsRead.class, "operatorDate", true,
        new TypeConvertedProperty.TypeConverterGetter() {
            public TypeConverter getTypeConverter(Class<?> modelClass) {
                return ((NewsRead_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
            }
        });

    /**
     * Order matches the INSERT column list and bindToInsertStatement's positions; a new column
     * must be added in all three places.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {news_id,url,title,releaseDate,image,user,operatorDate};

    public NewsRead_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Casts the converter registered for Date; a converter of another type would throw
        // ClassCastException when the adapter is built.
        global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<NewsRead> getModelClass() {
        return NewsRead.class;
    }

    @Override
    public final NewsRead newInstance() {
        return new NewsRead();
    }

    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks, so "url" and "`url`" reach the same case; a name outside
        // these seven columns throws IllegalArgumentException.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`news_id`": {
                return news_id;
            }
            case "`url`": {
                return url;
            }
            case "`title`": {
                return title;
            }
            case "`releaseDate`": {
                return releaseDate;
            }
            case "`image`": {
                return image;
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
    public final void bindToInsertValues(ContentValues values, NewsRead model) {
        values.put("`news_id`", model.news_id);
        values.put("`url`", model.url);
        values.put("`title`", model.title);
        values.put("`releaseDate`", model.releaseDate);
        values.put("`image`", model.image);
        values.put("`user`", model.user);
        // A null Date becomes SQL NULL without calling the converter; otherwise the converter's
        // Long value is stored.
        values.put("`operatorDate`", model.operatorDate != null ? global_typeConverterDateConverter.getDBValue(model.operatorDate) : null);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, NewsRead model, int start) {
        // Positions are shifted by start; with start 0, news_id fills placeholder 1 and
        // operatorDate placeholder 7 of the VALUES list.
        statement.bindStringOrNull(1 + start, model.news_id);
        statement.bindStringOrNull(2 + start, model.url);
        statement.bindStringOrNull(3 + start, model.title);
        statement.bindStringOrNull(4 + start, model.releaseDate);
        statement.bindStringOrNull(5 + start, model.image);
        statement.bindStringOrNull(6 + start, model.user);
        statement.bindNumberOrNull(7 + start, model.operatorDate != null ? global_typeConverterDateConverter.getDBValue(model.operatorDate) : null);
    }

    public final void bindToUpdateStatement(DatabaseStatement statement, NewsRead model) {
        // Positions 1 to 7 fill the SET list of getUpdateStatementQuery and 8 its WHERE clause;
        // news_id goes into both, rewriting the key with its own value and locating the row.
        statement.bindStringOrNull(1, model.news_id);
        statement.bindStringOrNull(2, model.url);
        statement.bindStringOrNull(3, model.title);
        statement.bindStringOrNull(4, model.releaseDate);
        statement.bindStringOrNull(5, model.image);
        statement.bindStringOrNull(6, model.user);
        statement.bindNumberOrNull(7, model.operatorDate != null ? global_typeConverterDateConverter.getDBValue(model.operatorDate) : null);
        statement.bindStringOrNull(8, model.news_id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, NewsRead model) {
        // Only the key is bound, to the single placeholder of getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.news_id);
    }

    public final void loadFromCursor(FlowCursor cursor, NewsRead model) {
        // String columns are read by name; the OrDefault getters give a default when a column is
        // absent or NULL.
        model.news_id = cursor.getStringOrDefault("news_id");
        model.url = cursor.getStringOrDefault("url");
        model.title = cursor.getStringOrDefault("title");
        model.releaseDate = cursor.getStringOrDefault("releaseDate");
        model.image = cursor.getStringOrDefault("image");
        model.user = cursor.getStringOrDefault("user");
        // operatorDate needs its index so the Long can be read before conversion; a missing column
        // (index -1) and a NULL cell both pass null to the converter.
        int index_operatorDate = cursor.getColumnIndex("operatorDate");
        if(index_operatorDate != -1 && !cursor.isNull(index_operatorDate)) {
            model.operatorDate = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_operatorDate));
        } else {
            model.operatorDate = global_typeConverterDateConverter.getModelValue(null);
        }
    }

    public final boolean exists(NewsRead model, DatabaseWrapper wrapper) {
        // Counts rows with the model's news_id, so a match means this news item is already stored.
        return SQLite.selectCountOf()
        .from(NewsRead.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    public final OperatorGroup getPrimaryConditionClause(NewsRead model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(news_id.eq(model.news_id));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `NewsRead`(`news_id`,`url`,`title`,`releaseDate`,`image`,`user`,`operatorDate`)" + " VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation harmless; operatorDate is INTEGER to hold the
        // converter's Long.
        return "CREATE TABLE IF NOT EXISTS `NewsRead`(`news_id` TEXT, `url` TEXT, `title` TEXT, `releaseDate` TEXT, `image` TEXT, `user` TEXT, `operatorDate` INTEGER, PRIMARY KEY(`news_id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `NewsRead` WHERE `news_id`=?";
    }

    @Override
    public final String getTableName() {
        return "`NewsRead`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `NewsRead` SET `news_id`=?,`url`=?,`title`=?,`releaseDate`=?,`image`=?,`user`=?,`operatorDate`=? WHERE `news_id`=?";
    }

    /**
     * Assigned once in the constructor and read by every operatorDate bind and load and by the
     * static operatorDate property.
     */
    private final DateConverter global_typeConverterDateConverter;

}
