/*
 * Maps ClassRoomRead objects to and from the ClassRoomRead SQLite table for DBFlow, with videoNo
 * as the single primary key. Static Property objects name each column for query building.
 * ALL_COLUMN_PROPERTIES lists those columns in the same order as the INSERT placeholders and the
 * bind indexes. On writes, the bind methods fill the statements whose SQL comes from the
 * query-string methods; on reads, loadFromCursor copies a cursor row back into a model.
 * operatorDate is the only non-text column: the DateConverter taken from the holder at
 * construction turns the Date into a Long for storage and back again on load.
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
 * Columns are matched by position across the property array, the bind indexes and the SQL strings.
 * Adding, removing or reordering a column means changing all of them together.
 */
@SuppressWarnings({
    "unused", "unchecked" })
public final class ClassRoomRead_Table extends ModelAdapter<ClassRoomRead> {
  public static final Property<String> videoNo = new Property<String>(ClassRoomRead.class, "videoNo");

  public static final Property<String> productNo = new Property<String>(ClassRoomRead.class, "productNo");

  public static final Property<String> name = new Property<String>(ClassRoomRead.class, "name");

  public static final Property<String> lecturerNo = new Property<String>(ClassRoomRead.class, "lecturerNo");

  public static final Property<String> lecturerName = new Property<String>(ClassRoomRead.class, "lecturerName");

  public static final Property<String> lecturerImg = new Property<String>(ClassRoomRead.class, "lecturerImg");

  public static final Property<String> thumbnailUrl = new Property<String>(ClassRoomRead.class, "thumbnailUrl");

  public static final Property<String> releaseDate = new Property<String>(ClassRoomRead.class, "releaseDate");

