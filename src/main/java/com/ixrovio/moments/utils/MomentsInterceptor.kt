/*
 * An ARouter interceptor that gates two routes before navigation. Opening the moment detail first
 * closes any floating window. Opening topic publishing is blocked with a toast while a moment is
 * still being published. Every other route continues unchanged.
 */
package com.ixrovio.moments.utils

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.ixrovio.basemoments.manager.PublishMomentsManager
import com.mivomex.common.util.FloatWindowManager
import com.velvatra.lux.widget.toast.LuxToast

@Interceptor(priority = 7)
class MomentsInterceptor : IInterceptor {

    var context: Context? = null


    override fun init(context: Context?) {
        this.context = context
    }

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        if ("/moments/funDetail" == postcard?.path) {
            // Navigation continues only from the first lambda passed to closeFloatWindowIfExist,
            // and the trailing lambda does nothing.
            MainLooper.runOnMainThread {
                FloatWindowManager.closeFloatWindowIfExist("", {
                    callback?.onContinue(postcard)
                }) {}
            }
        } else if ("/publish/topic" == postcard?.path ?: "") {
            MainLooper.runOnMainThread {
                if (PublishMomentsManager.instance.isBusy()) {
                    LuxToast.showIconToast("动态正在发布中")
                    // Interrupting with a null cause cancels this navigation instead of letting it
                    // reach the topic page.
                    callback?.onInterrupt(null)
                } else {
                    callback?.onContinue(postcard)
                }
            }
        } else {
            callback?.onContinue(postcard)
        }
    }
}
