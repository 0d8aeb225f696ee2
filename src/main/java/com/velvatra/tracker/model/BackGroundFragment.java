package com.velvatra.tracker.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velvatra.tracker.annotation.PageId;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

/**
 * Shared single instance whose lifecycle overrides each call super first and then report to
 * AutoTrackerHelper.
 */
@PageId(name = "PageId-BDD874C6")
public class BackGroundFragment extends Fragment {

    public static BackGroundFragment getInstance() {
        return Singleton.INSTANCE;
    }

    private static class Singleton {
        private static final BackGroundFragment INSTANCE = new BackGroundFragment();
    }

    @Override
    @TrackerDataInstrumented
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        AutoTrackerHelper.onFragmentCreated(this, savedInstanceState);
    }

    @Override
    @TrackerDataInstrumented
    public void c(boolean menuVisible) {
        super.c(menuVisible);
        AutoTrackerHelper.onMenuVisibilityChanged(this, menuVisible);
    }

    @Override
    @TrackerDataInstrumented
    public void c_(boolean isVisibleToUser) {
        // Visibility hint changes are reported too, not only resume and pause.
        super.c_(isVisibleToUser);
        AutoTrackerHelper.onUserVisibleHintChanged(this, isVisibleToUser);
    }

    @Override
    @TrackerDataInstrumented
    public void l() {
        super.l();
        AutoTrackerHelper.onFragmentResumed(this);
    }

    @Override
    @TrackerDataInstrumented
    public void m() {
        super.m();
        AutoTrackerHelper.onFragmentPaused(this);
    }

    @Override
    @TrackerDataInstrumented
    public void n() {
        // Destruction is reported after super so the helper sees the final state.
        super.n();
        AutoTrackerHelper.onFragmentDestroyed(this);
    }

}
