/*
 * Maps UserInfoDB objects to and from the UserInfoDB table, keyed by username. getProperty and
 * ALL_COLUMN_PROPERTIES expose the three columns for queries. The bind methods copy model fields
 * into the insert, update and delete SQL returned by the query methods, in the same parameter
 * order, and loadFromCursor fills a model back from a row. Unlike the News adapter, it keeps no
 * instance state beyond its base class.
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
 * This is generated code. Please do not modify
 */
public final class UserInfoDB_Table extends ModelAdapter<UserInfoDB> {
  /**
   * Primary Key
   */
  public static final Property<String> username = new Property<>(UserInfoDB.class, "username");

  public static final Property<String> password = new Property<>(UserInfoDB.class, "password");

  public static final Property<String> token = new Property<>(UserInfoDB.class, "token");

  /**
   * Order matches the insert column list and the parameter order of the bind methods.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{username,password,token};

  public UserInfoDB_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserInfoDB> getModelClass() {
    return UserInfoDB.class;
  }

  @Override
  public final UserInfoDB newInstance() {
    return new UserInfoDB();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets "token" and "`token`" resolve alike.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`username`": {
        return username;
      }
      case "`password`": {
        return password;
      }
      case "`token`": {
        return token;
      }
      default: {
        // Any name other than username, password or token ends here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UserInfoDB model) {
    // Keys are backtick-quoted column names, and a null field becomes SQL NULL.
    values.put("`username`", model.username != null ? model.username : null);
    values.put("`password`", model.password != null ? model.password : null);
    values.put("`token`", model.token != null ? model.token : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserInfoDB model,
      int start) {
    // With start 0 the three fields bind to parameters 1 to 3, matching the insert placeholders.
    statement.bindStringOrNull(1 + start, model.username != null ? model.username : null);
    statement.bindStringOrNull(2 + start, model.password != null ? model.password : null);
    statement.bindStringOrNull(3 + start, model.token != null ? model.token : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserInfoDB model) {
    // The first three parameters fill the SET list of the update query.
    statement.bindStringOrNull(1, model.username != null ? model.username : null);
    statement.bindStringOrNull(2, model.password != null ? model.password : null);
    statement.bindStringOrNull(3, model.token != null ? model.token : null);
    // The fourth parameter is the WHERE key, so the update targets the row whose username equals
    // the model's current username.
    statement.bindStringOrNull(4, model.username != null ? model.username : null);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserInfoDB model) {
    // Deletion matches on username alone.
    statement.bindStringOrNull(1, model.username != null ? model.username : null);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UserInfoDB model) {
    // Columns are read by name, so the order of the cursor's projection does not matter.
    model.username = cursor.getStringOrDefault("username");
    model.password = cursor.getStringOrDefault("password");
    model.token = cursor.getStringOrDefault("token");
  }

  @Override
  public final boolean exists(UserInfoDB model, DatabaseWrapper wrapper) {
    // Reports whether any row has this model's username.
    return SQLite.selectCountOf()
    .from(UserInfoDB.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserInfoDB model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(username.eq(model.username));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UserInfoDB`(`username`,`password`,`token`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // username is the primary key, so each username can occupy at most one row.
    return "CREATE TABLE IF NOT EXISTS `UserInfoDB`(`username` TEXT, `password` TEXT, `token` TEXT, PRIMARY KEY(`username`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserInfoDB` WHERE `username`=?";
  }

  @Override
  public final String getTableName() {
    return "`UserInfoDB`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The username placeholder appears twice, in SET and in WHERE, which is why
    // bindToUpdateStatement binds four values.
    return "UPDATE `UserInfoDB` SET `username`=?,`password`=?,`token`=? WHERE `username`=?";
  }
}
