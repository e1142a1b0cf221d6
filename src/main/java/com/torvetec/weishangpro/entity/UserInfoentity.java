/*
 * Profile reply of getUserInfo and of sign-in: code 1 with the user's info, -2 for an unknown user
 * id. phone arrives Base64 encoded; regTime and dueTime are yyyy-MM-dd HH:mm:ss; vtype is the
 * membership plan (0 never a member); userid is filled by sign-in.
 */
package com.torvetec.weishangpro.entity;

public class UserInfoentity {
    private int code;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "UserInfoentity{code=" + code + ", info=" + info + "}";
    }

    public static class InfoBean {
        private String userid;
        private String nickname;
        private String headTmg;
        private String invitationUrl;
        private String account;
        private String phone;
        private String regTime;
        private String accountstatus;
        private int vtype;
        private String dueTime;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadTmg() {
            return headTmg;
        }

        public String getInvitationUrl() {
            return invitationUrl;
        }

        public String getAccount() {
            return account;
        }

        public String getPhone() {
            return phone;
        }

        public String getRegTime() {
            return regTime;
        }

        public String getAccountstatus() {
            return accountstatus;
        }

        public int getVtype() {
            return vtype;
        }

        public String getDueTime() {
            return dueTime;
        }

        @Override
        public String toString() {
            return "InfoBean{userid=" + userid + ", nickname=" + nickname + ", headTmg=" + headTmg + ", account=" + account
                    + ", regTime=" + regTime + ", accountstatus=" + accountstatus + ", vtype=" + vtype + ", dueTime=" + dueTime + "}";
        }
    }
}
