package com.mivomex.common.dialog;

/**
 * Shared dialog callbacks.
 */
public class DialogHelper {

    /**
     * The choice made in a two-button dialog.
     */
    public interface CallBackListener {
        void onNegative();

        void onPositive();
    }
}
