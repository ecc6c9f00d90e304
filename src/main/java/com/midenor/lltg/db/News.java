/*
 * Declares a news row in TgDb: each annotated public field is a column, news_id is the primary
 * key, and operatorDate is a Date that needs a type converter to be stored.
 */
package com.midenor.lltg.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * 这是新闻model
 */
@Table(database = TgDb.class)
public class News extends BaseModel {

    @PrimaryKey
    @Column
    public String news_id;
    @Column
    public String url;
    @Column
    public String title;
    @Column
    public String releaseDate;
    @Column
    public String image;
    @Column
    public String user;//数据所属的用户
    @Column
    public Date operatorDate;
}
