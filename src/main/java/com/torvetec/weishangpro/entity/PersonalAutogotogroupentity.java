/*
 * The stored keyword-to-group rules, kept as Gson JSON under the SharedUtil key
 * "keywordgotogrouplist". Each InfoBean links keywords in list-print form such as "[join, group]"
 * to the name of the group a friend who sends one of them is invited to.
 */
package com.torvetec.weishangpro.entity;

import java.util.List;

public class PersonalAutogotogroupentity {
    private boolean flag;
    private List<InfoBean> info;

    public PersonalAutogotogroupentity(boolean flag, List<InfoBean> info) {
        this.flag = flag;
        this.info = info;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String keywordstr;
        private String groupname;

        public InfoBean(String keywordstr, String groupname) {
            this.keywordstr = keywordstr;
            this.groupname = groupname;
        }

        public String getKeywordstr() {
            return keywordstr;
        }

        public String getGroupname() {
            return groupname;
        }
    }
}
