/*
 * Declares a read-news row in TgDb with the same fields as News; news_id is the primary key, and
 * the Date in operatorDate is stored through a converter.
 */
package com.midenor.lltg.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * 已读新闻
 */
@Table(database = TgDb.class)
public class NewsRead extends BaseModel {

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
    public Date operatorDate;//操作日期
}
