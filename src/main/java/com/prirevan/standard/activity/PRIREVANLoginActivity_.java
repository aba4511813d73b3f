/*
 * Subclass of PRIREVANLoginActivity that binds its views, wires click handlers, moves marked calls
 * onto the main or a background thread, and builds start intents. onCreate swaps in this
 * instance's notifier so that the listener registered in init_ attaches to it, runs the parent
 * onCreate, then restores the previous notifier. setContentView then fires notifyViewChanged,
 * which reaches onViewChanged; that method fills the view fields, attaches the click listeners and
 * finally calls startActivity. Overridden methods re-dispatch their parent's body through
 * UiThreadExecutor or BackgroundExecutor, so callers may invoke them from any thread.
 */
package com.prirevan.standard.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.equalearning.activity.view.spinner.NiceSpinner;
import com.equalearning.api.domain.AndroidVersionV2;
import com.equalearning.api.domain.LoginUser;
import com.prirevan.standard.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PRIREVANLoginActivity_ extends PRIREVANLoginActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; it receives the listener registered during init_ and is fired by
     * every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active. It is restored after
        // super.onCreate, so registrations made during init_ apply only to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set only after the parent onCreate returns, so the view fields stay null
        // until this call triggers onViewChanged.
        setContentView(R.layout.activity_prirevan_login_by_user_v3);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the result type comes from the caller, and a wrong type surfaces
        // later as a ClassCastException at the use site.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        BaseInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change re-runs onViewChanged, so the fields and click listeners are rebound
        // to the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * One of three entry points, taking a Context, a platform Fragment or a support Fragment; each
     * returns a builder that records its source for startForResult.
     */
    public static PRIREVANLoginActivity_.IntentBuilder_ intent(Context context) {
        return new PRIREVANLoginActivity_.IntentBuilder_(context);
    }

    public static PRIREVANLoginActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PRIREVANLoginActivity_.IntentBuilder_(fragment);
    }

    public static PRIREVANLoginActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PRIREVANLoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup may return null if the layout lacks the id. The listeners below are
        // attached only to views that were found.
        usernameText = (EditText) hasViews.internalFindViewById(R.id.usernameText);
        passwordText = (EditText) hasViews.internalFindViewById(R.id.passwordText);
        mBtnGo = (Button) hasViews.internalFindViewById(R.id.mBtnGo);
        rememberMeLayout = hasViews.internalFindViewById(R.id.rememberMeLayout);
        rememberMeBoxLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rememberMeBoxLayout);
        rememberMeBoxText = (TextView) hasViews.internalFindViewById(R.id.rememberMeBoxText);
        rememberMeText = (TextView) hasViews.internalFindViewById(R.id.rememberMeText);
        forgetPassText = (TextView) hasViews.internalFindViewById(R.id.forgetPassText);
        bodyLayout = (ViewGroup) hasViews.internalFindViewById(R.id.bodyLayout);
        serviceLayout = (ViewGroup) hasViews.internalFindViewById(R.id.serviceLayout);
        serviceSpinner = (NiceSpinner) hasViews.internalFindViewById(R.id.serviceSpinner);
        // The register button has no field; it is looked up here only to attach the reg() handler.
        final View view_reg = hasViews.internalFindViewById(R.id.regBtn);
        if (view_reg != null) {
            view_reg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reg();
                }
            });
        }
        if (forgetPassText != null) {
            forgetPassText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    forgetPass();
                }
            });
        }
        if (mBtnGo != null) {
            mBtnGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loginByUsername();
                }
            });
        }
        if (rememberMeLayout != null) {
            rememberMeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PRIREVANLoginActivity_.this.changeRememberMe();
                }
            });
        }
        if (rememberMeBoxLayout != null) {
            rememberMeBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PRIREVANLoginActivity_.this.rememberMeBoxLayout();
                }
            });
        }
        // Called last so that it runs with every field bound and every listener in place.
        startActivity();
    }

    @Override
    protected void checkVersion(final AndroidVersionV2 version) {
        // The parent body is queued to the main thread with no delay and an empty task id; this is
        // how a call made from a network callback reaches the UI.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PRIREVANLoginActivity_.super.checkVersion(version);
            }
        }, 0);
    }

    @Override
    protected void goWhenCheckVersionSuccess() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PRIREVANLoginActivity_.super.goWhenCheckVersionSuccess();
            }
        }, 0);
    }

    @Override
    void loginFailed(final int status, final String msg) {
        // loginFailed and loginSuccess are marked @UiThread in the parent; these overrides are
        // what actually move them to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PRIREVANLoginActivity_.super.loginFailed(status, msg);
            }
        }, 0);
    }

    @Override
    void loginSuccess(final LoginUser user, final int userRights) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PRIREVANLoginActivity_.super.loginSuccess(user, userRights);
            }
        }, 0);
    }

    @Override
    protected void goWaitCheckVersion() {
        // The parent goWaitCheckVersion runs on a background executor. Any Throwable is passed to
        // the default uncaught-exception handler rather than lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PRIREVANLoginActivity_.super.goWaitCheckVersion();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<PRIREVANLoginActivity_.IntentBuilder_> {

        /**
         * Each constructor sets at most one of these fields. startForResult prefers the support
         * fragment, then the platform fragment, then the context.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, PRIREVANLoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PRIREVANLoginActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PRIREVANLoginActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport != null) {
                // The support-fragment path passes no launch options, unlike the other two
                // branches.
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive results, so the request code is
                    // dropped and a plain start is used.
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
