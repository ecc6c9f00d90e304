/*
 * Constants for the database name and its schema version number.
 */
package com.midenor.lltg.db;

public class TgDb {
    public static final String NAME = "TgDb";

    public static final int VERSION = 5;

}
