/*
 * Holds one saved entry's product number, title, type, a page count, a date kept as text, a
 * separate Date value and an id. It only stores what the constructor or setters pass in, with no
 * checks or conversion.
 */
package com.midenor.lltg.bean;

import java.util.Date;

public class Adapter_CollectBean {
    String title;
    String type;
    /**
     * Public, unlike the other fields, so other code can change it directly and bypass
     * setReadPageNum.
     */
    public int readPageNum;
    String date;
    String mId;
    String productNo;

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    private Date operatorDate;

    public Date getOperatorDate() {
        return operatorDate;
    }

    public void setOperatorDate(Date operatorDate) {
        this.operatorDate = operatorDate;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    /**
     * Arguments are positional and productNo comes first, ahead of title, which differs from the
     * field order. The date text and operatorDate are set independently, and nothing keeps them in
     * step.
     */
    public Adapter_CollectBean(String productNo,String title, String type, int readPageNum, String date,String mId,Date operatorDate) {
        this.title = title;
        this.type = type;
        this.readPageNum = readPageNum;
        this.date = date;
        this.mId = mId;
        this.productNo = productNo;
        this.operatorDate = operatorDate;
    }

    public int getReadPageNum() {
        return readPageNum;
    }

    public void setReadPageNum(int readPageNum) {
        this.readPageNum = readPageNum;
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
