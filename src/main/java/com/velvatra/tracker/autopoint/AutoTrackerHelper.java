/*
 * Static hooks that turn fragment lifecycle and visibility callbacks, clicks and launch setup into
 * page events on the DataCenter singleton. Create registers a page, a qualifying resume or
 * visibility change resumes it, pause or hide pauses it, and destroy unregisters it. Every method
 * except trackViewOnClick first passes its arguments to PatchDispatcher.dispatch; when the result
 * is marked supported, it returns early or returns the dispatcher's result. Fragment exposure
 * always goes through trackFragmentScreen, and showing a parent also walks its resumed, visible
 * children recursively. classAliases is shared state that registerPageAlias fills and getPageName
 * reads to build page names.
 */
package com.velvatra.tracker.autopoint;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.tracker.DataCenter;
import com.velvatra.tracker.R;
import com.velvatra.tracker.utils.TrackerLogUtils;

import java.util.HashMap;
import java.util.List;

public class AutoTrackerHelper {

    /**
     * Keyed by canonical class name, because that is what getPageName looks up. A later
     * registerPageAlias for the same name replaces the earlier alias, and a null or empty alias
     * makes getPageName fall back to the full canonical name.
     */
    public static HashMap<String, String> classAliases = new HashMap<>();

    /**
     * LaunchActivity的页面名统一修改为 app
     */
    public static void registerLaunchActivity() {
        // When the dispatcher reports this call as supported, the method's own body is skipped
        // entirely.
        if (PatchDispatcher.dispatch(new Object[0], null, true, 17302, 8).isSupported) {
            return;
        }
        // Goes through registerPageAlias, so the dispatcher check there can also skip writing the
        // map.
        registerPageAlias("com.ixrovio.launch.LaunchActivity", "app");
    }

