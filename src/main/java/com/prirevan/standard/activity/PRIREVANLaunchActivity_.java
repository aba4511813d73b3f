/*
 * Subclass of PRIREVANLaunchActivity that carries out its annotations: it registers the activity,
 * sets the layout and, once the content view is set, calls startActivity and then init. Three base
 * callbacks, copyFileEnd, receiveServiceStatus and serviceGo, are re-routed through
 * UiThreadExecutor, so their base versions run on the main thread whatever thread calls them. The
 * static intent methods and IntentBuilder_ open this screen from a Context or either kind of
 * fragment.
 */
package com.prirevan.standard.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prirevan.standard.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PRIREVANLaunchActivity_
    extends PRIREVANLaunchActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier during init_ and super.onCreate so registrations made then attach
        // here, and restores the previous global notifier before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_prirevan_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // AddActivity runs before super.onCreate, right after this listener is registered.
        AddActivity();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the layout is in place, so onViewChanged,
        // and with it startActivity and init, runs again on every later layout change.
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

    public static PRIREVANLaunchActivity_.IntentBuilder_ intent(Context context) {
        return new PRIREVANLaunchActivity_.IntentBuilder_(context);
    }

    public static PRIREVANLaunchActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PRIREVANLaunchActivity_.IntentBuilder_(fragment);
    }

    public static PRIREVANLaunchActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PRIREVANLaunchActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No view fields are bound here; the only work is startActivity first, then init.
        startActivity();
        init();
    }

    @Override
    protected void copyFileEnd(final boolean success) {
        // The argument is final so the Runnable can carry it. The base method runs later on the
        // main thread with zero delay and an empty task id, so this override returns before that
        // work is done.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PRIREVANLaunchActivity_.super.copyFileEnd(success);
            }
        }, 0L);
    }

    @Override
    protected void receiveServiceStatus(final String status, final int localType) {
        // status and localType get the same deferred hand-off to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PRIREVANLaunchActivity_.super.receiveServiceStatus(status, localType);
            }
        }, 0L);
    }

    @Override
    protected void serviceGo() {
        // serviceGo is likewise deferred, so callers continue before the base method has run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PRIREVANLaunchActivity_.super.serviceGo();
            }
        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PRIREVANLaunchActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PRIREVANLaunchActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), PRIREVANLaunchActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PRIREVANLaunchActivity_.class);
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
