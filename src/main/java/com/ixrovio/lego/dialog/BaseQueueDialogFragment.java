package com.ixrovio.lego.dialog;

import com.mivomex.common.view.BaseDialogFragment;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 排队的弹窗
 */
public abstract class BaseQueueDialogFragment extends BaseDialogFragment {
    public boolean dismissResult;
    public OnDismissListener dismissListener;

    /**
     * The flag must be set before dismissing, because onDetach hands it to the listener to decide
     * requeueing.
     */
    public void dismissWithResult(boolean reQueue) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(reQueue)}, this, false, 12383, 0).isSupported) {
            return;
        }
        dismissResult = reQueue;
        super.dismiss();
    }

    public void setDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onDetach() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12383, 1).isSupported) {
            return;
        }
        // The listener is kept only when the dialog is requeued, so it fires again when the dialog
        // is shown later; the flag is reset, so a later plain dismiss reports false.
        if (dismissListener != null) {
            OnDismissListener listener = dismissListener;
            if (!dismissResult) {
                dismissListener = null;
            }
            listener.onDismiss(dismissResult);
        }
        dismissResult = false;
        super.onDetach();
    }

    public interface OnDismissListener {
        void onDismiss(boolean isReQueue);
    }

}
