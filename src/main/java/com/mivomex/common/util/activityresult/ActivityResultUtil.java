/*
 * Attaches a single headless ActivityResultFragment to an activity's framework FragmentManager
 * under TAG and forwards startForResult to it. Both constructors end in getOrCreateFragment, so
 * every instance made for the same activity shares one fragment and its pending-request maps.
 */
package com.mivomex.common.util.activityresult;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.reactivex.Observable;

public class ActivityResultUtil {
    public final static String TAG = "ActivityResultUtil";
    public ActivityResultFragment fragment;

    /**
     * The fragment must be attached, since its activity is what reaches the FragmentManager.
     */
    public ActivityResultUtil(Fragment fragment) {
        this(fragment.getActivity());
    }

    public ActivityResultUtil(Activity activity) {
        fragment = getOrCreateFragment(activity);
    }

    /**
     * 通过宿主Activity创建实例
     *
     * @param activity 宿主Activity
     * @return ActivityResultUtil实例
     */
    public static ActivityResultUtil forActivity(Activity activity) {
        return new ActivityResultUtil(activity);
    }

    /**
     * 通过宿主fragment所在的Activity创建实例
     *
     * @param fragment 宿主fragment
     * @return ActivityResultUtil实例
     */
    public static ActivityResultUtil forFragment(Fragment fragment) {
        return new ActivityResultUtil(fragment);
    }

    /**
     * 查找Fragment
     *
     * @param activity 宿主Activity
     * @return 找到的Fragment
     */
    public final ActivityResultFragment findFragment(Activity activity) {
        // Looks up by TAG in the android.app FragmentManager, not the androidx one; the cast
        // assumes whatever holds TAG is an ActivityResultFragment.
        return (ActivityResultFragment) activity.getFragmentManager().findFragmentByTag(TAG);
    }

    /**
     * 获取或者创建Fragment
     *
     * @param activity 宿主Activity
     * @return 添加到Activity的Fragment
     */
    public final ActivityResultFragment getOrCreateFragment(Activity activity) {
        // 检查Fragment是否已经存在
        ActivityResultFragment rxActivityResultFragment = findFragment(activity);
        if (rxActivityResultFragment == null) {
            rxActivityResultFragment = new ActivityResultFragment();

            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .add(rxActivityResultFragment, TAG)
                    .commitAllowingStateLoss();

            // Runs the add at once so a lookup right after this one finds the fragment instead of
            // adding another.
            fragmentManager.executePendingTransactions();
        }
        return rxActivityResultFragment;
    }

    public Observable<ActivityResultInfo> startForResult(Intent intent, int requestCode) {
        return fragment.startForResult(intent, requestCode);
    }

    /**
     * Implemented by callers and matched by request code through ActivityResultFragment.callbacks.
     */
    public interface Callback{
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
