/*
 * Resets and configures the shared ImageSelectedCollection singleton, then opens
 * AlbumMediaActivity for a result from either an Activity or a Fragment. The Builder collects
 * options. Its start or startFromFragment writes them onto the singleton before launching with the
 * request code and extras. Only the extras travel in the Intent, so the picker options are carried
 * by the singleton, and configuration has to happen before the launch. presetSelection separately
 * resets the singleton and seeds it with an existing selection.
 */
package com.ixrovio.album.photos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.album.R;
import com.ixrovio.album.model.ImageSelectedCollection;
import com.elralix.album.entity.MediaItem;

import java.util.ArrayList;

public class AlbumMediaImageNavigator {
    
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    /**
     * Calls reset first so that state left by an earlier picker session does not carry into the
     * new one. It then copies the four Builder options onto the singleton.
     */
    private static void configureCollection(boolean finishOnSelect, int maxCount, boolean originalChecked,
                                            boolean fullScreen) {
        AppMethodBeat.i(18299);
        ImageSelectedCollection collection = ImageSelectedCollection.getInstance();
        collection.reset();
        collection.finishOnSelect = finishOnSelect;
        collection.maxCount = maxCount;
        collection.fullScreen = fullScreen;
        collection.originalChecked = originalChecked;
        AppMethodBeat.o(18299);
    }

    /**
     * Replaces the singleton's state with a fixed setup: not finish-on-select, the count limit
     * below, and original checked. It then seeds the given items as the current selection.
     * fullScreen is not set here, so it keeps whatever reset leaves.
     */
    public static void presetSelection(ArrayList<MediaItem> selectedItems) {
        AppMethodBeat.i(18300);
        ImageSelectedCollection collection = ImageSelectedCollection.getInstance();
        collection.reset();
        collection.finishOnSelect = false;
        collection.maxCount = 9;
        collection.originalChecked = true;
        collection.setSelectedItems(selectedItems);
        AppMethodBeat.o(18300);
    }

    /**
     * When extras is null the Intent carries only the target class. overridePendingTransition is
     * called right after startActivityForResult so that the down-open animation applies to this
     * launch.
     */
    private static void launchForResult(Activity activity, int requestCode, Bundle extras) {
        AppMethodBeat.i(18301);
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setClass(activity, AlbumMediaActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.album_activity_down_open, R.anim.album_activity_hold);
        AppMethodBeat.o(18301);
    }

    private static void launchForResult(Fragment fragment, int requestCode, Bundle extras) {
        AppMethodBeat.i(18302);
        // A null or detached fragment (no Context) returns without launching anything. The caller
        // has already rewritten the collection by this point.
        if (fragment == null || fragment.getContext() == null) {
            AppMethodBeat.o(18302);
            return;
        }
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setClass(fragment.getContext(), AlbumMediaActivity.class);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.album_activity_down_open, R.anim.album_activity_hold);
        AppMethodBeat.o(18302);
    }

    /**
     * Holds launch options with these defaults: one image at most, request code 1000, no
     * finish-on-select, original unchecked, not full screen, and no extras. Each constructor fills
     * only one of activity or fragment, and that decides whether start or startFromFragment
     * matches.
     */
    public static class Builder {

        private Activity activity;
        private Fragment fragment;
        private boolean finishOnSelect = false;
        private int maxCount = 1;
        private boolean originalChecked = false;
        private int requestCode = 1000;
        private boolean fullScreen = false;
        private Bundle extras;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setFinishOnSelect(boolean finishOnSelect) {
            this.finishOnSelect = finishOnSelect;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setOriginalChecked(boolean originalChecked) {
            this.originalChecked = originalChecked;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Launches through the Activity given to the constructor, so the result arrives in that
         * Activity's onActivityResult.
         */
        public void start() {
            AppMethodBeat.i(18298);
            configureCollection(finishOnSelect, maxCount, originalChecked, fullScreen);
            launchForResult(activity, requestCode, extras);
            AppMethodBeat.o(18298);
        }

        /**
         * Same configuration step as start, but it launches through the Fragment, so the result is
         * delivered to the Fragment's onActivityResult.
         */
        public void startFromFragment() {
            AppMethodBeat.i(18298);
            configureCollection(finishOnSelect, maxCount, originalChecked, fullScreen);
            launchForResult(fragment, requestCode, extras);
            AppMethodBeat.o(18298);
        }
    }
}
