/*
 * Inflates a subclass's layout into a Material bottom sheet dialog and runs three view hooks once
 * that view exists. When the dialog starts, it applies a dim amount to its window. Dismissal and
 * destruction are forwarded to an optional listener. show(FragmentManager) is the guarded entry
 * point, tagged with the concrete class name.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base for bottom sheet dialogs built from getLayoutId(); initView, initView2 and initView3 run
 * once the view is created.
 */
public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Both callbacks default to empty bodies, so a listener overrides only the event it needs.
     */
    public interface DialogListener {

        default void onDismiss() {
        }

        default void onDestroy() {
        }
    }

    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    public Context mContext;
    /**
     * mRootView and rootView always hold the same inflated view, set together in onCreateView.
     */
    public View mRootView;
    public View rootView;

    private DialogListener dialogListener;

    /**
     * The inflated view is not attached to the container; the dialog places it inside the sheet.
     */
    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initView2() {
    }

    protected void initView3() {
    }

    /**
     * Read in onStart, so an override takes effect each time the dialog starts.
     */
    public float getDimAmount() {
        return 0.5f;
    }

    /**
     * The behavior of the sheet, or null before the dialog shows it.
     */
    @Nullable
    public BottomSheetBehavior<View> getBehavior() {
        // The sheet view is looked up by the Material library's container id inside the dialog.
        // Both a missing dialog and a missing view yield null.
        View sheet = getDialog() == null ? null : getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        return sheet == null ? null : BottomSheetBehavior.from(sheet);
    }

    public DialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        rootView = mRootView;
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run in this fixed order after the view exists, so a later hook can rely on
        // views prepared by an earlier one.
        initView();
        initView2();
        initView3();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and then no dim is
        // applied.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setDimAmount(getDimAmount());
        }
    }

    /**
     * Shows the dialog unless the manager has already saved its state.
     */
    public void show(FragmentManager manager) {
        // Committing the show after the manager has saved state would throw, so the call is
        // silently dropped instead.
        if (manager.isStateSaved()) {
            return;
        }
        show(manager, getClass().getSimpleName());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called after the base class has handled the dismissal.
        if (dialogListener != null) {
            dialogListener.onDismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialogListener != null) {
            dialogListener.onDestroy();
        }
    }
}
