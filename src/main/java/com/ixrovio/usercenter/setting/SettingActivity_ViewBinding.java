/*
 * Binds views from a settings layout into the fields of a SettingActivity, wires click handling
 * for its rows, and later tears both down. The constructor looks up each required view in source
 * by id. Where the activity has a typed field, it casts the view into that field. For each
 * clickable row it keeps the View in a field of this binder and attaches a debouncing listener
 * that forwards to target.onViewClicked. unbind reverses this by nulling the activity's view
 * fields, detaching every listener and dropping the held views, and it may run only once. Both
 * methods first call PatchDispatcher.dispatch and return at once when the result reports
 * isSupported.
 */
package com.ixrovio.usercenter.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.grouplist.CoupleListItemView;
import com.ixrovio.lux.widget.grouplist.SingleListItemView;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * An Unbinder that is built once the activity's view hierarchy exists and must be unbound exactly
 * once; the sixteen View fields below exist only so that unbind can find and detach the listeners
 * added in the constructor.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind runs; unbind sets it to null and uses that null as
     * its marker that the bindings are already gone.
     */
    public SettingActivity target;

    /**
     * Each of these sixteen fields holds a view that received a click listener, so unbind can
     * later call setOnClickListener(null) on it; views bound only into activity fields, with no
     * listener, have no slot here.
     */
    public View stClearCacheView;
    public View spVideoAutoPlayView;
    public View spAccountSecurityView;
    public View spBlackListView;
    public View tvLogoutView;
    public View slAboutUsView;
    public View spCopyRightInfringementView;
    public View spTeenagerProtocalView;
    public View spUserAgreementView;
    public View spUserSecretView;
    public View spShortUserSecretView;
    public View spYouthModelView;
    public View spAccountPermissionView;
    public View spIndividuationServiceView;
    public View personalInfoCollectView;
    public View thirdCollectView;

    /**
     * Every id looked up below must exist in source: Utils.findRequiredView throws when a view is
     * missing, and the quoted description only feeds that error message. Lookups run top to
     * bottom, so a failure partway leaves the earlier listeners attached and the earlier fields
     * assigned.
     */
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        // Opens a bracket that the AppMethodBeat.o call with the same number closes as the
        // constructor's last statement; each listener and unbind uses its own matching i/o pair in
        // the same way.
        AppMethodBeat.i(73819);
        this.target = target;

        // One local is reused for every lookup; after each row is bound, the value is copied into
        // a binder field before the local is overwritten.
        View view;
        view = Utils.findRequiredView(source, R.id.stClearCache, "field 'stClearCache' and method 'onViewClicked'");
        // castView checks that the found view is a SingleListItemView before it is stored into the
        // activity field, so a layout holding another widget type under this id fails here rather
        // than at first use.
        target.stClearCache = Utils.castView(view, R.id.stClearCache, "field 'stClearCache'", SingleListItemView.class);
        stClearCacheView = view;
        // DebouncingOnClickListener drops repeated taps that arrive before it re-enables, so one
        // fast double tap cannot run onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view and a number that no other dispatch call in this binder
                // uses; when the returned result reports isSupported, the listener returns and
                // target.onViewClicked is never reached for this tap.
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 8640, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73757);
                // Every listener in this binder calls this same target method with the clicked
                // view, so the view passed in is the only clue to which row was tapped.
                target.onViewClicked(v);
                AppMethodBeat.o(73757);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one call; these two text views
        // get no listener and appear in unbind only as target fields to null.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        target.channelInfo = Utils.findRequiredViewAsType(source, R.id.channelInfo, "field 'channelInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.spVideoAutoPlay, "field 'spVideoAutoPlay' and method 'onViewClicked'");
        target.spVideoAutoPlay = Utils.castView(view, R.id.spVideoAutoPlay, "field 'spVideoAutoPlay'", SingleListItemView.class);
        spVideoAutoPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 8648, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73779);
                target.onViewClicked(v);
                AppMethodBeat.o(73779);
            }
        });
        view = Utils.findRequiredView(source, R.id.spAccountSecurity, "field 'spAccountSecurity' and method 'onViewClicked'");
        target.spAccountSecurity = Utils.castView(view, R.id.spAccountSecurity, "field 'spAccountSecurity'", SingleListItemView.class);
        spAccountSecurityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 8649, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73780);
                target.onViewClicked(v);
                AppMethodBeat.o(73780);
            }
        });
        // These switch rows are bound by type only, with no click wiring, so any interaction with
        // them is left to the activity.
        target.swhSoftDecode = Utils.findRequiredViewAsType(source, R.id.swhSoftDecode, "field 'swhSoftDecode'", SingleListItemView.class);
        target.swhVideoBackground = Utils.findRequiredViewAsType(source, R.id.swhVideoBackground, "field 'swhVideoBackground'", SingleListItemView.class);
        target.swhFloatPlay = Utils.findRequiredViewAsType(source, R.id.swhFloatPlay, "field 'swhFloatPlay'", SingleListItemView.class);
        // This row and the two bound later under swhDefenseBoom and imIceBreakSwitch are cast to
        // CoupleListItemView, not SingleListItemView, and a layout swap that changes their widget
        // class must keep that type.
        target.swhHighLight = Utils.findRequiredViewAsType(source, R.id.swhHighLight, "field 'swhHighLight'", CoupleListItemView.class);
        view = Utils.findRequiredView(source, R.id.spBlackList, "field 'spBlackList' and method 'onViewClicked'");
        target.spBlackList = Utils.castView(view, R.id.spBlackList, "field 'spBlackList'", SingleListItemView.class);
        spBlackListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 8650, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73783);
                target.onViewClicked(v);
                AppMethodBeat.o(73783);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvLogout, "field 'tvLogout' and method 'onViewClicked'");
        // Unlike the list rows, the logout control is cast to a plain TextView, yet it still
        // routes its clicks through the shared onViewClicked.
        target.tvLogout = Utils.castView(view, R.id.tvLogout, "field 'tvLogout'", TextView.class);
        tvLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 8651, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73787);
                target.onViewClicked(v);
                AppMethodBeat.o(73787);
            }
        });
        view = Utils.findRequiredView(source, R.id.slAboutUs, "field 'slAboutUs' and method 'onViewClicked'");
        target.slAboutUs = Utils.castView(view, R.id.slAboutUs, "field 'slAboutUs'", SingleListItemView.class);
        slAboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 8652, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73791);
                target.onViewClicked(v);
                AppMethodBeat.o(73791);
            }
        });
        target.swhDefenseBoom = Utils.findRequiredViewAsType(source, R.id.swhDefenseBoom, "field 'swhDefenseBoom'", CoupleListItemView.class);
        target.imIceBreakSwitch = Utils.findRequiredViewAsType(source, R.id.imIceBreakSwitch, "field 'imIceBreakSwitch'", CoupleListItemView.class);
        view = Utils.findRequiredView(source, R.id.spCopyRightInfringement, "field 'spCopyRightInfringement' and method 'onViewClicked'");
        target.spCopyRightInfringement = Utils.castView(view, R.id.spCopyRightInfringement, "field 'spCopyRightInfringement'", SingleListItemView.class);
        spCopyRightInfringementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 8653, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73798);
                target.onViewClicked(v);
                AppMethodBeat.o(73798);
            }
        });
        view = Utils.findRequiredView(source, R.id.spTeenagerProtocal, "field 'spTeenagerProtocal' and method 'onViewClicked'");
        target.spTeenagerProtocal = Utils.castView(view, R.id.spTeenagerProtocal, "field 'spTeenagerProtocal'", SingleListItemView.class);
        spTeenagerProtocalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 8654, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73802);
                target.onViewClicked(v);
                AppMethodBeat.o(73802);
            }
        });
        view = Utils.findRequiredView(source, R.id.spUserAgreement, "field 'spUserAgreement' and method 'onViewClicked'");
        target.spUserAgreement = Utils.castView(view, R.id.spUserAgreement, "field 'spUserAgreement'", SingleListItemView.class);
        spUserAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 8655, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73808);
                target.onViewClicked(v);
                AppMethodBeat.o(73808);
            }
        });
        // The activity field is named luxToolbar, but the layout id is settingToolbar, and the
        // error description quotes the field name, not the id.
        target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.settingToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
        // From here on the rows are click-only: the description names just the method, no activity
        // field is assigned, and unbind therefore nulls only the binder's View field for them.
        view = Utils.findRequiredView(source, R.id.spUserSecret, "method 'onViewClicked'");
        spUserSecretView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 8641, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73759);
                target.onViewClicked(v);
                AppMethodBeat.o(73759);
            }
        });
        view = Utils.findRequiredView(source, R.id.spShortUserSecret, "method 'onViewClicked'");
        spShortUserSecretView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 8642, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73761);
                target.onViewClicked(v);
                AppMethodBeat.o(73761);
            }
        });
        view = Utils.findRequiredView(source, R.id.spYouthModel, "method 'onViewClicked'");
        spYouthModelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 8643, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73764);
                target.onViewClicked(v);
                AppMethodBeat.o(73764);
            }
        });
        view = Utils.findRequiredView(source, R.id.spAccountPermission, "method 'onViewClicked'");
        spAccountPermissionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 8644, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73768);
                target.onViewClicked(v);
                AppMethodBeat.o(73768);
            }
        });
        view = Utils.findRequiredView(source, R.id.spIndividuationService, "method 'onViewClicked'");
        spIndividuationServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 8645, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73772);
                target.onViewClicked(v);
                AppMethodBeat.o(73772);
            }
        });
        view = Utils.findRequiredView(source, R.id.personalInfoCollect, "method 'onViewClicked'");
        personalInfoCollectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 8646, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73776);
                target.onViewClicked(v);
                AppMethodBeat.o(73776);
            }
        });
        // Last lookup: once it succeeds, every one of the sixteen listener-holding fields has been
        // set, which unbind relies on, since it calls setOnClickListener on each without a null
        // check.
        view = Utils.findRequiredView(source, R.id.thirdCollect, "method 'onViewClicked'");
        thirdCollectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 8647, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73777);
                target.onViewClicked(v);
                AppMethodBeat.o(73777);
            }
        });
        // Closes the bracket opened at the top of the constructor; it is reached only when every
        // lookup and cast above has succeeded.
        AppMethodBeat.o(73819);
    }

    /**
     * Clears everything the constructor set up; call it once when the activity's views are going
     * away, because a second call finds target already null and throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The unbind call gets its own dispatch number; on an early return, target stays set and
        // nothing below runs, so a later call can still unbind normally.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8656, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(73822);
        // The local copy keeps the activity reachable for nulling its fields after this.target has
        // been cleared.
        SettingActivity target = this.target;
        // The o call runs before the throw, so the i/o bracket is still closed on the second-call
        // path; callers see IllegalStateException("Bindings already cleared.").
        if (target == null) {
            IllegalStateException ise = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(73822);
            throw ise;
        }
        // This.target is cleared before the field work, so a call that re-enters unbind during the
        // remaining steps hits the "already cleared" check.
        this.target = null;

        // These eighteen lines null exactly the activity fields the constructor assigned,
        // including the views bound without listeners, and none of the click-only rows.
        target.stClearCache = null;
        target.tvVersion = null;
        target.channelInfo = null;
        target.spVideoAutoPlay = null;
        target.spAccountSecurity = null;
        target.swhSoftDecode = null;
        target.swhVideoBackground = null;
        target.swhFloatPlay = null;
        target.swhHighLight = null;
        target.spBlackList = null;
        target.tvLogout = null;
        target.slAboutUs = null;
        target.swhDefenseBoom = null;
        target.imIceBreakSwitch = null;
        target.spCopyRightInfringement = null;
        target.spTeenagerProtocal = null;
        target.spUserAgreement = null;
        target.luxToolbar = null;

        // Each listener is detached before its binder field is nulled: the anonymous listeners
        // capture target, so a view that outlived the activity would otherwise still hold a path
        // back to it.
        stClearCacheView.setOnClickListener(null);
        stClearCacheView = null;
        spVideoAutoPlayView.setOnClickListener(null);
        spVideoAutoPlayView = null;
        spAccountSecurityView.setOnClickListener(null);
        spAccountSecurityView = null;
        spBlackListView.setOnClickListener(null);
        spBlackListView = null;
        tvLogoutView.setOnClickListener(null);
        tvLogoutView = null;
        slAboutUsView.setOnClickListener(null);
        slAboutUsView = null;
        spCopyRightInfringementView.setOnClickListener(null);
        spCopyRightInfringementView = null;
        spTeenagerProtocalView.setOnClickListener(null);
        spTeenagerProtocalView = null;
        spUserAgreementView.setOnClickListener(null);
        spUserAgreementView = null;
        spUserSecretView.setOnClickListener(null);
        spUserSecretView = null;
        spShortUserSecretView.setOnClickListener(null);
        spShortUserSecretView = null;
        spYouthModelView.setOnClickListener(null);
        spYouthModelView = null;
        spAccountPermissionView.setOnClickListener(null);
        spAccountPermissionView = null;
        spIndividuationServiceView.setOnClickListener(null);
        spIndividuationServiceView = null;
        personalInfoCollectView.setOnClickListener(null);
        personalInfoCollectView = null;
        thirdCollectView.setOnClickListener(null);
        thirdCollectView = null;
        // Closes unbind's bracket on the normal path, after all sixteen listeners are detached.
        AppMethodBeat.o(73822);
    }
}
