/*
 * Subclass of PRIREVANForgetActivity that carries out its annotations: it binds the view fields
 * and click handlers, runs submitFinish on the UI thread, and builds intents to open the screen.
 * onCreate installs this instance's OnViewChangedNotifier while init_ and the base onCreate run,
 * then restores the previous one and sets the layout. Every setContentView overload then fires
 * onViewChanged, which looks up the views and attaches listeners, so the fields stay null until a
 * layout is set.
 */
package com.prirevan.standard.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prirevan.standard.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PRIREVANForgetActivity_
    extends PRIREVANForgetActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier before super.onCreate routes listener registrations made
        // during creation here; restoring the previous one afterwards leaves the global notifier
        // as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_prirevan_forget);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Re-binding after each layout change keeps the fields pointing at views in the current
        // layout.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static PRIREVANForgetActivity_.IntentBuilder_ intent(Context context) {
        return new PRIREVANForgetActivity_.IntentBuilder_(context);
    }

    public static PRIREVANForgetActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PRIREVANForgetActivity_.IntentBuilder_(fragment);
    }

    public static PRIREVANForgetActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PRIREVANForgetActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the layout leaves the matching field null.
        usernameEdit = ((EditText) hasViews.internalFindViewById(R.id.usernameEdit));
        infoText = ((TextView) hasViews.internalFindViewById(R.id.infoText));
        submitLayout = ((View) hasViews.internalFindViewById(R.id.submitLayout));
        View view_mBtnBack = hasViews.internalFindViewById(R.id.mBtnBack);
        View view_submitBtn = hasViews.internalFindViewById(R.id.submitBtn);
        // A missing button yields null, and then no listener is attached instead of throwing.
        if (view_mBtnBack != null) {
            view_mBtnBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PRIREVANForgetActivity_.this.back();
                }
            });
        }
        if (view_submitBtn != null) {
            view_submitBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PRIREVANForgetActivity_.this.submitForget();
                }
            });
        }
        // startActivity is called only after the fields and listeners are in place.
        startActivity();
    }

    @Override
    void submitFinish(final boolean isSuccess, final int errorCode, final String msg) {
        // Posts the base submitFinish to the main thread with zero delay and an empty task id, so
        // the network callback may call it from any thread. This override returns before the UI is
        // updated.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PRIREVANForgetActivity_.super.submitFinish(isSuccess, errorCode, msg);
            }
        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PRIREVANForgetActivity_.IntentBuilder_>
    {

        /**
         * At most one of these fragment fields is set, by whichever constructor was used.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PRIREVANForgetActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), PRIREVANForgetActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PRIREVANForgetActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
