/*
 * Stand-in for the maker's library (com.equalearning.*), which can't be had: the base of the
 * library's ordinary screens. A screen that needs a signed-in user sends a visitor to the app's
 * sign-in instead.
 */
package com.equalearning.core;

import android.app.Activity;

public abstract class BaseActivity extends Activity {

    public abstract void InitImpl();

    public boolean NeedCheckCookie() {
        return true;
    }

    protected void startActivity() {
        if (NeedCheckCookie() && ((EQLApplication) getApplication()).getCurrentUser() == null) {
            ((EQLApplication) getApplication()).ActivityIntentBuilder(this).start();
            finish();
        } else {
            InitImpl();
        }
    }
}
