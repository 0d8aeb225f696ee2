/*
 * Every method hands its text to ToastUtil.show, so all of them look the same and empty text shows
 * nothing. The resource variants first read the string through the context from
 * EnvironmentService.
 */
package com.mivomex.common.toastview;

import com.velvatra.environment.EnvironmentService;

/**
 * Short messages for results and errors, shown like ToastUtil.
 */
public class SnackBarUtil {

    public static void show(CharSequence message) {
        ToastUtil.show(message);
    }

    public static void showToast(CharSequence message) {
        ToastUtil.show(message);
    }

    public static void showMessage(CharSequence message) {
        ToastUtil.show(message);
    }

    public static void showErrorToast(CharSequence message) {
        ToastUtil.show(message);
    }

    public static void showResToast(int resId) {
        ToastUtil.show(EnvironmentService.getInstance().getContext().getString(resId));
    }

    public static void showErrorResToast(int resId) {
        showResToast(resId);
    }
}
