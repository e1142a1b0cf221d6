/*
 * Promotion icon of the home tab: shown only for status "1", with its image and the url handed to
 * the member center.
 */
package com.torvetec.weishangpro.entity;

public class Iconentity {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Iconentity{status=" + status + ", data=" + data + "}";
    }

    public static class DataBean {
        private String icon;
        private String jumpUrl;

        public String getIcon() {
            return icon;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        @Override
        public String toString() {
            return "DataBean{icon=" + icon + ", jumpUrl=" + jumpUrl + "}";
        }
    }
}
