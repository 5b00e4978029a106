/*
 * Holds a mobile token response: a top-level result code, message and operator type, plus a nested
 * ResultDataBean with an access code, expiry text, mobile number, its own operator type and a
 * validity number. Only isSuccess() holds logic; the rest are accessors. The two operatorType
 * fields are set separately, and nothing here keeps them in step.
 */
package com.lorvevia.ergedd.data;

public class MobileTokenInfo {

    private int resultCode;
    private String resultMsg;
    private ResultDataBean resultData;
    private String operatorType;

    /**
     * Success means resultCode is exactly 0; an object whose resultCode was never set also reports
     * success, since an int field starts at 0.
     */
    public boolean isSuccess() {
        return resultCode == 0;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    /**
     * expires is kept as text and validity as a long; this class converts neither into the other.
     */
    public static class ResultDataBean {

        private String accessCode;
        private String expires;
        private String mobile;
        private String operatorType;
        private long validity;

        public String getAccessCode() {
            return accessCode;
        }

        public void setAccessCode(String accessCode) {
            this.accessCode = accessCode;
        }

        public String getExpires() {
            return expires;
        }

        public void setExpires(String expires) {
            this.expires = expires;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getOperatorType() {
            return operatorType;
        }

        public void setOperatorType(String operatorType) {
            this.operatorType = operatorType;
        }

        public long getValidity() {
            return validity;
        }

        public void setValidity(long validity) {
            this.validity = validity;
        }
    }
}
