/*
 * Sets up and drives the H5 page for a host FragmentActivity. init records timing and a monitor
 * start, styles the status bar, inflates the layout, applies the orientation, and then creates or
 * recovers the H5Fragment in the content container. The other methods pass activity results, back
 * presses and bridge-context lookups to that fragment, and switch the window's soft input mode.
 * setViewPage must run before init creates the fragment, because init hands the stored page to the
 * new fragment and setViewPage throws once a fragment exists.
 */
package com.velvatra.android.h5container;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.bx.soraka.MonitorSubType;
import com.bx.soraka.MonitorType;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.manager.H5InjectInitTimeManager;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5Toolbar;
import com.velvatra.android.h5ext.utils.H5LogUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.h5container.R;
import com.velvatra.lux.utils.LuxStatusBarHelper;

/**
 * h5 activity 代理类，
 */
public class H5ActivityDelegate {
    /**
     * Set by init; the soft input methods use it without a check, so init must run first.
     */
    public FragmentActivity activity;
    /**
     * Holds either the new fragment from init or the restored one. It stays null after a restore
     * if the container holds another fragment type.
     */
    public H5Fragment fragment;
    /**
     * Passed only to a newly created fragment; a restored fragment never receives it.
     */
    public H5ViewPage viewPage;


    public void init(FragmentActivity activity, Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{activity, savedInstanceState}, this, false, 13890, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(51354);
        // Timing and the monitor start are recorded before any view work, so they include layout
        // inflation and fragment setup.
        H5InjectInitTimeManager.INSTANCE.markInitStart();
        Soraka.INSTANCE.recordMonitor("Page", MonitorType.CUSTOM, "WebViewInit", MonitorSubType.START, "loadStart", false);
        logEvent("_onCreate");

        this.activity = activity;

        // The status bar is made translucent first. Toolbar mode 0 then gives light status bar
        // mode, and any other mode gives dark.
        LuxStatusBarHelper statusBarHelper = LuxStatusBarHelper.INSTANCE;
        statusBarHelper.translucent(activity);
        if (H5Toolbar.getMode() == 0) {
            statusBarHelper.setStatusBarLightMode(activity);
        } else {
            statusBarHelper.setStatusBarDarkMode(activity);
        }


        activity.setContentView(R.layout.activity_h5);

        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            // A missing key reads as 0, so only an explicit 1 forces landscape; any other value
            // leaves the orientation unchanged.
            int orientation = extras.getInt("0");
            if (orientation == 1) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        // The fragment is created only on a fresh start. After a restore the fragment manager's
        // restored instance is looked up instead.
        if (null == savedInstanceState) {
            logEvent("H5Fragment newInstance");
            fragment = new H5Fragment();
            // The activity's extras, possibly null, become the fragment's arguments.
            fragment.setArguments(extras);
            fragment.setViewPage(viewPage);
            // commit schedules the add rather than running it, so the fragment is not yet attached
            // when init returns.
            activity.getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        } else if (activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof H5Fragment) {
            fragment = (H5Fragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        }

        AppMethodBeat.o(51354);
    }

    public final void logEvent(String event) {
        if (PatchDispatcher.dispatch(new Object[]{event}, this, false, 13890, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(51378);
        // Null or empty events are dropped; others are logged with the prefix "H5ActivityDelegate
        // ".
        if (!TextUtils.isEmpty(event)) {
            H5LogUtil.INSTANCE.logAlways("H5ActivityDelegate " + event);
        }
        AppMethodBeat.o(51378);
    }

    public void setSoftInputAdjustNothing() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13890, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(51367);
        // With the adjust-nothing soft input mode the window is not resized or panned
        // when the keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        AppMethodBeat.o(51367);
    }

    public void setSoftInputAdjustResize() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13890, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(51370);
        // Resizes the window for the keyboard and also asks for the keyboard to be shown, unlike
        // the adjust-nothing mode.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        AppMethodBeat.o(51370);
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchDispatcher.dispatch(new Object[]{requestCode, resultCode, data}, this, false, 13890, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(51360);
        // Results that arrive while there is no fragment are dropped.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(51360);
    }

    /**
     * 将事件传递给[fragment]处理
     *
     * @return true 已处理
     */
    public boolean handleBackPressed() {
        // A supported dispatch supplies the return value directly, and the fragment is not asked.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 13890, 5);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        AppMethodBeat.i(51364);
        if (fragment != null) {
            boolean result = fragment.handleBackPressed();

            AppMethodBeat.o(51364);
            return result;
        }

        AppMethodBeat.o(51364);

        // With no fragment the press is reported as unhandled, so the activity falls back to its
        // default.
        return false;
    }

    public void setViewPage(H5ViewPage h5ViewPage) {
        if (PatchDispatcher.dispatch(new Object[]{h5ViewPage}, this, false, 13890, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(51356);
        this.viewPage = h5ViewPage;
        // A non-null fragment means the new page could no longer reach it, which is why this must
        // precede init, as the exception message says.
        if (fragment != null) {
            IllegalStateException stateException = new IllegalStateException("设置自定义的ViewPage需要在onCreate之前调用");
            AppMethodBeat.o(51356);
            throw stateException;
        }
        AppMethodBeat.o(51356);
    }

    public H5BridgeContext getBridgeContext() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 13890, 4);
        if (patchResult.isSupported) {
            return (H5BridgeContext) patchResult.result;
        }

        AppMethodBeat.i(51362);
        // Null when no fragment was created or restored here.
        H5BridgeContext bridgeContext = fragment != null ? fragment.getBridgeContext() : null;

        AppMethodBeat.o(51362);
        return bridgeContext;
    }
}
