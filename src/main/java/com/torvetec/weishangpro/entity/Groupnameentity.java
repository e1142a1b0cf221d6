package com.torvetec.weishangpro.entity;

import java.util.List;

/**
 * A list of names, stored as JSON under SharedUtil keys such as "addfriendnamelistsendmessage",
 * "nofriendnamelistsendmessage" and "addmaillist".
 */
public class Groupnameentity {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "Groupnameentity{" +
                "list=" + list +
                '}';
    }
}
