/*
 * Mutable row model holding a username, password and token.
 */
package com.midenor.lltg.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class UserInfoDB extends BaseModel {
    public String username;

    public String password;

    public String token;
}
