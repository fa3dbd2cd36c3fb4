/*
 * A bean with an int id and a name. An unset id reads as 0, the int default, and an unset name
 * reads as null.
 */
package com.selvozo.idoipo.model.userinfo;

/**
 * One consult type offered in the selection list; JSON id and name.
 */
public class ConsultType {
    private int id;
    private String name;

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
}
