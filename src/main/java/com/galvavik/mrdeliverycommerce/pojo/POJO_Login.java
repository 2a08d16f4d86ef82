/*
 * Holds an email and password pair as plain strings, set at construction.
 */
package com.galvavik.mrdeliverycommerce.pojo;

public class POJO_Login {

    String email;
    String password;

    public POJO_Login(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
