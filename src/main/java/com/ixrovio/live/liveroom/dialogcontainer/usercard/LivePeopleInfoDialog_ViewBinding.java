/*
 * Looks up the dialog's views by id inside a root view, stores them in fields of
 * LivePeopleInfoDialog, and gives the clickable ones debounced listeners that all forward to that
 * dialog's onViewClick. The constructor does all binding in one pass, so it must run before the
 * dialog reads any of those fields. unbind reverses it: it nulls the dialog's fields, detaches
 * every listener and drops its own view references, and it may succeed only once per binding. Each
 * method body is bracketed by a matching AppMethodBeat.i and AppMethodBeat.o call, including the
 * error path in unbind.
 */
package com.ixrovio.live.liveroom.dialogcontainer.usercard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.elralix.ui.widget.yppmageview.YppImageView;

public class LivePeopleInfoDialog_ViewBinding implements Unbinder {
    /**
     * Dialog being bound; unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    private LivePeopleInfoDialog target;
    /**
     * Views that received a click listener, kept so unbind can still detach the listeners after
     * the dialog's own fields are cleared.
     */
    private View btnManageView;
    private View ivAvatarView;
    private View btnSetAdminView;
    private View btnFollowView;
    private View btnAtUserView;
    private View btnOutRoomView;
    private View btnNoSayView;
    private View btnChatView;
    /**
     * btnReport and btnIndex have no matching dialog field, so these two references are the only
     * way unbind can reach them.
     */
    private View btnReportView;
    private View btnIndexView;

