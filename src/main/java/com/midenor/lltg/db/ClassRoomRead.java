/*
 * Plain DBFlow model for one ClassRoomRead row. ClassRoomRead_Table maps each public field to a
 * column of the same name and uses videoNo as the primary key.
 */
package com.midenor.lltg.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class ClassRoomRead extends BaseModel {

    public String videoNo;
    public String productNo;
    public String name;
    public String lecturerNo;
    public String lecturerName;
    public String lecturerImg;
    public String thumbnailUrl;
    public String releaseDate;
    public Date operatorDate;
    public String user;

}
