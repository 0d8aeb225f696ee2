/*
 * Starts a media selection from an Activity or a Fragment, holding both only through weak
 * references so the picker does not keep them alive. The static from() factories and the
 * constructors fill those references, getActivity and getFragment read them back, and
 * createSelection hands the picker itself to a new SelectionCreator with the mime types and
 * exclusivity flag. In each public method, when PatchDispatcher.dispatch reports isSupported, its
 * result is returned and the normal body is skipped.
 */
package com.velvatra.android.luxalbum.helper;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * Fluent API for building media select specification.
 */
public class ImagePicker {
    /**
     * Either reference yields null once its target is collected, so callers of the getters must
     * check for null.
     */
    public final WeakReference<Activity> activityRef;
    public final WeakReference<Fragment> fragmentRef;

    public ImagePicker(Activity activity) {
        this(activity, null);
    }

    /**
     * Building from an Activity alone passes a null fragment, so fragmentRef wraps null and
     * getFragment returns null.
     */
    public ImagePicker(Activity activity, Fragment fragment) {
        AppMethodBeat.i(2323);
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
        AppMethodBeat.o(2323);
    }

    /**
     * The activity comes from fragment.getActivity(), so a fragment that is not attached gives a
     * picker whose getActivity returns null.
     */
    public ImagePicker(Fragment fragment) {
        this(fragment.getActivity(), fragment);
        AppMethodBeat.i(2321);
        AppMethodBeat.o(2321);
    }

    public static ImagePicker from(Activity activity) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity}, null, true, 14577, 0);
        if (patchResult.isSupported) {
            return (ImagePicker) patchResult.result;
        }
        AppMethodBeat.i(2325);
        ImagePicker from = new ImagePicker(activity);
        AppMethodBeat.o(2325);
        return from;
    }

    public static ImagePicker from(Fragment fragment) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{fragment}, null, true, 14577, 1);
        if (patchResult.isSupported) {
            return (ImagePicker) patchResult.result;
        }
        AppMethodBeat.i(2327);
        ImagePicker from = new ImagePicker(fragment);
        AppMethodBeat.o(2327);
        return from;
    }

    @Nullable
    public Fragment getFragment() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 14577, 3);
        if (patchResult.isSupported) {
            return (Fragment) patchResult.result;
        }
        AppMethodBeat.i(2333);
        Fragment fragment = fragmentRef != null ? fragmentRef.get() : null;
        AppMethodBeat.o(2333);
        return fragment;
    }

    @Nullable
    public Activity getActivity() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 14577, 2);
        if (patchResult.isSupported) {
            return (Activity) patchResult.result;
        }
        AppMethodBeat.i(2330);
        Activity activity = activityRef.get();
        AppMethodBeat.o(2330);
        return activity;
    }

    /**
     * Each call makes a fresh SelectionCreator; this picker is passed to it by reference, not
     * copied.
     */
    public SelectionCreator createSelection(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{mimeTypes, new Boolean(mediaTypeExclusive)}, this, false, 14577, 5);
        if (patchResult.isSupported) {
            return (SelectionCreator) patchResult.result;
        }
        AppMethodBeat.i(2337);
        SelectionCreator creator = new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
        AppMethodBeat.o(2337);
        return creator;
    }

}
