/*
 * A front end for launching activities for a result from an Activity or an androidx Fragment.
 * Construction finds, or adds, a single ActivityResultFragment on the host activity's framework
 * FragmentManager under TAG. observeResult, startForResult and startClassForResult all hand their
 * work to that fragment. Results come back either as an Observable that launches on subscription
 * or through a Callback, and both are keyed by request code.
 */
package com.velvatra.util.base.activityresult;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import io.reactivex.Observable;

public class ActivityResultUtil {

    /**
     * The callback receives the raw result once and is then dropped from the fragment's map.
     */
    public interface Callback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public ActivityResultFragment fragment;

    /**
     * The class's simple name, used as the fragment tag so that lookup and creation use the same
     * key.
     */
    public static final String TAG;

    static {
        AppMethodBeat.i(85960);
        TAG = ActivityResultUtil.class.getSimpleName();
        AppMethodBeat.o(85960);
    }

    public static ActivityResultUtil fromFragment(Fragment fragment) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{fragment}, null, true, 17657, 1);
        if (patchResult.isSupported) {
            return (ActivityResultUtil) patchResult.result;
        }
        AppMethodBeat.i(85919);
        ActivityResultUtil activityResultUtil = new ActivityResultUtil(fragment);
        AppMethodBeat.o(85919);
        return activityResultUtil;
    }

    public static ActivityResultUtil fromActivity(Activity activity) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity}, null, true, 17657, 0);
        if (patchResult.isSupported) {
            return (ActivityResultUtil) patchResult.result;
        }
        AppMethodBeat.i(85917);
        ActivityResultUtil activityResultUtil = new ActivityResultUtil(activity);
        AppMethodBeat.o(85917);
        return activityResultUtil;
    }

    public ActivityResultUtil(final Activity activity) {
        AppMethodBeat.i(85920);
        fragment = getOrCreateFragment(activity);
        AppMethodBeat.o(85920);
    }

    /**
     * This delegates to the Activity constructor, so the helper attaches to the hosting activity
     * rather than to this fragment. It requires the fragment to be attached, because getActivity
     * returns null otherwise.
     */
    public ActivityResultUtil(Fragment fragment) {
        this(fragment.getActivity());
        AppMethodBeat.i(85922);
        AppMethodBeat.o(85922);
    }


    public final ActivityResultFragment findFragment(Activity activity) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity}, this, false, 17657, 3);
        if (patchResult.isSupported) {
            return (ActivityResultFragment) patchResult.result;
        }
        AppMethodBeat.i(85928);
        // The cast assumes that whatever carries TAG is an ActivityResultFragment. The result is
        // null when none has been added yet.
        ActivityResultFragment fragment = (ActivityResultFragment) activity.getFragmentManager().findFragmentByTag(TAG);
        AppMethodBeat.o(85928);
        return fragment;
    }

    public final ActivityResultFragment getOrCreateFragment(Activity activity) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity}, this, false, 17657, 2);
        if (patchResult.isSupported) {
            return (ActivityResultFragment) patchResult.result;
        }
        AppMethodBeat.i(85926);
        ActivityResultFragment fragment = findFragment(activity);
        if (fragment == null) {
            fragment = new ActivityResultFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state. executePendingTransactions attaches the fragment at once, so it can start
            // activities immediately and a later findFragment on the same activity returns it
            // instead of adding a duplicate.
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        AppMethodBeat.o(85926);
        return fragment;
    }

    public Observable<ActivityResultInfo> observeResult(final Intent intent, final int requestCode) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{intent, new Integer(requestCode)}, this, false, 17657, 4);
        if (patchResult.isSupported) {
            return (Observable<ActivityResultInfo>) patchResult.result;
        }
        AppMethodBeat.i(85933);
        // Nothing is launched until the returned observable is subscribed.
        Observable<ActivityResultInfo> subject = fragment.requestActivityResult(intent, requestCode);
        AppMethodBeat.o(85933);
        return subject;
    }

    public void startForResult(final Intent intent, final int requestCode, final Callback callback) {
        if (PatchDispatcher.dispatch(new Object[]{intent, new Integer(requestCode), callback}, this, false, 17657, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(85938);
        fragment.startActivityForCallback(intent, requestCode, callback);
        AppMethodBeat.o(85938);
    }


    /**
     * 此方法用于开启另一个Activity
     *
     * @param cls
     * @param requestCode
     * @param callback
     */
    public void startClassForResult(final Class<?> cls, final int requestCode, final Callback callback) {
        if (PatchDispatcher.dispatch(new Object[]{cls, new Integer(requestCode), callback}, this, false, 17657, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(85940);
        // The explicit Intent is built from the helper fragment's activity, so the fragment must
        // be attached at this point.
        startForResult(new Intent(fragment.getActivity(), cls), requestCode, callback);
        AppMethodBeat.o(85940);
    }

}
