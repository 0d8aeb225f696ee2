/*
 * Wires LiveTopListDialog to its inflated layout. The constructor looks up each required view,
 * casts it into the dialog's package-private fields, and attaches click listeners that forward to
 * onClickView. Four views get listeners: close, the day tab, the week tab and the join-list
 * button, which has no field in the dialog. Each view with a listener is also kept here so unbind
 * can detach it. unbind nulls every field it set and then the target, so each binding can be
 * cleared only once, and the dialog's views are null afterwards.
 */
package com.ixrovio.live.liveroom.dialogcontainer.toplist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.elralix.ui.widget.yppmageview.YppImageView;

public class LiveTopListDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it to detect a second call.
     */
    private LiveTopListDialog target;

    /**
     * These four references exist only so unbind can remove their click listeners. onTheListView
     * is the only handle to the join-list button.
     */
    private View btnCloseView;

    private View dayTopListView;

    private View weekTopListView;

    private View onTheListView;

    @UiThread
    public LiveTopListDialog_ViewBinding(LiveTopListDialog target, View source) {
        AppMethodBeat.i(1905);
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException carrying this description when the id
        // is missing from the layout, so binding fails for a layout that lacks any of these ids.
        view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onClickView'");
        target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", TextView.class);
        btnCloseView = view;
        // A DebouncingOnClickListener drops a click that follows another too closely and otherwise
        // calls doClick. doClick passes the clicked view through, so onClickView can branch on its
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(1901);
                target.onClickView(v);
                AppMethodBeat.o(1901);
            }
        });
        // Views without click handling are only looked up and cast into the dialog's fields.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.topListViewpager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tvDayTopList, "field 'mDayTopList' and method 'onClickView'");
        target.mDayTopList = Utils.castView(view, R.id.tvDayTopList, "field 'mDayTopList'", TextView.class);
        dayTopListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(1902);
                target.onClickView(v);
                AppMethodBeat.o(1902);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvWeekTopList, "field 'mWeekTopList' and method 'onClickView'");
        target.mWeekTopList = Utils.castView(view, R.id.tvWeekTopList, "field 'mWeekTopList'", TextView.class);
        weekTopListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(1903);
                target.onClickView(v);
                AppMethodBeat.o(1903);
            }
        });
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.txvName, "field 'mTvName'", TextView.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'mIvAvatar'", YppImageView.class);
        target.mIvGender = Utils.findRequiredViewAsType(source, R.id.ivGender, "field 'mIvGender'", ImageView.class);
        target.mClUpTopList = Utils.findRequiredViewAsType(source, R.id.clUpTopList, "field 'mClUpTopList'", ConstraintLayout.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNum'", TextView.class);
        target.llLabelView = Utils.findRequiredViewAsType(source, R.id.llLabelView, "field 'llLabelView'", LinearLayoutCompat.class);
        // Only the method is bound for btnOnTheList, so the listener is set but no field is
        // assigned.
        view = Utils.findRequiredView(source, R.id.btnOnTheList, "method 'onClickView'");
        onTheListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(1904);
                target.onClickView(v);
                AppMethodBeat.o(1904);
            }
        });
        AppMethodBeat.o(1905);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppMethodBeat.i(1906);
        LiveTopListDialog target = this.target;
        // A second unbind reaches this check and throws, because the first call cleared target.
        if (target == null) {
            IllegalStateException e = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(1906);
            throw e;
        }
        this.target = null;

        // Nulls every field the constructor assigned, including the views that have no listener.
        target.btnClose = null;
        target.mViewPager = null;
        target.mDayTopList = null;
        target.mWeekTopList = null;
        target.mTvName = null;
        target.mIvAvatar = null;
        target.mIvGender = null;
        target.mClUpTopList = null;
        target.tvNum = null;
        target.llLabelView = null;

        // Detaching the listeners stops these views from calling back into the dialog after
        // unbinding.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        dayTopListView.setOnClickListener(null);
        dayTopListView = null;
        weekTopListView.setOnClickListener(null);
        weekTopListView = null;
        onTheListView.setOnClickListener(null);
        onTheListView = null;
        AppMethodBeat.o(1906);
    }
}
