/*
 * EventBus message: its text names the screen that should refresh ("HomeFragment", "MyFragment")
 * or carries a payment result ("success").
 */
package com.torvetec.weishangpro.entity;

public class FirstEvent {
    private String msg;

    public FirstEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
