package com.velvatra.tracker.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velvatra.tracker.annotation.PageId;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

/**
 * Shared single instance; every lifecycle override calls super before reporting to
 * AutoTrackerHelper.
 */
@PageId(name = "CustomFragment")
public class CustomFragment extends Fragment {

    public static CustomFragment getInstance() {
        return Singleton.INSTANCE;
    }

    private static class Singleton {
        private static final CustomFragment INSTANCE = new CustomFragment();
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
        // Reported next to resume and pause so pages shown inside pagers are also tracked.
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
        // Reported after super so the helper sees the fragment already torn down.
        super.n();
        AutoTrackerHelper.onFragmentDestroyed(this);
    }

}
