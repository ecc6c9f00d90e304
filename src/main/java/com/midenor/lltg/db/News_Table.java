/*
 * Maps News objects to and from the News table. Static Property objects name each column for
 * building queries. The bind methods copy a model's fields into insert, update and delete
 * statements in a fixed parameter order, and loadFromCursor copies a row back into a model. The
 * operatorDate Date is stored as an INTEGER through a DateConverter taken from the DatabaseHolder
 * at construction, and that converter is the only state an adapter instance holds.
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
 * This is generated code. Please do not modify
 */
public final class News_Table extends ModelAdapter<News> {
  /**
   * Primary Key
   */
  public static final Property<String> news_id = new Property<>(News.class, "news_id");

  public static final Property<String> url = new Property<>(News.class, "url");

  public static final Property<String> title = new Property<>(News.class, "title");

  public static final Property<String> releaseDate = new Property<>(News.class, "releaseDate");

  public static final Property<String> image = new Property<>(News.class, "image");

  public static final Property<String> user = new Property<>(News.class, "user");

  /**
   * Date column whose SQL value is a Long. The getter below resolves the converter on demand
   * rather than holding one statically.
   */
  public static final TypeConvertedProperty<Long, Date> operatorDate = new TypeConvertedProperty(News.class, "operatorDate", true,new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      // Looks up the registered adapter for modelClass and reads its converter field. The cast
      // means this only works when modelClass resolves to this News_Table.
      return ((News_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  /**
   * Order matches the column list in getCompiledStatementQuery and the parameter order of the bind
   * methods.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{news_id,url,title,releaseDate,image,user,operatorDate};

  /**
   * Converts between Date and the Long stored in the operatorDate INTEGER column. Both the bind
   * methods and loadFromCursor use it.
   */
  private final DateConverter global_typeConverterDateConverter;

  public News_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder's converter registered for Date is assumed to be a DateConverter. Any other type
    // would fail this cast when the adapter is built.
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<News> getModelClass() {
    return News.class;
  }

  @Override
  public final News newInstance() {
    return new News();
  }

  @Override
  public final Property getProperty(String name) {
    // Normalises the name to its backtick-quoted form, so "title" and "`title`" both reach the
    // same case below.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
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
      default: {
        // Reached for any name that is not one of the seven News columns.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, News model) {
    // A null field is stored as SQL NULL under the quoted column key.
    values.put("`news_id`", model.news_id != null ? model.news_id : null);
    values.put("`url`", model.url != null ? model.url : null);
    values.put("`title`", model.title != null ? model.title : null);
    values.put("`releaseDate`", model.releaseDate != null ? model.releaseDate : null);
    values.put("`image`", model.image != null ? model.image : null);
    values.put("`user`", model.user != null ? model.user : null);
    // A null Date stays null instead of going through the converter.
    values.put("`operatorDate`", model.operatorDate != null ? global_typeConverterDateConverter.getDBValue(model.operatorDate) : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, News model,
      int start) {
    // start shifts every index; with start 0, news_id binds to parameter 1 and operatorDate to 7,
    // matching the seven placeholders in the insert query.
    statement.bindStringOrNull(1 + start, model.news_id != null ? model.news_id : null);
    statement.bindStringOrNull(2 + start, model.url != null ? model.url : null);
    statement.bindStringOrNull(3 + start, model.title != null ? model.title : null);
    statement.bindStringOrNull(4 + start, model.releaseDate != null ? model.releaseDate : null);
    statement.bindStringOrNull(5 + start, model.image != null ? model.image : null);
    statement.bindStringOrNull(6 + start, model.user != null ? model.user : null);
    // The Date is bound as a number because the column is declared INTEGER.
    statement.bindNumberOrNull(7 + start, model.operatorDate != null ? global_typeConverterDateConverter.getDBValue(model.operatorDate) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, News model) {
    // Parameters 1 to 7 fill the SET list of getUpdateStatementQuery in order.
    statement.bindStringOrNull(1, model.news_id != null ? model.news_id : null);
    statement.bindStringOrNull(2, model.url != null ? model.url : null);
    statement.bindStringOrNull(3, model.title != null ? model.title : null);
    statement.bindStringOrNull(4, model.releaseDate != null ? model.releaseDate : null);
    statement.bindStringOrNull(5, model.image != null ? model.image : null);
    statement.bindStringOrNull(6, model.user != null ? model.user : null);
    statement.bindNumberOrNull(7, model.operatorDate != null ? global_typeConverterDateConverter.getDBValue(model.operatorDate) : null);
    // Parameter 8 is the WHERE key, so the row is found by the model's current news_id.
    statement.bindStringOrNull(8, model.news_id != null ? model.news_id : null);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, News model) {
    // The single parameter is the news_id in getDeleteStatementQuery's WHERE clause.
    statement.bindStringOrNull(1, model.news_id != null ? model.news_id : null);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, News model) {
    // String columns are read by name, so the cursor's column order does not matter.
    model.news_id = cursor.getStringOrDefault("news_id");
    model.url = cursor.getStringOrDefault("url");
    model.title = cursor.getStringOrDefault("title");
    model.releaseDate = cursor.getStringOrDefault("releaseDate");
    model.image = cursor.getStringOrDefault("image");
    model.user = cursor.getStringOrDefault("user");
    // An index of -1 means the cursor's projection lacks this column.
    int index_operatorDate = cursor.getColumnIndex("operatorDate");
    if(index_operatorDate != -1 && !cursor.isNull(index_operatorDate)) {
      model.operatorDate = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_operatorDate));
    } else  {
      // Assigns even when the column is missing or NULL, so a reused model cannot keep an earlier
      // row's date.
      model.operatorDate = global_typeConverterDateConverter.getModelValue(null);
    }
  }

  @Override
  public final boolean exists(News model, DatabaseWrapper wrapper) {
    // Counts rows matching the primary key and reports whether any exist.
    return SQLite.selectCountOf()
    .from(News.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(News model) {
    OperatorGroup clause = OperatorGroup.clause();
    // news_id alone is the key, so the match is a single equality.
    clause.and(news_id.eq(model.news_id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Seven placeholders, bound by bindToInsertStatement with indices offset by start.
    return "INSERT INTO `News`(`news_id`,`url`,`title`,`releaseDate`,`image`,`user`,`operatorDate`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation harmless. news_id is the primary key, so a second
    // insert with the same id conflicts.
    return "CREATE TABLE IF NOT EXISTS `News`(`news_id` TEXT, `url` TEXT, `title` TEXT, `releaseDate` TEXT, `image` TEXT, `user` TEXT, `operatorDate` INTEGER, PRIMARY KEY(`news_id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `News` WHERE `news_id`=?";
  }

  @Override
  public final String getTableName() {
    return "`News`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // news_id appears both in SET and in WHERE, which is why bindToUpdateStatement binds it twice.
    return "UPDATE `News` SET `news_id`=?,`url`=?,`title`=?,`releaseDate`=?,`image`=?,`user`=?,`operatorDate`=? WHERE `news_id`=?";
  }
}
