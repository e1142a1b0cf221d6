/*
 * Home banner list: each entry has an image link and an in-app route ("1" member center, "2"
 * nothing, "3" add group friends).
 */
package com.torvetec.weishangpro.entity;

import java.util.List;

public class Bannerentity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Bannerentity{code=" + code + ", data=" + data + "}";
    }

    public static class DataBean {
        private String link;
        private String approute;

        public String getLink() {
            return link;
        }

        public String getApproute() {
            return approute;
        }

        @Override
        public String toString() {
            return "DataBean{link=" + link + ", approute=" + approute + "}";
        }
    }
}
