/*
 * Stand-in for the maker's library (com.equalearning.*), which can't be had: the lookup of a
 * user's school and role before sign-in. A plain stand-in: the server stand-in's accounts each
 * belong to one school with one role, so there is never a choice to offer.
 */
package com.equalearning.api;

import android.content.Context;

import com.equalearning.api.callback.CommCallBackWithOrigErrorCode;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class SchoolRoleHelper {

    public interface ResultCallBackWithErrorCode<T> {
        void onSelect(String schoolId, String role);

        /** status 1001: wrong name or password; 1002: server unreachable. */
        void onFailure(int status, int httpStatus, String msg);
    }

    public SchoolRoleHelper(Context context) {
    }

    /** schoolId is the school the app signs in to; the account's own school is what is found. */
    public void getData(boolean showSelect, String userName, String password, String schoolId,
                        final ResultCallBackWithErrorCode<String> callBack) {
        JsonObject request = new JsonObject();
        request.addProperty("userName", userName);
        request.addProperty("password", password);
        EQLHelper.send("POST", "api/account/schoolrole", request.toString(), new CommCallBackWithOrigErrorCode<String>() {
            @Override
            public void onSuccess(int httpStatus, String response) {
                JsonObject found = JsonParser.parseString(response).getAsJsonObject();
                callBack.onSelect(found.get("schoolId").getAsString(), found.get("role").getAsString());
            }

            @Override
            public void onFailure(int status, int itemErrorCode, String message, int httpStatus) {
                callBack.onFailure(itemErrorCode != 0 ? itemErrorCode : status, httpStatus, message);
            }
        });
    }
}
