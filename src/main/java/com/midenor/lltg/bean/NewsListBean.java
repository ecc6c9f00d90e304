/*
 * Holds the news product list: content wraps productList, and each ProductBean gives one tab's
 * name and product number.
 */
package com.midenor.lltg.bean;

import java.util.List;

/**
 * The news products shown as tabs (product/queryInfoProductList).
 */
public class NewsListBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ProductBean> productList;

        public List<ProductBean> getProductList() {
            return productList;
        }

        public static class ProductBean {
            private String proName;
            /**
             * Each product pairs its display name with its number; both are plain text.
             */
            private String productNo;

            public String getProName() {
                return proName;
            }

            public String getProductNo() {
                return productNo;
            }
        }
    }
}
