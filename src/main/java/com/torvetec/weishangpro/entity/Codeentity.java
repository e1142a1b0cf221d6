/*
 * Server reply that carries only a result code: 1 success (or member), -2 unknown user, -3
 * non-member.
 */
package com.torvetec.weishangpro.entity;

public class Codeentity {
    private int code;

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Codeentity{code=" + code + "}";
    }
}
