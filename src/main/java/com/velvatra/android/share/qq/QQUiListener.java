/*
 * Adapter for the QQ SDK listener whose four callbacks all do nothing, so subclasses override only
 * the events they need.
 */
package com.velvatra.android.share.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public abstract class QQUiListener implements IUiListener {

    @Override
    public void onWarning(int code) {

    }

    @Override
    public void onComplete(Object response) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
