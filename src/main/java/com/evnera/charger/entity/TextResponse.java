package com.evnera.charger.entity;

import com.google.gson.Gson;

/**
 * The answer of every request of the newer screens: {"header":{"code","info"},"result":"..."}. result is
 * JSON text the screens parse themselves. The low byte of the code tells the outcome: 0xFF ok,
 * 0xFC log in again, 0xFD recharge first, 0xFE pending, 0x00 no.
 */
public class TextResponse {

    private Header header;
    private String result;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public static class Header {

        private long code;
        private String info;

        public long getCode() {
            return code;
        }

        public void setCode(long code) {
            this.code = code;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        /** The header as JSON text (ChargeOrderStatusActivity reads its "info" back). */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
