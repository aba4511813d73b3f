/*
 * Stand-in for the maker's library (com.equalearning.*), which can't be had: the signed-in user,
 * as the server stand-in's sign-in answers it.
 */
package com.equalearning.api.domain;

import java.util.List;

public class LoginUser {
    private String id;
    private String userName;
    private String password;
    private String schoolId;
    private List<String> roles;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getFirstRole() {
        return roles == null || roles.isEmpty() ? "" : roles.get(0);
    }
}
