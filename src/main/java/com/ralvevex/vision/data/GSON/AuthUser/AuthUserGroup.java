/*
 * Holds a user group's address as its only field.
 */
package com.ralvevex.vision.data.GSON.AuthUser;

public class AuthUserGroup {
    public String address;
}
