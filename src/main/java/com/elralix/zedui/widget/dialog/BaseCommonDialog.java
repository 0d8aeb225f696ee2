/*
 * Base DialogFragment that shows a layout supplied by a subclass inside a shared frame with a
 * close image, and styles the dialog's window. onCreateView inflates the frame, adds the content
 * from getContentLayoutId, wires the close image to dismiss and then calls initContentView.
 * onActivityCreated later applies dim, gravity, a transparent background and optional full screen
 * width, all taken from overridable getters. dismiss notifies the public dismissListener, and show
 * adds the fragment under its simple class name.
 */
package com.elralix.zedui.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.util.base.ScreenUtil;

public abstract class BaseCommonDialog extends DialogFragment {
    protected ImageView closeImage;
    /**
     * Called after each call to dismiss(), including the close image's. Closing the dialog by a
     * route that does not call dismiss(), such as the back key, does not reach it.
     */
    public DismissListener dismissListener;

    protected View rootView;

    public interface DismissListener {
        void onDismiss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // Returning early leaves the window with its default styling.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = getDimAmount();
        window.setGravity(getGravity());
        window.setBackgroundDrawableResource(R.color.transparent);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (isFullWidth()) {
            layoutParams.width = ScreenUtil.getScreenWidth();
        }
        window.setAttributes(layoutParams);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the dialog's content view is set, which DialogFragment
        // does after onCreateView, so it cannot wait until onActivityCreated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.zedui_layout_commondialog, container, true);
        FrameLayout frameLayout = rootView.findViewById(R.id.contentRoot);
        // The content is inflated with attachToRoot false and then added explicitly. Subclasses
        // must override getContentLayoutId, because the default 0 is not a layout resource.
        View contentView = inflater.inflate(getContentLayoutId(), frameLayout, false);
        frameLayout.addView(contentView);

        closeImage = rootView.findViewById(R.id.closeImg);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View v) {
                AppMethodBeat.i(23245);
                dismiss();
                AutoTrackerHelper.trackViewOnClick(v);
                AppMethodBeat.o(23245);
            }
        });

        // Runs once the content view is inside rootView, so subclasses can look up their own views
        // here.
        initContentView();

        return rootView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * The fragment is added only when it is not already added, so a second call commits an empty
     * transaction. commitAllowingStateLoss lets the dialog show after state is saved, and any
     * exception is swallowed, leaving the dialog unshown.
     */
    public void show(FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!isAdded()) {
            fragmentTransaction.add(this, getClass().getSimpleName());
        }
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    /**
     * Defaults are centred, full screen width and 0.3 dim; subclasses override these getters to
     * change the window styling.
     */
    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected boolean isFullWidth() {
        return true;
    }

    protected float getDimAmount() {
        return 0.3f;
    }

    protected int getContentLayoutId() {
        return 0;
    }

    protected void initContentView() {

    }

}
