/*
 * One stored set of auto-reply rules, kept as Gson JSON under a SharedUtil key ("grouptiemlist",
 * "groupkeywordlist" or "keywordlist"). Each InfoBean is one rule: its keywords (or times) in
 * list-print form such as "[hi, price]", the reply text and the picture path, either of which may
 * be empty.
 */
package com.torvetec.weishangpro.entity;

import java.util.List;

public class PersonalAutoentity {
    private boolean flag;
    private List<InfoBean> info;

    public PersonalAutoentity(boolean flag, List<InfoBean> info) {
        this.flag = flag;
        this.info = info;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String keywordstr;
        private String replystr;
        private String picturepath;

        public InfoBean(String keywordstr, String replystr, String picturepath) {
            this.keywordstr = keywordstr;
            this.replystr = replystr;
            this.picturepath = picturepath;
        }

        public String getKeywordstr() {
            return keywordstr;
        }

        public String getReplystr() {
            return replystr;
        }

        public String getPicturepath() {
            return picturepath;
        }
    }
}
