/*
 * Membership plans reply: code 1 with the four plans in tile order, each with its vtype and its
 * Alipay and WeChat Pay prices; threeuseType 1 while the user is within a day of registering.
 */
package com.torvetec.weishangpro.entity;

import java.util.List;

public class MemberEntity {
    private int code;
    private int threeuseType;
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public int getThreeuseType() {
        return threeuseType;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "MemberEntity{code=" + code + ", threeuseType=" + threeuseType + ", info=" + info + "}";
    }

    public static class InfoBean {
        private int vtype;
        private String vprice;
        private String wxvprice;

        public int getVtype() {
            return vtype;
        }

        public String getVprice() {
            return vprice;
        }

        public String getWxvprice() {
            return wxvprice;
        }

        @Override
        public String toString() {
            return "InfoBean{vtype=" + vtype + ", vprice=" + vprice + ", wxvprice=" + wxvprice + "}";
        }
    }
}
