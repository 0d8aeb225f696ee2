/*
 * Adapts the Tencent SDK's IUiListener callbacks to the two QQ login listener interfaces. Each
 * listener is held only through a weak reference, so this object does not keep it alive. A
 * response reaches the complete listener only as a non-empty JSONObject, while null, non-JSON or
 * empty responses, SDK errors and cancellation go to the failure listener. A callback whose
 * listener has been collected, or was passed as null, is silently dropped.
 */
package com.ixrovio.login.third.qq

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

import java.lang.ref.WeakReference

import org.json.JSONObject

/**
 * qq登录成功或失败回调监听
 */
class QQUiListener(
    completeListener: OnQQLoginCompleteListener,
    failedListener: OnQQLoginFailedListener?
) : IUiListener {
    @JvmField
    val completeListenerRef: WeakReference<OnQQLoginCompleteListener>
    @JvmField
    val failedListenerRef: WeakReference<OnQQLoginFailedListener?>
    override fun onComplete(response: Any?) {
        if (null == response) {
            if (null != failedListenerRef.get()) {
                failedListenerRef.get()!!.onQQLoginFailed("登录失败")
            }
            return
        }
        val jsonResponse = response as? JSONObject
        // A response that is not a JSONObject, or has no keys, counts as a failure.
        if (null == jsonResponse || jsonResponse.length() == 0) {
            if (null != failedListenerRef.get()) {
                failedListenerRef.get()!!.onQQLoginFailed("登录失败")
            }
            return
        }
        if (null != completeListenerRef.get()) {
            completeListenerRef.get()!!.onQQLoginComplete(response as JSONObject)
        }
    }

    override fun onError(e: UiError) {
        if (null != failedListenerRef.get()) {
            failedListenerRef.get()!!.onQQLoginFailed(e.errorDetail)
        }
    }

    override fun onCancel() {
        if (null != failedListenerRef.get()) {
            failedListenerRef.get()!!.onQQLoginCancel()
        }
    }

    /**
     * Warnings are ignored.
     */
    override fun onWarning(code: Int) {}

    init {
        completeListenerRef = WeakReference(completeListener)
        failedListenerRef = WeakReference(failedListener)
    }

    companion object
}
