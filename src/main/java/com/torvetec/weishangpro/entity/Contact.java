package com.torvetec.weishangpro.entity;

/**
 * One phone contact as SelectaddFriendssNameActivity reads it from the contacts provider: the raw
 * contact id, its display name and one phone number. Stored as JSON inside Groupnamesentity.
 */
public class Contact {
    private int id;
    private String name;
    private String phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "Contact{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
