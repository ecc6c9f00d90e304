/*
 * Models a product-list reply: an int status and a content object whose list holds one ProductList
 * per product. Every product field is a String, including price, order number, times and yes-or-no
 * flags, so callers must parse or compare the text themselves. No method validates or converts
 * anything; each setter stores its argument and each getter returns it.
 */
package com.midenor.lltg.bean;

import java.util.List;

public class WeeklyTypeBean {

    /**
     * Null until set, so reaching the list needs a null check here and again on getProductList.
     */
    private ContentBean content;
    /**
     * A primitive int, so an unset status reads 0 and cannot be told apart from a reply that sent
     * 0.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Same simple name as RegisterBean.ContentBean, so code that imports both must qualify one of
     * them.
     */
    public static class ContentBean {
        /**
         * The list keeps whatever order it was given; nothing here sorts or filters it.
         */
        private List<ProductList> productList;

        public List<ProductList> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductList> productList) {
            this.productList = productList;
        }


    }

    /**
     * Each instance stands for one product; the list of them lives in ContentBean.
     */
    public static class ProductList {

        private String appSystemCode;
        private String auditStatus;
        private String auditStatusCode;
        /**
         * Creation, update and valid times are free text, so comparing them as Strings orders them
         * correctly only if every value uses one fixed-width format.
         */
        private String createTime;
        private String createUser;
        private String id;
        private String introduction;
        /**
         * Flag fields such as isAudit, isDelete, isHome, isOpen and isValid are Strings, so tests
         * must compare text. Calling equals on the literal rather than on the getter result avoids
         * a NullPointerException when the field is null.
         */
        private String isAudit;
        private String isDelete;
        private String isHome;
        private String isOpen;
        private String isValid;
        /**
         * As a String, orderNum sorts by text, so "10" comes before "9". Parse it to a number
         * before ordering.
         */
        private String orderNum;

        /**
         * Declared before the productNo field itself; Java lets methods use fields declared later
         * in the class.
         */
        public String getProductNo() {
            return productNo;
        }

        public void setProductNo(String productNo) {
            this.productNo = productNo;
        }

        /**
         * Price is text, so arithmetic needs parsing first. new BigDecimal(price) throws
         * NumberFormatException for non-numeric text and NullPointerException when price is null.
         */
        private String price;
        private String productNo;
        private String proCategory;
        private String proDesc;
        private String proImg;
        private String proName;
        private String proStatus;
        private String proType;
        private String remark;
        private String sortField;
        private String sortType;
        private String updateTime;
        private String updateUser;
        private String validTime;

        /**
         * No setter in this class checks its argument, so null or empty text is stored as it is.
         */
        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setIsAudit(String isAudit) {
            this.isAudit = isAudit;
        }

        public String getIsAudit() {
            return isAudit;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemark() {
            return remark;
        }

        public void setProStatus(String proStatus) {
            this.proStatus = proStatus;
        }

        public String getProStatus() {
            return proStatus;
        }

        public void setIsHome(String isHome) {
            this.isHome = isHome;
        }

        public String getIsHome() {
            return isHome;
        }

        public void setProImg(String proImg) {
            this.proImg = proImg;
        }

        public String getProImg() {
            return proImg;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public String getProName() {
            return proName;
        }

        public void setSortField(String sortField) {
            this.sortField = sortField;
        }

        public String getSortField() {
            return sortField;
        }

        public void setAppSystemCode(String appSystemCode) {
            this.appSystemCode = appSystemCode;
        }

        public String getAppSystemCode() {
            return appSystemCode;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setProType(String proType) {
            this.proType = proType;
        }

        public String getProType() {
            return proType;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setAuditStatusCode(String auditStatusCode) {
            this.auditStatusCode = auditStatusCode;
        }

        public String getAuditStatusCode() {
            return auditStatusCode;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }


        /**
         * validTime is stored as given; nothing here compares it with the current time.
         */
        public void setValidTime(String validTime) {
            this.validTime = validTime;
        }

        public String getValidTime() {
            return validTime;
        }


        /**
         * sortField and sortType are only stored; no method here sorts by them.
         */
        public void setSortType(String sortType) {
            this.sortType = sortType;
        }

        public String getSortType() {
            return sortType;
        }

        public void setProDesc(String proDesc) {
            this.proDesc = proDesc;
        }

        public String getProDesc() {
            return proDesc;
        }

        public void setProCategory(String proCategory) {
            this.proCategory = proCategory;
        }

        public String getProCategory() {
            return proCategory;
        }

        public void setIsValid(String isValid) {
            this.isValid = isValid;
        }

        public String getIsValid() {
            return isValid;
        }

        /**
         * introduction and proDesc are separate fields; setting one leaves the other unchanged.
         */
        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public String getUpdateUser() {
            return updateUser;
        }
    }
}
