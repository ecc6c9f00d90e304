/*
 * Declares a message record in the TgDb database; each annotated public field becomes a TEXT
 * column of its table.
 */
package com.midenor.lltg.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 这是极光推送到的消息
 */
@Table(database = TgDb.class)
public class JpushMessage extends BaseModel {

    /**
     * Primary key, so no two stored rows share a messageID.
     */
    @PrimaryKey
    @Column
    public String messageID;

    @Column
    public String message;

    @Column
    public  String title;

    @Column
    public String contentType;

    @Column
    public String extras;

    @Column
    public String dataTime;

}
