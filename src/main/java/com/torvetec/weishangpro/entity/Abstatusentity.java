/*
 * Layout switch of the home tab: status "1" shows the yunyingbao layout, anything else weishangpro.
 */
package com.torvetec.weishangpro.entity;

public class Abstatusentity {
    private String status;

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "Abstatusentity{status=" + status + "}";
    }
}
