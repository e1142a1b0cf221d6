/*
 * WeChat Pay order reply: info.errorMsg "success" carries the app payment parameters under
 * responseData.app_response; otherwise msg says why.
 */
package com.torvetec.weishangpro.entity;

public class Wxplyentity {
    private String msg;
    private InfoBean info;

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "Wxplyentity{msg=" + msg + ", info=" + info + "}";
    }

    public static class InfoBean {
        private String errorMsg;
        private ResponseDataBean responseData;

        public String getErrorMsg() {
            return errorMsg;
        }

        public ResponseDataBean getResponseData() {
            return responseData;
        }

        @Override
        public String toString() {
            return "InfoBean{errorMsg=" + errorMsg + ", responseData=" + responseData + "}";
        }
    }

    public static class ResponseDataBean {
        private AppResponseBean app_response;

        public AppResponseBean getApp_response() {
            return app_response;
        }

        @Override
        public String toString() {
            return "ResponseDataBean{app_response=" + app_response + "}";
        }
    }

    public static class AppResponseBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private long timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        @Override
        public String toString() {
            return "AppResponseBean{appid=" + appid + ", partnerid=" + partnerid + ", prepayid=" + prepayid
                    + ", noncestr=" + noncestr + ", timestamp=" + timestamp + ", sign=" + sign + "}";
        }
    }
}
