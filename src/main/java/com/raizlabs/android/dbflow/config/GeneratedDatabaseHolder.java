package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * Loaded by FlowManager.init: registers the Date converter the table adapters take from this
 * holder, then the TgDb database with its tables.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    // The converter is registered before the database is built, so the table adapters created next
    // can find it.
    typeConverters.put(Date.class, new DateConverter());
    new TgDbTgDb_Database(this);
  }
}