    /**
     * 支持Fragment生命周期
     */
    public static void trackFragmentCreate(Object fragment, Bundle bundle) {
        if (PatchDispatcher.dispatch(new Object[]{fragment, bundle}, null, true, 17302, 0).isSupported) {
            return;
        }
        // Exceptions from DataCenter or logging are printed and swallowed, so a tracking failure
        // never propagates into the calling fragment's lifecycle method.
        try {
            // Callers may pass any object; anything that is not an androidx Fragment, including a
            // platform android.app.Fragment, is ignored.
            if (!(fragment instanceof Fragment)) {
                return;
            }

            DataCenter.getInstance().registerPage(fragment);

            TrackerLogUtils.logVerbose("AutoTrackerHelper", " onFragmentCreate " + fragment);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 注册页面别名
     *
     * @param fullClassName 要设置的类全路径名
     * @param alias         别名
     */
    public static void registerPageAlias(String fullClassName, String alias) {
        if (PatchDispatcher.dispatch(new Object[]{fullClassName, alias}, null, true, 17302, 9).isSupported) {
            return;
        }
        classAliases.put(fullClassName, alias);
    }

    /**
     * fragment 曝光
     */
    public static void trackFragmentScreen(Fragment fragment) {
        if (PatchDispatcher.dispatch(new Object[]{fragment}, null, true, 17302, 7).isSupported) {
            return;
        }
        try {
            // No visibility checks happen here; the resume, visibility, hidden-change and
            // child-walk methods decide when a fragment counts as shown before calling this.
            DataCenter.getInstance().resumePage(fragment);
            TrackerLogUtils.logVerbose("AutoTrackerHelper", " trackFragmentAppViewScreen " + fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackFragmentDestroy(Object fragment) {
        if (PatchDispatcher.dispatch(new Object[]{fragment}, null, true, 17302, 3).isSupported) {
            return;
        }
        try {
            if (!(fragment instanceof Fragment)) {
                return;
            }

            DataCenter.getInstance().unregisterPage(fragment);
            TrackerLogUtils.logVerbose("AutoTrackerHelper", " trackFragmentDestroy " + fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 支持onPause
     */
    public static void trackFragmentPause(Object fragment) {
        if (PatchDispatcher.dispatch(new Object[]{fragment}, null, true, 17302, 2).isSupported) {
            return;
        }
        try {
            if (!(fragment instanceof Fragment)) {
                return;
            }
            Fragment fragmentTmp = (Fragment) fragment;
            // Only fragments with a true visible hint are paused, matching trackFragmentResume,
            // which only exposes fragments with a true hint.
            if (!(fragmentTmp.getUserVisibleHint())) {
                return;
            }
            DataCenter.getInstance().pausePage(fragmentTmp);
            TrackerLogUtils.logVerbose("AutoTrackerHelper", " trackFragmentPause " + fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支持onResume
     */
    public static void trackFragmentResume(Object fragment) {
        if (PatchDispatcher.dispatch(new Object[]{fragment}, null, true, 17302, 1).isSupported) {
            return;
        }
        try {
            if (!(fragment instanceof Fragment)) {
                return;
            }
            Fragment fragmentTmp = (Fragment) fragment;

            // For example, a child that is not hidden and has a true hint, but whose parent's hint
            // is false, is not tracked. Only the direct parent's hint is checked, not the parent's
            // hidden state or any grandparent.
            boolean doNotTrack = fragmentTmp.isHidden() || !fragmentTmp.getUserVisibleHint();
            //父fragment是否show
            Fragment parentFragment = fragmentTmp.getParentFragment();
            if (parentFragment != null) {
                if (!doNotTrack && parentFragment.getUserVisibleHint()) {
                    trackFragmentScreen(fragmentTmp);
                    TrackerLogUtils.logVerbose("AutoTrackerHelper", " trackFragmentResume " + fragment);
                }
            } else {
                if (!doNotTrack) {
                    trackFragmentScreen(fragmentTmp);
                    TrackerLogUtils.logVerbose("AutoTrackerHelper", " trackFragmentResume " + fragment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支持  setUserVisibleHint
     *
     * @param isVisibleToUser
     */
    public static void trackFragmentVisibilityChanged(Object fragment, boolean isVisibleToUser) {
        if (PatchDispatcher.dispatch(new Object[]{fragment, new Boolean(isVisibleToUser)}, null, true, 17302, 4).isSupported) {
            return;
        }
        if (!(fragment instanceof Fragment)) {
            return;
        }
        Fragment fragmentTmp = (Fragment) fragment;

        TrackerLogUtils.logVerbose("AutoTrackerHelper", " trackFragmentSetUserVisibleHint " + fragment);
        // Becoming visible exposes the fragment and its shown children only when it is already
        // resumed and not hidden; a hint set before onResume is handled later by
        // trackFragmentResume.
        if (isVisibleToUser) {
            if (!fragmentTmp.isResumed()) {
                return;
            }

            if (!fragmentTmp.isHidden()) {
                trackFragmentScreen(fragmentTmp);
                trackVisibleChildFragments(fragmentTmp);
            }
        } else {
            // Losing visibility pauses the page only for a resumed fragment; a fragment that is
            // not resumed is left alone.
            if (!fragmentTmp.isResumed()) {
                return;
            }
            DataCenter.getInstance().pausePage(fragmentTmp);
            TrackerLogUtils.logVerbose("AutoTrackerHelper", " trackFragmentPause " + fragment);
        }
    }

    /**
     * 支持 onHiddenChanged
     */
    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        if (PatchDispatcher.dispatch(new Object[]{fragment, new Boolean(hidden)}, null, true, 17302, 6).isSupported) {
            return;
        }
        if (!(fragment instanceof Fragment)) {
            return;
        }
        Fragment fragmentTmp = (Fragment) fragment;

        TrackerLogUtils.logVerbose("AutoTrackerHelper", " trackOnHiddenChanged " + fragment + " hidden " + hidden);
        // Hiding a resumed fragment with a true visible hint pauses its page. Only an unhidden,
        // resumed fragment with a true visible hint is exposed.
        if (!hidden && !fragmentTmp.isResumed()) {
            return;
        }

        if (!hidden && fragmentTmp.getUserVisibleHint()) {
            trackFragmentScreen(fragmentTmp);
        } else if (hidden && fragmentTmp.isResumed() && fragmentTmp.getUserVisibleHint()) {
            DataCenter.getInstance().pausePage(fragmentTmp);
        }
    }


    /**
     * 点击埋点：在 onClick 里调用。The marker keeps ViewClickedEventListener from reporting the
     * same click again when the click's accessibility event follows.
     */
    public static void trackViewOnClick(View view) {
        // A null view returns before the marker tag is set, so nothing reaches DataCenter.
        if (view == null) {
            return;
        }
        view.setTag(R.id.trackerClickMarker, Boolean.TRUE);
        DataCenter.getInstance().onViewClicked(view);
    }

    /**
     * 获取页面名称
     */
    public static String getPageName(Object obj) {


        PatchResult __avenger_cm_result = PatchDispatcher.dispatch(new Object[]{obj}, null, true, 17302, 10);
        if (__avenger_cm_result.isSupported) {
            return (String) __avenger_cm_result.result;
        }
        // Null input gives an empty string, and so does a class with no canonical name, such as an
        // anonymous or local class, because getCanonicalName returns null for those.
        if (null == obj)
            return "";
        String canonicalName = obj.getClass().getCanonicalName();
        if (TextUtils.isEmpty(canonicalName))
            return "";

        // Without an alias the canonical name is the page name. With alias "app" for
        // com.ixrovio.launch.LaunchActivity the result is "app:LaunchActivity".
        if (!classAliases.containsKey(canonicalName))
            return canonicalName;
        String pageAlias = classAliases.get(canonicalName);
        // lastIndexOf gives -1 when the name has no dot, so adding 1 keeps the whole name.
        String className = canonicalName.substring(canonicalName.lastIndexOf(".") + 1);
        String pageName = "";
        // An alias registered as null or empty keeps the full canonical name rather than producing
        // ":ClassName".
        if (TextUtils.isEmpty(pageAlias))
            pageName = canonicalName;
        else
            pageName = pageAlias + ":" + className;

        return pageName;
    }

    /**
     * 曝光所有显示的子Fragment
     */
    public static void trackVisibleChildFragments(Fragment fragment) {
        if (PatchDispatcher.dispatch(new Object[]{fragment}, null, true, 17302, 5).isSupported) {
            return;
        }
        final List<Fragment> childs = fragment.getChildFragmentManager().getFragments();
        // An empty child list returns at once.
        if (childs.size() == 0)
            return;
        for (Fragment childFragment : childs) {
            // Null entries are skipped. A child is exposed only when it is visible, its hint is
            // true and it is resumed; each exposed child's own children are then checked, so a
            // shown subtree is reported parent first.
            if (childFragment == null || !childFragment.isVisible() || !childFragment.getUserVisibleHint() || !childFragment.isResumed())
                continue;
            trackFragmentScreen(childFragment);
            trackVisibleChildFragments(childFragment);
        }
    }
}