  // The getter looks up the converter lazily through the adapter instance registered with
  // FlowManager. This static property can therefore convert values only after that adapter has
  // been built with its holder.
  public static final TypeConvertedProperty<Long, Date> operatorDate = new TypeConvertedProperty<Long, Date>(ClassRoomRead.class, "operatorDate", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((ClassRoomRead_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  public static final Property<String> user = new Property<String>(ClassRoomRead.class, "user");

  // Same order as the INSERT and UPDATE column lists: videoNo is first and user is tenth.
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{videoNo,productNo,name,lecturerNo,lecturerName,lecturerImg,thumbnailUrl,releaseDate,operatorDate,user};

  // Set once in the constructor from the holder's converter for Date. It is shared by the bind
  // methods, loadFromCursor and the static operatorDate property.
  private final DateConverter global_typeConverterDateConverter;

  public ClassRoomRead_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);

  }

  @Override
  public final Class<ClassRoomRead> getModelClass() {
    return ClassRoomRead.class;
  }

  @Override
  public final ClassRoomRead newInstance() {
    return new ClassRoomRead();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both videoNo and `videoNo` reach the first
    // case. Any other name, such as another table's column, falls to the default and throws.
    final String quotedName = QueryBuilder.quoteIfNeeded(columnName);
    switch (quotedName) {
      case "`videoNo`": {
        return videoNo;
      }
      case "`productNo`": {
        return productNo;
      }
      case "`name`": {
        return name;
      }
      case "`lecturerNo`": {
        return lecturerNo;
      }
      case "`lecturerName`": {
        return lecturerName;
      }
      case "`lecturerImg`": {
        return lecturerImg;
      }
      case "`thumbnailUrl`": {
        return thumbnailUrl;
      }
      case "`releaseDate`": {
        return releaseDate;
      }
      case "`operatorDate`": {
        return operatorDate;
      }
      case "`user`": {
        return user;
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
  public final void bindToInsertValues(ContentValues values, ClassRoomRead model) {
    // Keys are the backtick-quoted column names. A null field is put as a null value, so the
    // column is written as NULL rather than left out.
    values.put("`videoNo`", model.videoNo != null ? model.videoNo : null);
    values.put("`productNo`", model.productNo != null ? model.productNo : null);
    values.put("`name`", model.name != null ? model.name : null);
    values.put("`lecturerNo`", model.lecturerNo != null ? model.lecturerNo : null);
    values.put("`lecturerName`", model.lecturerName != null ? model.lecturerName : null);
    values.put("`lecturerImg`", model.lecturerImg != null ? model.lecturerImg : null);
    values.put("`thumbnailUrl`", model.thumbnailUrl != null ? model.thumbnailUrl : null);
    values.put("`releaseDate`", model.releaseDate != null ? model.releaseDate : null);
    // The Date is stored as the Long from DateConverter to fit the INTEGER column, and a null Date
    // stays NULL.
    values.put("`operatorDate`", model.operatorDate != null ? global_typeConverterDateConverter.getDBValue(model.operatorDate) : null);
    values.put("`user`", model.user != null ? model.user : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ClassRoomRead model,
                                          int start) {
    // start shifts all ten indexes so these values can follow earlier placeholders. With start 0,
    // videoNo binds to placeholder 1 and user to 10, matching getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.videoNo);
    statement.bindStringOrNull(2 + start, model.productNo);
    statement.bindStringOrNull(3 + start, model.name);
    statement.bindStringOrNull(4 + start, model.lecturerNo);
    statement.bindStringOrNull(5 + start, model.lecturerName);
    statement.bindStringOrNull(6 + start, model.lecturerImg);
    statement.bindStringOrNull(7 + start, model.thumbnailUrl);
    statement.bindStringOrNull(8 + start, model.releaseDate);
    statement.bindNumberOrNull(9 + start, model.operatorDate != null ? global_typeConverterDateConverter.getDBValue(model.operatorDate) : null);
    statement.bindStringOrNull(10 + start, model.user);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ClassRoomRead model) {
    // Indexes 1 to 10 fill the SET list of getUpdateStatementQuery in column order.
    statement.bindStringOrNull(1, model.videoNo);
    statement.bindStringOrNull(2, model.productNo);
    statement.bindStringOrNull(3, model.name);
    statement.bindStringOrNull(4, model.lecturerNo);
    statement.bindStringOrNull(5, model.lecturerName);
    statement.bindStringOrNull(6, model.lecturerImg);
    statement.bindStringOrNull(7, model.thumbnailUrl);
    statement.bindStringOrNull(8, model.releaseDate);
    statement.bindNumberOrNull(9, model.operatorDate != null ? global_typeConverterDateConverter.getDBValue(model.operatorDate) : null);
    statement.bindStringOrNull(10, model.user);
    // Index 11 fills the WHERE clause with the model's current videoNo. The row updated is the one
    // whose key equals that value, so changing videoNo on a loaded model makes the update target a
    // different row.
    statement.bindStringOrNull(11, model.videoNo);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ClassRoomRead model) {
    // Only the primary key is bound, for the single placeholder in getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.videoNo);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ClassRoomRead model) {
    // Text columns are read by name, so their position in the cursor does not matter. An absent or
    // NULL column sets the field to the cursor's default.
    model.videoNo = cursor.getStringOrDefault("videoNo");
    model.productNo = cursor.getStringOrDefault("productNo");
    model.name = cursor.getStringOrDefault("name");
    model.lecturerNo = cursor.getStringOrDefault("lecturerNo");
    model.lecturerName = cursor.getStringOrDefault("lecturerName");
    model.lecturerImg = cursor.getStringOrDefault("lecturerImg");
    model.thumbnailUrl = cursor.getStringOrDefault("thumbnailUrl");
    model.releaseDate = cursor.getStringOrDefault("releaseDate");
    // getColumnIndex returns -1 when the column is not in the projection. Both that case and a
    // NULL value go through getModelValue(null), so operatorDate is overwritten rather than
    // keeping an earlier value.
    int index_OperatorDate = cursor.getColumnIndex("operatorDate");
    if(index_OperatorDate != -1 && !cursor.isNull(index_OperatorDate)) {
      model.operatorDate = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_OperatorDate));
    } else {
      model.operatorDate = global_typeConverterDateConverter.getModelValue(null);
    }
    model.user = cursor.getStringOrDefault("user");
  }

  @Override
  public final boolean exists(ClassRoomRead model, DatabaseWrapper wrapper) {
    // Counts rows with the same primary-key clause used elsewhere, so existence depends on videoNo
    // alone and not on the other fields.
    return SQLite.selectCountOf()
    .from(ClassRoomRead.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ClassRoomRead model) {
    // Builds a single `videoNo` = value condition; the other fields play no part in identifying
    // the row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(videoNo.eq(model.videoNo));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ClassRoomRead`(`videoNo`,`productNo`,`name`,`lecturerNo`,`lecturerName`,`lecturerImg`,`thumbnailUrl`,`releaseDate`,`operatorDate`,`user`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // operatorDate is INTEGER to hold the converter's Long. IF NOT EXISTS leaves an existing table
    // and its rows untouched.
    return "CREATE TABLE IF NOT EXISTS `ClassRoomRead`(`videoNo` TEXT, `productNo` TEXT, `name` TEXT, `lecturerNo` TEXT, `lecturerName` TEXT, `lecturerImg` TEXT, `thumbnailUrl` TEXT, `releaseDate` TEXT, `operatorDate` INTEGER, `user` TEXT, PRIMARY KEY(`videoNo`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ClassRoomRead` WHERE `videoNo`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ClassRoomRead` SET `videoNo`=?,`productNo`=?,`name`=?,`lecturerNo`=?,`lecturerName`=?,`lecturerImg`=?,`thumbnailUrl`=?,`releaseDate`=?,`operatorDate`=?,`user`=? WHERE `videoNo`=?";
  }

  @Override
  public final String getTableName() {
    // The backticks are part of the returned name, so callers can place it into SQL as it is.
    return "`ClassRoomRead`";
  }
}
