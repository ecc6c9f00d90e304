/*
 * Plain DBFlow model whose public fields IssueRead_Table maps one-to-one to columns, with mId as
 * the key and operatorDate stored as a number.
 */
package com.midenor.lltg.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class IssueRead extends BaseModel {

    public String mId;
    public String title;
    public String type;
    public String productNo;
    public String date;
    public int readPageNum;
    public String user;
    public Date operatorDate;

}
