/*
 * Plain DBFlow model with public text fields, an int readPageNum that starts at 0, and a Date
 * operatorDate.
 */
package com.midenor.lltg.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class Issue extends BaseModel {

    public String mId;
    public String title;
    public String type;
    public String productNo;
    public String date;
    public int readPageNum;
    public Date operatorDate;
    public String user;

}
