/*
 * Alipay order reply: code 1 with the order string handed to PayTask.payV2.
 */
package com.torvetec.weishangpro.entity;

public class Alipayentity {
    private int code;
    private String orderString;

    public int getCode() {
        return code;
    }

    public String getOrderString() {
        return orderString;
    }

    @Override
    public String toString() {
        return "Alipayentity{code=" + code + ", orderString=" + orderString + "}";
    }
}
