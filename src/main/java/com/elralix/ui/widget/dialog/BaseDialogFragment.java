/*
 * Base class for dialogs shown as fragments: a subclass supplies a layout id and initViews, and
 * can override the hooks for dim, gravity, width, flags and outside-touch cancelling. onCreateView
 * sets up the dialog, inflates and binds the layout, registers with EventBus when that is enabled,
 * then runs initData and initViews. onStart then sizes and styles the window, and onDismiss
 * unregisters and forwards to dismissListener. Each overridden lifecycle method, and also show,
 * dismiss and updateEventBusRegistration, first calls PatchDispatcher.dispatch and returns at
 * once, with its result where one is expected, when that reports isSupported.
 */
package com.elralix.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elralix.ui.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ScreenUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseDialogFragment extends DialogFragment {
    public Context mContext;
    public View rootView;
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it, with a null
     * check for a view that was never bound.
     */
    public Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 16014, 0).isSupported) {
            return;
        }
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchResult proxyResult = PatchDispatcher.dispatch(new Object[]{inflater, container, savedInstanceState}, this, false, 16014, 2);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Style, title bar and outside-touch cancelling are set before inflating; the
        // outside-touch value comes from isCancelableOnTouchOutside, which defaults to
        // canceledOnTouchOutside and so to true.
        int style = getStyle();
        setStyle(style, R.style.TransparentDialogStyle);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        rootView = inflater.inflate(getLayoutId(), container, true);
        // Binding and EventBus registration come before initData and initViews, so bound views are
        // set and, if enabled, events can arrive while subclass setup runs.
        unbinder = ButterKnife.bind(this, rootView);
        updateEventBusRegistration(true);
        initData();
        initViews();
        return rootView;
    }

    public boolean canceledOnTouchOutside() {
        return true;
    }

    protected boolean isCancelableOnTouchOutside() {
        return canceledOnTouchOutside();
    }

    protected int getStyle() {
        return DialogFragment.STYLE_NORMAL;
    }

    @Override
    public void onDestroyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16014, 7).isSupported) {
            return;
        }
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchDispatcher.dispatch(new Object[]{dialog}, this, false, 16014, 6).isSupported) {
            return;
        }
        super.onDismiss(dialog);
        // Unregisters before calling dismissListener, so the listener runs after this fragment has
        // stopped receiving events.
        updateEventBusRegistration(false);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16014, 1).isSupported) {
            return;
        }
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = getDimAmount();
        window.setGravity(getDialogGravity());
        window.setBackgroundDrawableResource(R.color.transparent);
        window.addFlags(getWindowFlags());
        window.setWindowAnimations(R.style.BottomEnterAnimation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Later width checks overwrite earlier ones, so with all three true the 90% rule wins. For
        // a reported screen width of 1080, 80% gives 864 and 90% gives 972 after the int cast;
        // with none true, the width is left as it was.
        if (isFullWidth())
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (isWidthEightyPercent())
            attributes.width = (int) (ScreenUtil.getScreenWidth() * 0.8);
        if (isWidthNinetyPercent())
            attributes.width = (int) (ScreenUtil.getScreenWidth() * 0.9);
        window.setAttributes(attributes);
    }

    public float getDimAmount() {
        return 0.2f;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    protected int getDialogGravity() {
        return getGravity();
    }

    public boolean isFullWidth() {
        return false;
    }

    public boolean isWidthEightyPercent() {
        return false;
    }

    public boolean isWidthNinetyPercent() {
        return false;
    }

    public int getWindowFlags() {
        return WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }

    /**
     * The view inflated from getLayoutId, as subclasses name it.
     */
    public View getContentView() {
        return rootView;
    }

    /**
     * The context the dialog was attached with.
     */
    public Context getAttachedContext() {
        return mContext;
    }

    /**
     * Adds the fragment, tagged with its simple class name, only if it is not already added, then
     * commits allowing state loss; a null manager is ignored and any exception is swallowed
     * without reaching the caller.
     */
    public void show(FragmentManager fm) {
        if (PatchDispatcher.dispatch(new Object[]{fm}, this, false, 16014, 4).isSupported) {
            return;
        }
        if (fm == null) {
            return;
        }
        try {
            FragmentTransaction ft = fm.beginTransaction();
            if (!this.isAdded()) {
                ft.add(this, this.getClass().getSimpleName());
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16014, 5).isSupported) {
            return;
        }
        // With no host activity, or one that is finishing, this does nothing; otherwise it
        // dismisses allowing state loss and swallows any exception.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public abstract int getLayoutId();

    public void initData() {
    }

    public abstract void initViews();

    public boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Passing true registers only if not already registered, so repeated calls register once;
     * passing false unregisters without checking. Both do nothing unless a subclass overrides
     * isEventBusEnabled to return true.
     */
    public final void updateEventBusRegistration(boolean isAttachedListener) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isAttachedListener)}, this, false, 16014, 3).isSupported) {
            return;
        }
        if (!isEventBusEnabled()) {
            return;
        }

        if (isAttachedListener && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else if (!isAttachedListener) {
            EventBus.getDefault().unregister(this);
        }
    }
}
