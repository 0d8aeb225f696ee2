/*
 * Static helpers that check whether a Context is an Activity being torn down and that run one-step
 * fragment transactions (add, replace, remove) on a given FragmentManager. Each public method
 * first asks PatchDispatcher.dispatch about the call; when isSupported is true it returns at once,
 * with the dispatched result where the method returns a value, and skips its own body. Otherwise
 * the body runs between an AppMethodBeat.i and AppMethodBeat.o call with the same number, and
 * every return after the i call closes the pair. All transactions are committed with
 * commitAllowingStateLoss.
 */
package com.elralix.ui.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * Activity 相关通用方法
 */
public class ActivityUtils {

    /**
     * 上下文是 Activity 并且进行了销毁或者正在销毁
     *
     * @param context 上下文
     * @return 是否 Activity 已销毁
     */
    public static boolean isActivityDestroyedOrFinishing(Context context) {
        // When the dispatcher reports the call as handled, its result is unboxed as the answer and
        // the check below never runs.
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{context}, null, true, 15929, 10);
        if (dispatch.isSupported) {
            return (Boolean) dispatch.result;
        }
        AppMethodBeat.i(57033);
        // A null context, or any context that is not an Activity, fails instanceof and yields
        // false.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // True both for an Activity already destroyed and for one on which finish() has been
            // called but which is not yet destroyed.
            boolean destroyed = activity.isDestroyed() || activity.isFinishing();
            AppMethodBeat.o(57033);
            return destroyed;
        }
        AppMethodBeat.o(57033);
        return false;
    }

    /**
     * <pre>
     * 添加 Fragment 通用方法 委托给带 tag 参数的方法
     *
     * @param fragmentManager Fragment 管理器
     * @param fragment        被添加的 Fragment
     * @param containerId     Fragment 在界面中对应的界面容器 ID
     * </pre>
     */
    public static void addFragment(@NonNull FragmentManager fragmentManager,
                                   @NonNull Fragment fragment, @IdRes int containerId) {
        if (PatchDispatcher.dispatch(new Object[]{fragmentManager, fragment, new Integer(containerId)}, null, true, 15929, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(57020);
        // A null tag leaves only the container branches in addFragmentWithTag open, so a
        // containerId of 0 adds nothing.
        addFragmentWithTag(fragmentManager, fragment, containerId, null);
        AppMethodBeat.o(57020);
    }

    /**
     * 添加 Fragment 通用方法
     *
     * @param fragmentManager Fragment 管理器
     * @param fragment        被添加的 Fragment
     * @param containerId     Fragment 在界面中对应的界面容器 ID
     * @param tag             Fragment 标签 tag
     */
    public static void addFragmentWithTag(@NonNull FragmentManager fragmentManager,
                                          @NonNull Fragment fragment, @IdRes int containerId, String tag) {
        if (PatchDispatcher.dispatch(new Object[]{fragmentManager, fragment, new Integer(containerId), tag}, null, true, 15929, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(57026);
        // The transaction is begun and committed even when nothing is put into it, for example
        // when the fragment is already added.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        /* 未添加时添加，已添加时什么都不做 */
        if (!fragment.isAdded()) {
            // TextUtils.isEmpty treats null and "" alike; with containerId 0 and an empty tag no
            // branch matches and the fragment is not added.
            if (containerId != 0 && !TextUtils.isEmpty(tag)) {
                transaction.add(containerId, fragment, tag);
            } else if (containerId != 0 && TextUtils.isEmpty(tag)) {
                transaction.add(containerId, fragment);
            } else if (containerId == 0 && !TextUtils.isEmpty(tag)) {
                // With no container the fragment is added without a view and can be found only by
                // its tag.
                transaction.add(fragment, tag);
            }
        }
        // commitAllowingStateLoss still commits after the host's state has been saved, at the cost
        // that the change can be lost if that state is later restored.
        transaction.commitAllowingStateLoss();
        AppMethodBeat.o(57026);
    }

    /**
     * 替换 Fragment 通用方法
     *
     * @param fragmentManager Fragment 管理器
     * @param fragment        被替换的 Fragment
     * @param containerId     Fragment 在界面中对应的界面容器 ID
     */
    public static void replaceFragment(@NonNull FragmentManager fragmentManager,
                                       @NonNull Fragment fragment, int containerId) {
        if (PatchDispatcher.dispatch(new Object[]{fragmentManager, fragment, new Integer(containerId)}, null, true, 15929, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(57007);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes the fragments currently in containerId and adds this one in their place.
        transaction.replace(containerId, fragment);
        transaction.commitAllowingStateLoss();
        AppMethodBeat.o(57007);
    }

    /**
     * 从界面容器中移除 Fragment
     *
     * @param fragmentManager Fragment 管理器
     * @param fragment        被移除的 Fragment
     */
    public static void removeFragment(@NonNull FragmentManager fragmentManager,
                                      @NonNull Fragment fragment) {
        if (PatchDispatcher.dispatch(new Object[]{fragmentManager, fragment}, null, true, 15929, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(57010);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
        AppMethodBeat.o(57010);
    }

    /**
     * 从界面容器中移除 Fragment
     *
     * @param fragmentManager Fragment 管理器
     * @param fragment        被移除的 Fragment
     */
    public static void removeFragmentSilently(@NonNull FragmentManager fragmentManager,
                                              @NonNull Fragment fragment) {
        if (PatchDispatcher.dispatch(new Object[]{fragmentManager, fragment}, null, true, 15929, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(57019);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Runs the same remove-and-commit steps as removeFragment.
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
        AppMethodBeat.o(57019);
    }

    /**
     * 在界面容器中替换 Fragment
     *
     * @param fragmentManager Fragment 管理器
     * @param fragment        被替换的 Fragment
     * @param containerId     Fragment 在界面中对应的界面容器 ID
     */
    public static void replaceFragmentInContainer(@NonNull FragmentManager fragmentManager,
                                                  @NonNull Fragment fragment,
                                                  int containerId) {
        if (PatchDispatcher.dispatch(new Object[]{fragmentManager, fragment, new Integer(containerId)}, null, true, 15929, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(56981);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Runs the same replace-and-commit steps as replaceFragment.
        transaction.replace(containerId, fragment);
        transaction.commitAllowingStateLoss();
        AppMethodBeat.o(56981);
    }
}
