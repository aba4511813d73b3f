/*
 * Stand-in for the maker's library (com.equalearning.*), which can't be had: the sign-in request,
 * sent as JSON to the server stand-in.
 */
package com.equalearning.domain;

public class LoginWithSchoolRoleRequest {
    private final String userName;
    private final String password;
    /** The app always sends it empty; the stand-in passes it on as it is. */
    private final String verifyCode;
    private final String schoolId;
    private final String role;

    public LoginWithSchoolRoleRequest(String userName, String password, String verifyCode, String schoolId,
                                      String role) {
        this.userName = userName;
        this.password = password;
        this.verifyCode = verifyCode;
        this.schoolId = schoolId;
        this.role = role;
    }

    public String getPassword() {
        return password;
    }
}
