/*
 * Holds the first-open preference key, with the same string as PreferenceKeys.first_open.
 */
package com.midenor.lltg.application;

public class FirstOpenKey {

    public static final String FIRST_OPEN = "first_open";

}