    @UiThread
    public LivePeopleInfoDialog_ViewBinding(final LivePeopleInfoDialog target, View source) {
        AppMethodBeat.i(1947);
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found under source, so a layout missing any
        // listed id fails at bind time rather than on first use; the quoted text names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.btnManage, "field 'btnManage' and method 'onViewClick'");
        // Stored as a plain View, so no type check is done for btnManage.
        target.btnManage = view;
        btnManageView = view;
        // Every listener forwards to the same onViewClick, which has to tell the buttons apart by
        // the View it receives; the debouncing base class filters rapid repeat clicks before
        // doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(1937);
                target.onViewClick(v);
                AppMethodBeat.o(1937);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onViewClick'");
        // castView throws if the found view is not a YppImageView, so the layout's view type must
        // match the field type.
        target.ivAvatar = Utils.castView(view, R.id.ivAvatar, "field 'ivAvatar'", YppImageView.class);
        ivAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(1939);
                target.onViewClick(v);
                AppMethodBeat.o(1939);
            }
        });
        // Display-only views: they get no listener, so no extra reference is kept and unbind only
        // nulls the dialog field.
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
        target.ivGender = Utils.findRequiredViewAsType(source, R.id.ivGender, "field 'ivGender'", ImageView.class);
        target.tvUserID = Utils.findRequiredViewAsType(source, R.id.tvUserID, "field 'tvUserID'", TextView.class);
        target.ivNiceIdFlag = Utils.findRequiredViewAsType(source, R.id.ivNiceIdFlag, "field 'ivNiceIdFlag'", ImageView.class);
        target.tvFanCount = Utils.findRequiredViewAsType(source, R.id.tvFanCount, "field 'tvFanCount'", TextView.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
        // Barriers are fetched as plain View without any type check.
        target.barrier1 = Utils.findRequiredView(source, R.id.barrier1, "field 'barrier1'");
        view = Utils.findRequiredView(source, R.id.btnSetAdmin, "field 'btnSetAdmin' and method 'onViewClick'");
        target.btnSetAdmin = Utils.castView(view, R.id.btnSetAdmin, "field 'btnSetAdmin'", TextView.class);
        btnSetAdminView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(1940);
                target.onViewClick(v);
                AppMethodBeat.o(1940);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnFollow, "field 'btnFollow' and method 'onViewClick'");
        target.btnFollow = Utils.castView(view, R.id.btnFollow, "field 'btnFollow'", TextView.class);
        btnFollowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(1941);
                target.onViewClick(v);
                AppMethodBeat.o(1941);
            }
        });
        target.barrier2 = Utils.findRequiredView(source, R.id.barrier2, "field 'barrier2'");
        view = Utils.findRequiredView(source, R.id.btnAtUser, "field 'btnAtUser' and method 'onViewClick'");
        target.btnAtUser = Utils.castView(view, R.id.btnAtUser, "field 'btnAtUser'", TextView.class);
        btnAtUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(1942);
                target.onViewClick(v);
                AppMethodBeat.o(1942);
            }
        });
        // Bound as a LinearLayout, so the layout must declare imageLayout with that type or a
        // subclass.
        target.imageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'imageLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btnOutRoom, "field 'btnOutRoom' and method 'onViewClick'");
        target.btnOutRoom = Utils.castView(view, R.id.btnOutRoom, "field 'btnOutRoom'", TextView.class);
        btnOutRoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(1943);
                target.onViewClick(v);
                AppMethodBeat.o(1943);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNoSay, "field 'btnNoSay' and method 'onViewClick'");
        target.btnNoSay = Utils.castView(view, R.id.btnNoSay, "field 'btnNoSay'", TextView.class);
        btnNoSayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(1944);
                target.onViewClick(v);
                AppMethodBeat.o(1944);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnChat, "field 'btnChat' and method 'onViewClick'");
        target.btnChat = Utils.castView(view, R.id.btnChat, "field 'btnChat'", TextView.class);
        btnChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(1945);
                target.onViewClick(v);
                AppMethodBeat.o(1945);
            }
        });
        target.ivPrivilege = Utils.findRequiredViewAsType(source, R.id.ivPrivilege, "field 'ivPrivilege'", ImageView.class);
        // Only a listener is bound here; the error text names no field because the dialog has none
        // for this button.
        view = Utils.findRequiredView(source, R.id.btnReport, "method 'onViewClick'");
        btnReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(1946);
                target.onViewClick(v);
                AppMethodBeat.o(1946);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnIndex, "method 'onViewClick'");
        btnIndexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(1938);
                target.onViewClick(v);
                AppMethodBeat.o(1938);
            }
        });
        AppMethodBeat.o(1947);
    }

    /**
     * The anonymous listeners capture target, so until unbind detaches them, each bound view keeps
     * the dialog reachable.
     */
    @Override
    @CallSuper
    public void unbind() {
        AppMethodBeat.i(1948);
        // Copied to a local so the dialog's fields can still be cleared after this.target is
        // nulled.
        LivePeopleInfoDialog target = this.target;
        if (target == null) {
            // The trace exit call comes before the throw so the i/o pair stays matched on this
            // path too.
            AppMethodBeat.o(1948);
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before any clearing, so a repeated unbind fails the check above instead of
        // touching the views again.
        this.target = null;

        // Only fields the constructor assigned are cleared; btnReport and btnIndex never had
        // dialog fields.
        target.btnManage = null;
        target.ivAvatar = null;
        target.tvUsername = null;
        target.ivGender = null;
        target.tvUserID = null;
        target.ivNiceIdFlag = null;
        target.tvFanCount = null;
        target.tvSign = null;
        target.barrier1 = null;
        target.btnSetAdmin = null;
        target.btnFollow = null;
        target.barrier2 = null;
        target.btnAtUser = null;
        target.imageLayout = null;
        target.btnOutRoom = null;
        target.btnNoSay = null;
        target.btnChat = null;
        target.ivPrivilege = null;

        // Detaching each listener breaks the link from view to dialog, then the held view
        // reference is dropped as well.
        btnManageView.setOnClickListener(null);
        btnManageView = null;
        ivAvatarView.setOnClickListener(null);
        ivAvatarView = null;
        btnSetAdminView.setOnClickListener(null);
        btnSetAdminView = null;
        btnFollowView.setOnClickListener(null);
        btnFollowView = null;
        btnAtUserView.setOnClickListener(null);
        btnAtUserView = null;
        btnOutRoomView.setOnClickListener(null);
        btnOutRoomView = null;
        btnNoSayView.setOnClickListener(null);
        btnNoSayView = null;
        btnChatView.setOnClickListener(null);
        btnChatView = null;
        btnReportView.setOnClickListener(null);
        btnReportView = null;
        btnIndexView.setOnClickListener(null);
        btnIndexView = null;
        AppMethodBeat.o(1948);
    }
}
