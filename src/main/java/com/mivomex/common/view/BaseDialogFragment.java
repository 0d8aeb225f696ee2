/*
 * Builds a dialog from a subclass's layout, and style, window look, size and cancel behavior all
 * come from overridable getters. setStyle runs in onCreate. The layout is inflated in onCreateView
 * and the view hooks then run in onViewCreated. The window is configured in onStart on every
 * start. Dismiss and destroy are forwarded to an optional listener. Disposables registered during
 * the dialog's life are cleared in onDestroy, before the listener hears of it.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base for dialogs built from getLayoutId(). The window's look comes from the getters that onStart
 * reads; initView, initView2, initViews, bindViews and setupViews run, in that order, once the view
 * is created. The layout is getLayoutId(), else getLayoutResId(), else getLayoutRes().
 * Disposables added with addDisposable end with the dialog.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Every callback has an empty default. Of these, the shown code calls onInitialized, onDismiss
     * and onDestroy.
     */
    public interface DialogListener {

        default void onCreate() {
        }

        default void onShow() {
        }

        /**
         * Called once the dialog's views are set up.
         */
        default void onInitialized() {
        }

        default void onNoHint() {
        }

        default void onDismiss() {
        }

        default void onDestroy() {
        }
    }

    /**
     * Assigned in onAttach; null until then.
     */
    public Context mContext;
    /**
     * rootView and mRootView always point at the same inflated view.
     */
    public View rootView;
    public View mRootView;

    private DialogListener dialogListener;
    /**
     * Holds subscriptions tied to this dialog; final, so the same container serves every lifetime
     * of the fragment.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The three layout getters chain down to getLayoutRes. A subclass overrides whichever one it
     * likes, and that one wins over the ones below it.
     */
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return getLayoutRes();
    }

    /**
     * 0 names no layout, so one of the three getters has to be overridden for inflation to
     * succeed.
     */
    protected int getLayoutRes() {
        return 0;
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void bindViews() {
    }

    protected void initView2() {
    }

    protected void setupViews() {
    }

    /**
     * Called from onStart once the dialog has its window, before the window attributes are set.
     */
    protected void setupWindow() {
    }

    /**
     * The DialogFragment style passed to setStyle.
     */
    public int getDialogStyle() {
        // Applied in onCreate, before the dialog is built; changing it later does not restyle a
        // dialog already created.
        return DialogFragment.STYLE_NO_TITLE;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Chains to getGravity, so overriding either one changes the window gravity.
     */
    public int getDialogGravity() {
        return getGravity();
    }

    public float getDimAmount() {
        return 0.5f;
    }

    /**
     * A window animation style, or -1 for none.
     */
    public int windowAnimations() {
        // Compared against -1 in onStart; any other value is passed to setWindowAnimations.
        return getAnimationStyle();
    }

    public int getAnimationStyle() {
        return -1;
    }

    /**
     * The window width; the screen's width unless a dialog gives its own.
     */
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * The window height; 0 leaves the height the window has.
     */
    protected int getDialogHeight() {
        // 0 is the "leave as is" marker, so a height of exactly 0 can never be set through this
        // getter.
        return 0;
    }

    /**
     * Added with addFlags in onStart; the default 0 adds nothing.
     */
    public int getWindowFlags() {
        return 0;
    }

    public boolean canceledOnTouchOutside() {
        return true;
    }

    /**
     * Chains to canceledOnTouchOutside, which is read once when the view is created.
     */
    public boolean isCancelOnTouchOutside() {
        return canceledOnTouchOutside();
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Null is ignored, so a caller can pass the result of a subscribe call without checking it.
     */
    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTheme() passes the current theme back, so only the style changes here.
        setStyle(getDialogStyle(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists when the view is inflated, so touch-outside cancelling is set
        // here. It stays unset when the fragment runs without a dialog.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(isCancelOnTouchOutside());
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        mRootView = rootView;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initView2();
        initViews();
        bindViews();
        setupViews();
        // Runs after all five view hooks, so the listener sees fully set up views.
        if (dialogListener != null) {
            dialogListener.onInitialized();
        }
    }

    /**
     * Searches only the inflated layout, and returns null before onCreateView. The result is cast
     * to whatever type the caller expects.
     */
    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onStart() {
        super.onStart();
        // There is no window when the fragment is not shown as a dialog, and then all window setup
        // is skipped.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        // A transparent background and zero decor padding let the layout's own background fill the
        // window edge to edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(getDialogGravity());
        window.addFlags(getWindowFlags());
        if (windowAnimations() != -1) {
            window.setWindowAnimations(windowAnimations());
        }
        // setupWindow runs before the attributes are read back. Any dim, width or height it sets
        // is then overwritten by the getters below, while its other attribute changes are kept.
        setupWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = getDimAmount();
        attributes.width = getDialogWidth();
        // The window's own height is kept unless the getter returns a non-zero value.
        if (getDialogHeight() != 0) {
            attributes.height = getDialogHeight();
        }
        window.setAttributes(attributes);
    }

    /**
     * Shows the dialog unless the manager has already saved its state.
     */
    public void show(FragmentManager manager) {
        // Showing after the manager has saved its state would throw, so the call does nothing
        // instead. The tag is the concrete class's simple name.
        if (manager.isStateSaved()) {
            return;
        }
        show(manager, getClass().getSimpleName());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dialogListener != null) {
            dialogListener.onDismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every registered subscription but leaves the container usable if the
        // fragment is created again.
        disposables.clear();
        if (dialogListener != null) {
            dialogListener.onDestroy();
        }
    }
}
