// Stands in for com.easemob.chatuidemo.domain.User (the EaseMob chat demo, not served by any
// registry): a plain stand-in; a chat contact.
package com.easemob.chatuidemo.domain;

public class User {

    private String username;
    private String nick;
    private String header;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
