/*
 * Maps IssueRead objects to and from the IssueRead SQLite table for DBFlow, keyed by the text
 * column mId. The static Property objects and ALL_COLUMN_PROPERTIES follow the column order of the
 * INSERT and UPDATE strings. Each bind method fills those strings' placeholders by position, while
 * loadFromCursor reverses the mapping by column name. readPageNum is stored as a plain INTEGER.
 * operatorDate goes through the DateConverter taken from the holder in the constructor.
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
 * Here user comes before operatorDate, unlike the field order in IssueRead. The binding indexes,
 * the property array and the SQL strings all follow this column order instead.
 */
@SuppressWarnings({
    "unused", "unchecked" })
public final class IssueRead_Table extends ModelAdapter<IssueRead> {
  public static final Property<String> mId = new Property<String>(IssueRead.class, "mId");

  public static final Property<String> title = new Property<String>(IssueRead.class, "title");

  public static final Property<String> type = new Property<String>(IssueRead.class, "type");

  public static final Property<String> productNo = new Property<String>(IssueRead.class, "productNo");

  public static final Property<String> date = new Property<String>(IssueRead.class, "date");

  // Typed as Integer for queries, while the model field is a primitive int.
  public static final Property<Integer> readPageNum = new Property<Integer>(IssueRead.class, "readPageNum");

  public static final Property<String> user = new Property<String>(IssueRead.class, "user");

  // Resolves the converter through the registered IssueRead_Table instance, so the adapter must
  // exist before this property converts values.
  public static final TypeConvertedProperty<Long, Date> operatorDate = new TypeConvertedProperty<Long, Date>(IssueRead.class, "operatorDate", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((IssueRead_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  // Eight entries, in the same order as the eight INSERT placeholders.
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{mId,title,type,productNo,date,readPageNum,user,operatorDate};

  // Assigned once from the holder's Date converter and used for every operatorDate conversion in
  // this adapter.
  private final DateConverter global_typeConverterDateConverter;

  public IssueRead_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);

  }

  @Override
  public final Class<IssueRead> getModelClass() {
    return IssueRead.class;
  }

  @Override
  public final IssueRead newInstance() {
    return new IssueRead();
  }

  @Override
  public final Property getProperty(String name) {
    // Names are backtick-quoted before matching, so mId and `mId` return the same property. An
    // unknown name throws.
    final String quotedName = QueryBuilder.quoteIfNeeded(name);
    switch (quotedName) {
      case "`mId`": {
        return mId;
      }
      case "`title`": {
        return title;
      }
      case "`type`": {
        return type;
      }
      case "`productNo`": {
        return productNo;
      }
      case "`date`": {
        return date;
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
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, IssueRead model) {
    values.put("`mId`", model.mId != null ? model.mId : null);
    values.put("`title`", model.title != null ? model.title : null);
    values.put("`type`", model.type != null ? model.type : null);
    values.put("`productNo`", model.productNo != null ? model.productNo : null);
    values.put("`date`", model.date != null ? model.date : null);
    // readPageNum is a primitive int, so it is always written as a number and never as NULL.
    values.put("`readPageNum`", model.readPageNum);
    values.put("`user`", model.user != null ? model.user : null);
    values.put("`operatorDate`", model.operatorDate != null ? global_typeConverterDateConverter.getDBValue(model.operatorDate) : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, IssueRead model, int start) {
    // With start 0, mId binds to placeholder 1 and operatorDate to 8; a non-zero start shifts all
    // eight by the same amount.
    statement.bindStringOrNull(1 + start, model.mId);
    statement.bindStringOrNull(2 + start, model.title);
    statement.bindStringOrNull(3 + start, model.type);
    statement.bindStringOrNull(4 + start, model.productNo);
    statement.bindStringOrNull(5 + start, model.date);
    // bindLong widens the int directly, with no null check needed.
    statement.bindLong(6 + start, model.readPageNum);
    statement.bindStringOrNull(7 + start, model.user);
    statement.bindNumberOrNull(8 + start, model.operatorDate != null ? global_typeConverterDateConverter.getDBValue(model.operatorDate) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, IssueRead model) {
    // Indexes 1 to 8 fill the SET list in column order.
    statement.bindStringOrNull(1, model.mId);
    statement.bindStringOrNull(2, model.title);
    statement.bindStringOrNull(3, model.type);
    statement.bindStringOrNull(4, model.productNo);
    statement.bindStringOrNull(5, model.date);
    statement.bindLong(6, model.readPageNum);
    statement.bindStringOrNull(7, model.user);
    statement.bindNumberOrNull(8, model.operatorDate != null ? global_typeConverterDateConverter.getDBValue(model.operatorDate) : null);
    // Index 9 is the WHERE key, taken from the model's current mId, so the update touches the row
    // whose key matches that value.
    statement.bindStringOrNull(9, model.mId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, IssueRead model) {
    // Binds the one placeholder in getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.mId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, IssueRead model) {
    model.mId = cursor.getStringOrDefault("mId");
    model.title = cursor.getStringOrDefault("title");
    model.type = cursor.getStringOrDefault("type");
    model.productNo = cursor.getStringOrDefault("productNo");
    model.date = cursor.getStringOrDefault("date");
    // A missing or NULL readPageNum becomes the cursor's int default, since the field cannot hold
    // null.
    model.readPageNum = cursor.getIntOrDefault("readPageNum");
    model.user = cursor.getStringOrDefault("user");
    // An absent column (-1) or a NULL value both go through getModelValue(null), so operatorDate
    // is always overwritten on load.
    int index_OperatorDate = cursor.getColumnIndex("operatorDate");
    if(index_OperatorDate != -1 && !cursor.isNull(index_OperatorDate)) {
      model.operatorDate = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_OperatorDate));
    } else {
      model.operatorDate = global_typeConverterDateConverter.getModelValue(null);
    }
  }

  @Override
  public final boolean exists(IssueRead model, DatabaseWrapper wrapper) {
    // Existence is a count over the mId clause alone, so two models with equal mId count as the
    // same row.
    return SQLite.selectCountOf()
    .from(IssueRead.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(IssueRead model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The only condition is `mId` = value, shared by exists and the other primary-key lookups.
    clause.and(mId.eq(model.mId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `IssueRead`(`mId`,`title`,`type`,`productNo`,`date`,`readPageNum`,`user`,`operatorDate`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // mId is the TEXT primary key, and readPageNum and operatorDate are INTEGER. IF NOT EXISTS
    // keeps an existing table as it is.
    return "CREATE TABLE IF NOT EXISTS `IssueRead`(`mId` TEXT, `title` TEXT, `type` TEXT, `productNo` TEXT, `date` TEXT, `readPageNum` INTEGER, `user` TEXT, `operatorDate` INTEGER, PRIMARY KEY(`mId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `IssueRead` WHERE `mId`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `IssueRead` SET `mId`=?,`title`=?,`type`=?,`productNo`=?,`date`=?,`readPageNum`=?,`user`=?,`operatorDate`=? WHERE `mId`=?";
  }

  @Override
  public final String getTableName() {
    // Returned with backticks so it can go straight into SQL.
    return "`IssueRead`";
  }
}
