package com.midenor.lltg.bean;

/**
 * The update-check reply (a StatusBean written back to JSON) read as the new version to install.
 */
public class ApkBean {
    /**
     * Keys here must match the content object of the update-check reply.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String url;
        private String appName;
        /**
         * Kept as text, so nothing here compares versions by number.
         */
        private String versionName;
        private String description;
        /**
         * Text, compared with "true".
         */
        private String isForceUpdate;

        public String getUrl() {
            return url;
        }

        public String getAppName() {
            return appName;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getDescription() {
            return description;
        }

        /**
         * A null value is not equal to "true".
         */
        public String getIsForceUpdate() {
            return isForceUpdate;
        }
    }
}
