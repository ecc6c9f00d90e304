/*
 * Describes the TgDb database to the DBFlow library. The constructor registers one model adapter
 * per table class with the shared holder and adds one migration. The overrides then report fixed
 * settings: backups, foreign keys and consistency checks all return false, and the name and
 * version are constants.
 */
package com.raizlabs.android.dbflow.config;

import com.midenor.lltg.db.ClassRoomRead_Table;
import com.midenor.lltg.db.IssueRead;
import com.midenor.lltg.db.IssueRead_Table;
import com.midenor.lltg.db.Issue_Table;
import com.midenor.lltg.db.JpushMessage_Table;
import com.midenor.lltg.db.Migration_2_IssueRead;
import com.midenor.lltg.db.NewsRead_Table;
import com.midenor.lltg.db.News_Table;
import com.midenor.lltg.db.TgDb;
import com.midenor.lltg.db.UserInfoDB_Table;

public final class TgDbTgDb_Database extends DatabaseDefinition {
  public TgDbTgDb_Database(DatabaseHolder holder) {
    addModelAdapter(new ClassRoomRead_Table(holder, this), holder);
    addModelAdapter(new IssueRead_Table(holder, this), holder);
    addModelAdapter(new Issue_Table(holder, this), holder);
    addModelAdapter(new JpushMessage_Table(this), holder);
    addModelAdapter(new NewsRead_Table(holder, this), holder);
    addModelAdapter(new News_Table(holder, this), holder);
    addModelAdapter(new UserInfoDB_Table(this), holder);
    // The migration for IssueRead is keyed to schema version 2, below the current version 5
    // returned by getDatabaseVersion.
    addMigration(2, new Migration_2_IssueRead(IssueRead.class));
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return TgDb.class;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    return "TgDb";
  }

  @Override
  public final int getDatabaseVersion() {
    // This must stay at or above 2, the only version with a registered migration.
    return 5;
  }
}
