/*
 * Holds one history entry: weekly and product numbers, title, type, a text date, a page count and
 * a Date. Values are stored as given, with no checks.
 */
package com.midenor.lltg.bean;

import java.util.Date;

public class Adapter_HistoryBean {
    /**
     * These fields are package-private, so other classes in this package can read and write them
     * without the accessors.
     */
    String weeklyNo;
    String productNo;
    String title;
    String type;
    String date;
    int readPageNum;
    Date operatorDate;

    public Date getOperatorDate() {
        return operatorDate;
    }

    public void setOperatorDate(Date operatorDate) {
        this.operatorDate = operatorDate;
    }

    public int getReadPageNum() {
        return readPageNum;
    }

    public void setReadPageNum(int readPageNum) {
        this.readPageNum = readPageNum;
    }

    public String getWeeklyNo() {
        return weeklyNo;
    }

    public void setWeeklyNo(String weeklyNo) {
        this.weeklyNo = weeklyNo;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    /**
     * This is the only constructor, so every instance needs all seven values. weeklyNo comes first
     * and productNo second; both are Strings, so swapping them still compiles.
     */
    public Adapter_HistoryBean(String weeklyNo, String productNo, String title, String type, String date, int readPageNum, Date operatorDate) {
        this.weeklyNo = weeklyNo;
        this.productNo = productNo;
        this.title = title;
        this.type = type;
        this.date = date;
        this.readPageNum = readPageNum;
        this.operatorDate = operatorDate;

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
