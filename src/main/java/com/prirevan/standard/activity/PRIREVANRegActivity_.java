/*
 * AndroidAnnotations subclass that does at runtime what the annotations on PRIREVANRegActivity ask
 * for. onCreate routes view-change registration to this instance's notifier, then sets the layout.
 * Every setContentView override fires onViewChanged, which binds the views, wires the two click
 * handlers and calls startActivity. The @UiThread methods are overridden to queue their parent
 * versions on the main thread, and IntentBuilder_ launches the screen from a context or either
 * kind of fragment.
 */
package com.prirevan.standard.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import com.equalearning.activity.view.spinner.NiceSpinner;
import com.prirevan.standard.R;

import cz.msebera.android.httpclient.entity.StringEntity;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class PRIREVANRegActivity_
    extends PRIREVANRegActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance; each setContentView overload calls it after the layout changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the registration in init_ goes into it. The previous
        // notifier is restored after super.onCreate, so later registrations elsewhere are not
        // caught here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, so views are bound only
        // once the layout exists.
        setContentView(R.layout.activity_prirevan_reg);
    }

    /**
     * Unchecked cast to the caller's expected view type; a wrong type fails at the assignment in
     * onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static PRIREVANRegActivity_.IntentBuilder_ intent(Context context) {
        return new PRIREVANRegActivity_.IntentBuilder_(context);
    }

    public static PRIREVANRegActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PRIREVANRegActivity_.IntentBuilder_(fragment);
    }

    public static PRIREVANRegActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PRIREVANRegActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id; an id missing from the layout leaves that field null. The
        // two buttons are null-checked before listeners are attached.
        usernameEdit = ((EditText) hasViews.internalFindViewById(R.id.usernameEdit));
        passEdit = ((EditText) hasViews.internalFindViewById(R.id.passEdit));
        lastNameEdit = ((EditText) hasViews.internalFindViewById(R.id.lastNameEdit));
        firstNameEdit = ((EditText) hasViews.internalFindViewById(R.id.firstNameEdit));
        emailEdit = ((EditText) hasViews.internalFindViewById(R.id.emailEdit));
        phoneEdit = ((EditText) hasViews.internalFindViewById(R.id.phoneEdit));
        regionSpinner = ((NiceSpinner) hasViews.internalFindViewById(R.id.regionSpinner));
        body = hasViews.internalFindViewById(R.id.body);
        View view_mBtnBack = hasViews.internalFindViewById(R.id.mBtnBack);
        View view_submitBtn = hasViews.internalFindViewById(R.id.submitBtn);
        if (view_mBtnBack!= null) {
            view_mBtnBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PRIREVANRegActivity_.this.back();
                }
            });
        }
        if (view_submitBtn != null) {
            view_submitBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PRIREVANRegActivity_.this.submitReg();
                }
            });
        }
        // Runs only after every view field and click listener is in place.
        startActivity();
    }

    /**
     * Network callbacks may arrive off the main thread, so the parent method is queued on the main
     * thread with no delay and an empty id. The same pattern is used for checkEmailFinish and
     * regFinish.
     */
    @Override
    void getDataFinish(final boolean isSuccess, final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PRIREVANRegActivity_.super.getDataFinish(isSuccess, response);
            }
        }
        , 0);
    }

    @Override
    void checkEmailFinish(final boolean isSuccess, final String message, final StringEntity postStr) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PRIREVANRegActivity_.super.checkEmailFinish(isSuccess, message, postStr);
            }
        }
        , 0);
    }

    @Override
    void regFinish(final boolean isSuccess, final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PRIREVANRegActivity_.super.regFinish(isSuccess, msg);
            }
        }
        , 0);
    }

    /**
     * Keeps whichever fragment started the screen, so startForResult can deliver the result to
     * that fragment rather than to its activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PRIREVANRegActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, PRIREVANRegActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PRIREVANRegActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PRIREVANRegActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Priority order: support fragment, then framework fragment, then an Activity context
         * through ActivityCompat. Any other context gets a plain startActivity, which returns no
         * result. The support fragment call does not pass lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
