/*
 * Stand-in for the maker's library (com.equalearning.*), which can't be had: its sign-in service.
 * A plain stand-in: it asks the school's web API (the server stand-in), which checks the name and
 * password against its accounts; the application keeps the signed-in user.
 */
package com.equalearning.api;

import android.content.Context;

import com.equalearning.api.callback.CommCallBackWithOrigErrorCode;
import com.equalearning.api.domain.LoginUser;
import com.equalearning.core.EQLApplication;
import com.equalearning.domain.LoginWithSchoolRoleRequest;
import com.google.gson.Gson;

public class LoginHelper {
    public interface LoginCallBack {
        void onSuccess(int status, LoginUser user, int userRights);

        /** status 1001: wrong name or password; 1002: server unreachable. */
        void onFailure(int status, String msg);
    }

    public static void Login(boolean remember, LoginWithSchoolRoleRequest request, LoginCallBack callBack,
                             Context context) {
        if (EQLHelper.isOffline()) {
            callBack.onFailure(EQLHelper.STATUS_UNREACHABLE, "");
            return;
        }
        signIn("api/account/login", new Gson().toJson(request), request.getPassword(), callBack);
    }

    /** Signs in as nobody in particular, as registration needs; the two flags are the library's options. */
    public static void LoginAnonymous(LoginCallBack callBack, Context context, boolean showError, boolean withUser) {
        signIn("api/account/anonymous", "{}", "", callBack);
    }

    private static void signIn(String path, String body, final String password, final LoginCallBack callBack) {
        EQLHelper.send("POST", path, body, new CommCallBackWithOrigErrorCode<String>() {
            @Override
            public void onSuccess(int httpStatus, String response) {
                LoginUser user = new Gson().fromJson(response, LoginUser.class);
                user.setPassword(password);
                EQLApplication.getInstance().setCurrentUser(user);
                callBack.onSuccess(httpStatus, user, 0);
            }

            @Override
            public void onFailure(int status, int itemErrorCode, String message, int httpStatus) {
                callBack.onFailure(itemErrorCode != 0 ? itemErrorCode : status, message);
            }
        });
    }
}
