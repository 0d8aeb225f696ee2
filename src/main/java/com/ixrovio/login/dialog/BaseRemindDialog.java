/*
 * A DialogFragment base in which subclasses supply getLayoutId and initViews. onAttach stores the
 * context. onCreateView drops the title, applies canceledOnTouchOutside, inflates the layout and
 * binds it with ButterKnife. onActivityCreated calls initViews and then listener.onCreate, and
 * onStart styles the window through the overridable hooks. onDestroyView calls listener.onDestroy,
 * and onDismiss clears the disposables and passes the stored context to MemLeakUtil.
 */
package com.ixrovio.login.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.ixrovio.login.R;
import com.mivomex.common.util.fix.MemLeakUtil;
import com.mivomex.common.view.BaseDialogFragment;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ScreenUtil;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseRemindDialog extends DialogFragment {
    /**
     * Null until onAttach runs; onDismiss passes it on, so it must be set before a dismissal.
     */
    public Context context;
    /**
     * Cleared on each dismissal; clear disposes the current subscriptions but leaves the container
     * usable for later additions.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * May stay null, and each use checks it first.
     */
    public BaseDialogFragment.DialogListener listener;
    public View rootView;

    public interface DialogListener {
    }

    public abstract int getLayoutId();

    /**
     * onStart reads this as the window width, so overriding it is how a subclass sets its width.
     */
    public int getDialogWidth() {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[0], this, false, 11221, 9);
        if (patchRedirect.isSupported) {
            return ((Integer) patchRedirect.result).intValue();
        } else if (isLandscape()) {
            return ScreenUtil.getScreenHeight();
        } else {
            return ScreenUtil.getScreenWidth();
        }
    }

    /**
     * Returns false before the fragment is added, because getResources() needs an attached host
     * and would throw otherwise.
     */
    public boolean isLandscape() {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[0], this, false, 11221, 10);
        if (patchRedirect.isSupported) {
            return ((Boolean) patchRedirect.result).booleanValue();
        } else if (!isAdded()) {
            return false;
        } else {
            return getResources().getConfiguration().orientation == 2;
        }
    }

    @Override
    public void onAttach(Context context) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{context}, this, false, 11221, 0);
        if (!patchRedirect.isSupported) {
            super.onAttach(context);
            this.context = context;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{inflater, container, savedInstanceState}, this, false, 11221, 2);
        if (patchRedirect.isSupported) {
            return (View) patchRedirect.result;
        }
        // The title feature must be requested before any content is set, so
        // it comes before inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Read once, during view creation, so changing what the hook returns afterwards has no
        // effect on a dialog that is already built.
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside());
        View inflate = inflater.inflate(getLayoutId(), container, false);
        this.rootView = inflate;
        // Binds the subclass's annotated fields to the new view; this happens before
        // onActivityCreated, so initViews can use them.
        ButterKnife.bind(this, inflate);
        return this.rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 11221, 3);
        if (!patchRedirect.isSupported) {
            super.onActivityCreated(savedInstanceState);
            // initViews runs before listener.onCreate, so the listener sees views that are already
            // set up.
            initViews();
            BaseDialogFragment.DialogListener dialogListener = this.listener;
            if (dialogListener != null) {
                dialogListener.onCreate();
            }
        }
    }

    public boolean canceledOnTouchOutside() {
        return true;
    }

    public abstract void initViews();

    @Override
    public void onStart() {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[0], this, false, 11221, 1);
        if (patchRedirect.isSupported) {
            return;
        }
        super.onStart();
        Window window = getDialog().getWindow();
        // Without a window, none of the styling below is applied.
        if (window == null) {
            return;
        }
        window.setDimAmount(getDimAmount());
        window.setGravity(getGravity());
        // A transparent background lets the layout's own shape show without the default frame.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(windowAnimations());
        // addFlags adds to the flags that are already set rather than replacing them.
        window.addFlags(getWindowFlags());
        // Only the width is changed; the height keeps whatever the attributes already held.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = getDialogWidth();
        window.setAttributes(layoutParams);
    }

    /**
     * A hook that subclasses may override to return a different flag mask.
     */
    public int getWindowFlags() {
        return 67108864;
    }

    /**
     * The value is passed to setDimAmount, where 0 is no dimming and 1 is full.
     */
    public float getDimAmount() {
        return 0.3f;
    }

    public int getGravity() {
        return 17;
    }

    public int windowAnimations() {
        return R.style.MenuBottomDialogAnimation;
    }

    /**
     * The tag is the class's simple name, so a manager holds at most one added instance per
     * subclass through this method. When one is already present, an empty transaction is still
     * committed. Committing with state loss avoids the error raised after the state has been
     * saved, and any exception from the commit is swallowed.
     */
    public void show(FragmentManager manager) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{manager}, this, false, 11221, 8);
        if (!patchRedirect.isSupported) {
            FragmentTransaction transaction = manager.beginTransaction();
            String tag = getClass().getSimpleName();
            if (!isAdded() && manager.findFragmentByTag(tag) == null) {
                transaction.add(this, tag);
            }
            try {
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void dismiss() {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[0], this, false, 11221, 4);
        // Does nothing when there is no activity or it is finishing, so in those cases the dialog
        // is not dismissed here; exceptions from the dismissal are swallowed.
        if (!patchRedirect.isSupported && getActivity() != null && !getActivity().isFinishing()) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[0], this, false, 11221, 6);
        if (!patchRedirect.isSupported) {
            super.onDestroyView();
            BaseDialogFragment.DialogListener dialogListener = this.listener;
            if (dialogListener != null) {
                dialogListener.onDestroy();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{dialog}, this, false, 11221, 5);
        if (!patchRedirect.isSupported) {
            super.onDismiss(dialog);
            // Disposing here stops subscriptions that the subclass added from delivering results
            // to a dialog that is gone.
            this.disposables.clear();
            MemLeakUtil.INSTANCE.fixInputMethodLeak(this.context);
        }
    }
}
