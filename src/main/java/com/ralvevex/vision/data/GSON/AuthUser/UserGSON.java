/*
 * Wraps the user record together with a response code.
 */
package com.ralvevex.vision.data.GSON.AuthUser;

public class UserGSON {
    public Integer response_code;
    public AuthUserUser user;
}
