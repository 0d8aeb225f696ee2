/*
 * Holds the state one H5 page shares with its plugins: the hosting activity, a Handler, result
 * listeners and a Config. The scheduling calls all go through the Handler built in the
 * constructor, so queued work runs on the looper of the thread that built the context. Factory
 * methods create a new title bar, WebView or view page on each call. getH5Page returns the page
 * given to the constructor when there is one. Many methods first offer the call to PatchDispatcher
 * and skip their own body when it reports the call as supported.
 */
package com.velvatra.android.h5container.core;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.android.h5container.widget.H5TitleBar;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.List;

public class H5Context {
    public FragmentActivity activity;
    public Handler handler;

    /**
     * Created by the first addResultListener call, so it stays null, not empty, until a listener
     * is added, and getResultListeners returns that null as is.
     */
    public List<H5ResultListener> listeners;

    private H5ViewPage h5Page;

    public H5Context(FragmentActivity activity, H5ViewPage page) {
        AppMethodBeat.i(52379);
        this.h5Page = page;
        // new Handler() binds to the looper of the calling thread, so the constructor must run on
        // a thread that has a looper, and post and postDelayed deliver to that thread.
        this.handler = new Handler();
        this.activity = activity;
        AppMethodBeat.o(52379);
    }

    public void addResultListener(H5ResultListener listener) {
        if (!PatchDispatcher.dispatch(new Object[]{listener}, this, false, 13897, 0).isSupported) {
            AppMethodBeat.i(52380);
            if (this.listeners == null) {
                this.listeners = new ArrayList<>();
            }
            // Duplicates are not checked, so adding the same listener twice stores it twice.
            this.listeners.add(listener);
            AppMethodBeat.o(52380);
        }
    }

    public void setActivity(FragmentActivity activity2) {
        this.activity = activity2;
    }

    public FragmentActivity getActivity() {
        return this.activity;
    }

    public void loadUrl(String url) {
    }

    public View getPageView() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 13897, 9);
        if (result.isSupported) {
            return (View) result.result;
        }
        AppMethodBeat.i(52389);
        // Builds a fresh H5ViewPage on each call and returns its pageView, not the view of the
        // page passed to the constructor.
        View pageView = new H5ViewPage().pageView;
        AppMethodBeat.o(52389);
        return pageView;
    }

    public H5TitleBar createTitleBar() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 13897, 6);
        if (result.isSupported) {
            return (H5TitleBar) result.result;
        }
        AppMethodBeat.i(52386);
        // Each call makes a new title bar bound to the current activity, so getH5TitleBar also
        // yields a new one each time.
        H5TitleBar h5TitleBar = new H5TitleBar(this.activity);
        AppMethodBeat.o(52386);
        return h5TitleBar;
    }

    public H5ViewPage createViewPage() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 13897, 8);
        if (result.isSupported) {
            return (H5ViewPage) result.result;
        }
        AppMethodBeat.i(52388);
        H5ViewPage h5ViewPage = new H5ViewPage();
        AppMethodBeat.o(52388);
        return h5ViewPage;
    }

    public List<H5ResultListener> getResultListeners() {
        return this.listeners;
    }

    public H5WebView createWebView() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 13897, 7);
        if (result.isSupported) {
            return (H5WebView) result.result;
        }
        AppMethodBeat.i(52387);
        // Each call makes a new WebView from the current activity.
        H5WebView h5WebView = new H5WebView(this.activity);
        AppMethodBeat.o(52387);
        return h5WebView;
    }

    public void post(Runnable run) {
        if (!PatchDispatcher.dispatch(new Object[]{run}, this, false, 13897, 1).isSupported) {
            AppMethodBeat.i(52381);
            this.handler.post(run);
            AppMethodBeat.o(52381);
        }
    }

    public void postDelayed(Runnable run, long delayMillis) {
        if (!PatchDispatcher.dispatch(new Object[]{run, new Long(delayMillis)}, this, false, 13897, 2).isSupported) {
            AppMethodBeat.i(52382);
            // delayMillis counts from now, and the run executes on the handler's thread after at
            // least that delay.
            this.handler.postDelayed(run, delayMillis);
            AppMethodBeat.o(52382);
        }
    }

    public void removeCallbacks(Runnable runnable) {
        if (!PatchDispatcher.dispatch(new Object[]{runnable}, this, false, 13897, 4).isSupported) {
            AppMethodBeat.i(52384);
            // Removes only pending posts of this exact Runnable instance and does not stop one
            // that is already running.
            this.handler.removeCallbacks(runnable);
            AppMethodBeat.o(52384);
        }
    }

    public void removeAllCallbacks() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 13897, 5).isSupported) {
            AppMethodBeat.i(52385);
            // A null token makes the Handler drop every pending callback and message it holds, not
            // only one chosen Runnable.
            this.handler.removeCallbacksAndMessages((Object) null);
            AppMethodBeat.o(52385);
        }
    }

    public void runOnUiThread(Runnable action) {
        if (!PatchDispatcher.dispatch(new Object[]{action}, this, false, 13897, 3).isSupported) {
            AppMethodBeat.i(52383);
            // Runs action at once when already on the UI thread and otherwise queues it there;
            // unlike post, this goes through the activity, which must be non-null.
            this.activity.runOnUiThread(action);
            AppMethodBeat.o(52383);
        }
    }

    /**
     * The page's activity, under the name the plugins read it by.
     */
    public FragmentActivity getContext() {
        return getActivity();
    }

    public H5ViewPage getH5Page() {
        // Falls back to createViewPage, which builds a new page on each call, when the constructor
        // was given a null page.
        return this.h5Page != null ? this.h5Page : createViewPage();
    }

    public H5TitleBar getH5TitleBar() {
        return createTitleBar();
    }

    public View getRootView() {
        return getPageView();
    }

    public Config getConfig() {
        // Returns the shared instance, so a change to its fields is seen by every reader of this
        // context.
        return config;
    }

    /**
     * progressEnabled: the page's own load progress is blended into the progress bar.
     */
    public static class Config {
        public boolean progressEnabled = true;
    }

    /**
     * Set where it is declared, so getConfig returns a non-null Config unless this public field is
     * reassigned.
     */
    public Config config = new Config();
}
