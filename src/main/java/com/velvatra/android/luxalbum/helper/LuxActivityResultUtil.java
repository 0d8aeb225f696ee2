/*
 * Launches activities for a result through an ActivityResultFragment attached to the host
 * activity's platform (android.app) FragmentManager. The constructor finds that fragment by TAG or
 * adds a new one, then keeps it; startActivity builds an Intent from the fragment's activity and
 * passes it to startForResult, which hands the intent, request code and callback to
 * fragment.startActivityForCallback. Every instance for the same activity looks up the same tag,
 * so they reuse one fragment instead of each adding their own.
 */
package com.velvatra.android.luxalbum.helper;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.activityresult.ActivityResultFragment;
import com.velvatra.util.base.activityresult.ActivityResultUtil;

public class LuxActivityResultUtil {

    public static final String TAG;

    static {
        AppMethodBeat.i(2671);
        // The tag is the simple name of ActivityResultUtil, not of this class, so lookups here
        // match any fragment stored under that name in the activity.
        TAG = ActivityResultUtil.class.getSimpleName();
        AppMethodBeat.o(2671);
    }

    public ActivityResultFragment fragment;

    public LuxActivityResultUtil(Activity activity) {
        AppMethodBeat.i(2651);
        fragment = getOrCreateFragment(activity);
        AppMethodBeat.o(2651);
    }

    public static LuxActivityResultUtil from(Activity activity) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity}, null, true, 14578, 0);
        if (patchResult.isSupported) {
            return (LuxActivityResultUtil) patchResult.result;
        }
        AppMethodBeat.i(2360);
        LuxActivityResultUtil result = new LuxActivityResultUtil(activity);
        AppMethodBeat.o(2360);
        return result;
    }

    public LuxActivityResultUtil(Fragment fragment) {
        // Uses the fragment's host activity, so the fragment must be attached; an unattached one
        // gives a null activity and getFragmentManager then fails on it.
        this(fragment.getActivity());
        AppMethodBeat.i(2653);
        AppMethodBeat.o(2653);
    }

    public static LuxActivityResultUtil from(Fragment fragment) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{fragment}, null, true, 14578, 1);
        if (patchResult.isSupported) {
            return (LuxActivityResultUtil) patchResult.result;
        }
        AppMethodBeat.i(2363);
        LuxActivityResultUtil result = new LuxActivityResultUtil(fragment);
        AppMethodBeat.o(2363);
        return result;
    }

    public final ActivityResultFragment findFragment(Activity activity) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity}, this, false, 14578, 3);
        if (patchResult.isSupported) {
            return (ActivityResultFragment) patchResult.result;
        }
        AppMethodBeat.i(2658);
        // The cast assumes whatever sits under TAG is an ActivityResultFragment; another fragment
        // type with that tag throws ClassCastException. Returns null when none is attached.
        ActivityResultFragment result = (ActivityResultFragment) activity.getFragmentManager()
                .findFragmentByTag(TAG);
        AppMethodBeat.o(2658);
        return result;
    }

    public final ActivityResultFragment getOrCreateFragment(Activity activity) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity}, this, false, 14578, 2);
        if (patchResult.isSupported) {
            return (ActivityResultFragment) patchResult.result;
        }
        AppMethodBeat.i(2656);
        ActivityResultFragment fragment = findFragment(activity);
        if (fragment == null) {
            fragment = new ActivityResultFragment();
            FragmentManager fm = activity.getFragmentManager();
            // commitAllowingStateLoss lets the add go through even after the activity's state is
            // saved, and executePendingTransactions runs it at once, so the fragment is attached
            // before any request and a lookup right after finds it instead of adding a duplicate.
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        AppMethodBeat.o(2656);
        return fragment;
    }

    public void startForResult(Intent intent, int requestCode, ActivityResultUtil.Callback callback) {
        if (PatchDispatcher.dispatch(new Object[]{intent, new Integer(requestCode), callback}, this, false, 14578, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(2665);
        fragment.startActivityForCallback(intent, requestCode, callback);
        AppMethodBeat.o(2665);
    }

    public void startActivity(Class<?> activityClass, int requestCode, Pair<String, Bundle> extra, ActivityResultUtil.Callback callback) {
        if (PatchDispatcher.dispatch(new Object[]{activityClass, new Integer(requestCode), extra, callback}, this, false, 14578, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(2667);
        Intent intent = new Intent(fragment.getActivity(), activityClass);
        // With a null extra the intent carries no extras; otherwise the bundle is put under the
        // key extra.first.
        if (extra != null) {
            intent.putExtra(extra.first, extra.second);
        }
        startForResult(intent, requestCode, callback);
        AppMethodBeat.o(2667);
    }

    public interface Callback {
    }
}
