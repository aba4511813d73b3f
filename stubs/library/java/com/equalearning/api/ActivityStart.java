/*
 * Stand-in for the maker's library (com.equalearning.*), which can't be had: opens the library's
 * screens. The session list is a plain stand-in (SessionListActivity).
 */
package com.equalearning.api;

import android.app.Activity;
import android.content.Intent;

public class ActivityStart {
    public static final int SESSION_LIST_REQUEST = 1001;

    public static void StartSessionListActivityForResult(Activity activity, String userId, int userRights,
                                                         String userName, String password, String schoolId,
                                                         String role) {
        Intent intent = new Intent(activity, SessionListActivity.class);
        intent.putExtra("userName", userName);
        activity.startActivityForResult(intent, SESSION_LIST_REQUEST);
    }
}
