/*
 * Holds the app's custom permission name for push messages.
 */
package com.midenor.lltg;

public final class PermissionConstants {
    public static final class JPushPermission {
        public static final String JPUSH_MESSAGE_PERMISSION =
            "midenor.tougu.ebook.permission.JPUSH_MESSAGE";
    }
}
