/*
 * Shows one album item full screen in a zoomable photo view and reports taps to its host.
 * newInstance packs the item into the fragment's arguments. onViewCreated reads it back, measures
 * the image and loads it through the shared image engine, as a GIF or as a still bitmap. onAttach
 * takes the host as the tap listener and onDetach clears it, so taps between those calls reach the
 * host through onPhotoTap. The remaining lifecycle overrides call the superclass first and then
 * report the event to the auto tracker.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.PhotoMetadataUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.photoview.LuxPhotoView;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

/**
 * Single image ui for preview whole img.
 */
public class PreviewItemFragment extends Fragment {

    /**
     * The simple class name, used as the log tag.
     */
    public static final String TAG;

    /**
     * Host that receives taps. It is set in onAttach only when the host implements the interface,
     * cleared in onDetach, and null otherwise.
     */
    public OnFragmentInteractionListener listener;

    static {
        AppMethodBeat.i(7008);
        TAG = PreviewItemFragment.class.getSimpleName();
        AppMethodBeat.o(7008);
    }

    public static PreviewItemFragment newInstance(AlbumItem item) {
        // The method is static, so no instance goes to the dispatcher; a handled call returns the
        // dispatcher's fragment instead.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{item}, null, true, 14652, 0);
        if (result.isSupported) {
            return (PreviewItemFragment) result.result;
        }
        AppMethodBeat.i(6996);
        PreviewItemFragment fragment = new PreviewItemFragment();
        Bundle args = new Bundle();
        // Stored under the same key that onViewCreated reads. Arguments survive the system
        // recreating the fragment, which constructor parameters would not.
        args.putParcelable("args_item", item);
        fragment.setArguments(args);
        AppMethodBeat.o(6996);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 14652, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(7003);
        super.onAttach(context);
        // A host without the interface only causes an error log; the fragment still shows its
        // image, but its taps go nowhere.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            Log.e(TAG, "must implement OnFragmentInteractionListener");
        }
        AppMethodBeat.o(7003);
    }

    @Override
    @TrackerDataInstrumented
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 14652, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(7010);
        super.onCreate(savedInstanceState);
        AutoTrackerHelper.trackFragmentCreate(this, savedInstanceState);
        AppMethodBeat.o(7010);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{inflater, container, savedInstanceState}, this, false, 14652, 1);
        if (result.isSupported) {
            return (View) result.result;
        }
        AppMethodBeat.i(6998);
        // attachToRoot is false because the container adds the returned view itself.
        View inflate = inflater.inflate(R.layout.luxalbum_item_preview_content, container, false);
        AppMethodBeat.o(6998);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{view, savedInstanceState}, this, false, 14652, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(7001);
        super.onViewCreated(view, savedInstanceState);

        // Without arguments or an activity there is nothing to load, so the view stays empty.
        if (getArguments() == null || getActivity() == null) {
            AppMethodBeat.o(7001);
            return;
        }

        AlbumItem item = getArguments().getParcelable("args_item");
        if (item == null) {
            AppMethodBeat.o(7001);
            return;
        }

        LuxPhotoView photoView = view.findViewById(R.id.photoView);
        // The image's size is read from the crop URI and passed to the engine as the requested
        // dimensions for either load path.
        Point point = PhotoMetadataUtils.getBitmapSize(item.cropUri, getActivity());
        SelectionSpec spec = SelectionSpec.getInstance();
        if (item.isGif()) {
            spec.imageEngine.loadGif(getContext(), point.x, point.y, photoView, item.cropUri);
        } else {
            spec.imageEngine.loadBitmap(getContext(), point.x, point.y, photoView, item.cropUri);
        }
        // onPhotoTap ignores the tap position and only forwards the event.
        photoView.setOnPhotoTapListener((imageView, v, v1) -> onPhotoTap(imageView, v, v1));
        AppMethodBeat.o(7001);
    }


    private void onPhotoTap(ImageView view, float v1, float v2) {
        if (PatchDispatcher.dispatch(new Object[]{view, new Float(v1), new Float(v2)}, this, false, 14652, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(7007);
        // Taps after onDetach, or from a host without the interface, find listener null and are
        // dropped.
        if (listener != null) {
            listener.onClick();
        }
        AppMethodBeat.o(7007);
    }

    @Override
    @TrackerDataInstrumented
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14652, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(7017);
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
        AppMethodBeat.o(7017);
    }

    @Override
    public void onDetach() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14652, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(7005);
        super.onDetach();
        // Cleared so the detached fragment no longer refers to its old host.
        listener = null;
        AppMethodBeat.o(7005);
    }

    @Override
    @TrackerDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hidden)}, this, false, 14652, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(7011);
        super.onHiddenChanged(hidden);
        // As in the other tracked callbacks, the superclass runs before the tracker hears of the
        // change.
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
        AppMethodBeat.o(7011);
    }

    @Override
    @TrackerDataInstrumented
    public void onPause() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14652, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(7019);
        super.onPause();
        AutoTrackerHelper.trackFragmentPause(this);
        AppMethodBeat.o(7019);
    }

    @Override
    public void onResume() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14652, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(7014);
        super.onResume();
        AutoTrackerHelper.trackFragmentResume(this);
        AppMethodBeat.o(7014);
    }

    @Override
    @TrackerDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isVisibleToUser)}, this, false, 14652, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(7021);
        super.setUserVisibleHint(isVisibleToUser);
        // Each visibility change is passed to the tracker with its new value.
        AutoTrackerHelper.trackFragmentVisibilityChanged(this, isVisibleToUser);
        AppMethodBeat.o(7021);
    }
}
