package com.torvetec.weishangpro.entity;

import java.util.List;

/**
 * The imported phone contacts, stored as JSON under "addfriendcontactsnamelist".
 */
public class Groupnamesentity {
    private List<Contact> list;

    public List<Contact> getList() {
        return list;
    }

    public void setList(List<Contact> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "Groupnamesentity{" +
                "list=" + list +
                '}';
    }
}
