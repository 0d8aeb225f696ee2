/*
 * Consumes a stream of ResponseResult values and splits each one into success or failure callbacks
 * for subclasses to override. onNext compares the result code with 8000 and calls onSuccess on a
 * match. Otherwise it calls onFailure and then hands the result to every subscriber registered in
 * YppRetrofitInterceptorsStaticHolder. Stream errors go to onError, which may show a toast chosen
 * by network state and exception type. Every toast goes through showToast, which subclasses can
 * replace.
 */
package com.elralix.net.lift

import android.net.ParseException
import android.text.TextUtils

import com.google.gson.JsonParseException
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.interceptor.YppRetrofitInterceptorsStaticHolder
import com.velvatra.environment.EnvironmentService
import com.velvatra.monitor.NetworkInfoHelper

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.subscribers.DisposableSubscriber

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import org.json.JSONException

/**
 * 默认的资产订阅者，可以作为baseSubscriber用
 * 非必要不修改 Deprecated和TODO的代码
 */
open class ResultSubscriber<T> @JvmOverloads constructor(@JvmField val netErrorToast: Boolean = false) : DisposableSubscriber<ResponseResult<out T>>() {
    override fun onComplete() {

    }

    /**
     * Calls both the deprecated onSuccess(model) and onSuccesses with the same data, so a subclass
     * overriding either one is notified.
     */
    open fun onSuccess(responseResult: ResponseResult<T>) {
        onSuccess(responseResult.data)
        onSuccesses(responseResult.data)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onNext(r: ResponseResult<out T>?) {
        // The cast only drops the out projection so the callbacks can take ResponseResult<T>; a
        // null value stays null and goes to onFailure(null).
        val result = r as ResponseResult<T>?
        try {
            if (result != null) {
                if (isSuccess(result.code)) {
                    onSuccess(result)
                } else {
                    // The subclass failure handling runs before the registered interceptor
                    // subscribers see the result.
                    onFailure(result)

                    for (disposableSubscriber in YppRetrofitInterceptorsStaticHolder.mInterceptorDisposableSubscribers) {
                        disposableSubscriber.onInterceptor(result, this)
                    }
                }
            } else onFailure(null)
        } catch (e: Exception) {
            // An exception thrown by any callback above goes to the RxJava global error handler,
            // not to this subscriber's onError.
            RxJavaPlugins.onError(e)
        }
    }

    open fun onFailure(responseResult: ResponseResult<T>?) {
        // A null result reaches the two-argument overload with an empty code and an empty message.
        if (responseResult != null) onFailure(responseResult.code, responseResult.msg)
        else onFailure("", "")
    }


    open fun onFailure(code: String?, msg: String?) {}

    /**
     * 请重写onSuccesses()方法，5月15号移除此方法
     */
    @Deprecated("请重写onSuccesses()方法，5月15号移除此方法")
    open fun onSuccess(model: T) {}
    open fun onSuccesses(model: T?) {}

    override fun onError(throwable: Throwable) {
        // The offline toast takes priority when enabled; typed exception toasts appear only in a
        // test environment, so other environments show nothing here.
        if (needNetErrorToast()) showToast("网络已断开，请检查网络连接")
        else if (EnvironmentService.getInstance().isTestEnvironment) {
            showExceptionToast(throwable)
        }
    }

    /*
    TODO 根据业务判断是否需要这个功能
     */
    fun needNetErrorToast(): Boolean {
        return if (netErrorToast) {
            !NetworkInfoHelper.isNetworkOnline(EnvironmentService.getInstance().context)
        } else false
    }

    fun showExceptionToast(throwable: Throwable) {
        // Exceptions of any type not matched below produce no toast.
        if (throwable is JsonParseException
                || throwable is JSONException
                || throwable is ParseException) {//解析错误
            showToast("json解析异常，请检查数据模型是否有问题")
        } else if (throwable is UnknownHostException) {//网络错误
            showToast("DNS解析有问题，请检查网络")
        } else if (throwable is SocketTimeoutException) {//连接超时
            showToast("网络连接超时，请检查网络")
        } else if (throwable is ConnectException) {//连接错误
            // A ConnectException is split by current connectivity: online shows the
            // server-connection message, offline shows the disconnected one.
            val isNetworkOnline = NetworkInfoHelper.isNetworkOnline(EnvironmentService.getInstance().context)

            if (isNetworkOnline) {
                showToast("服务器连接失败")
            } else {
                showToast("网络已断开，请检查网络连接")
            }
        }
    }

    open fun showToast(msg: String?) {
        ApiServiceManager.getInstance().showToast(msg)
    }


    companion object {


        /**
         * code 为 8000 时表示请求成功
         */
        fun isSuccess(code: String?): Boolean {
            // A null code never matches because the constant is non-null.
            return TextUtils.equals(CODE_SUCCESS_8000, code)
        }

        const val CODE_SUCCESS_8000 = "8000"


    }
}
