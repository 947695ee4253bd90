/*
 * Holds only a user id, and it can be written but not read back here.
 */
package com.lorverex.illness.model;

public class UserModel {

    private int userId;

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
