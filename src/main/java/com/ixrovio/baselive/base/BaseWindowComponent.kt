/*
 * Base for one live-room window: it binds to a root view, listens for whichever callbacks a
 * subclass overrides, and releases those listeners on destroy. onCreate(rootView) stores the view,
 * then a reflective scan adds listeners: onReceiveEvent subscribes to the default EventBus,
 * onReceiveMsg adds a consumer to the IM SDK, and onReceiveSEI adds one to the SEI manager.
 * onDestroy repeats the scan to undo the same registrations, then clears the disposables gathered
 * through addToComposite. The IProvider methods forward to the injected provider, which defaults
 * to Provider.
 */
package com.ixrovio.baselive.base

import android.content.Context
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.core.MessageConsumer
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIConsumer
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.sei.SEIManager
import com.velvatra.environment.EnvironmentService
import com.velvatra.pattern.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 基于直播间窗口的基类
 * - 推荐为各个不同的window创建不同的实现类
 */
open class BaseWindowComponent(private val provider: IProvider = Provider) : IProvider, Serializable {
    companion object {
        const val WINDOW_RATIO_UNDEFINED = 0f
        /**
         * The 9f literal forces float division, giving about 1.778 instead of the integer 1.
         */
        const val WINDOW_RATIO_DEFAULT = 16 / 9f
    }


    private var rootView: View? = null
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Kept in a field so onDestroy hands removeConsumer the same instance that onCreate added.
     */
    private val messageConsumer: MessageConsumer<CRoomMessage> = MessageConsumer<CRoomMessage> {
        onReceiveMsg(it)
    }
    private val seiConsumer: SEIConsumer<SEIData> = SEIConsumer<SEIData> {
        onReceiveSEI(it)
    }


    fun onCreate(rootView: View) {
        this.rootView = rootView
        onCreate()
    }


    // ----------------------- override --------------------------
    @MainThread
    open fun onReceiveEvent(event: LiveEvent) {

    }

    @WorkerThread
    open fun onReceiveMsg(message: CRoomMessage) {

    }

    @MainThread
    open fun onReceiveSEI(data: SEIData) {

    }

    /**
     * 根据子类重写的回调方法注册对应的监听
     */
    open fun onCreate() {
        // declaredMethods lists only methods declared on the runtime class, not inherited ones. A
        // class that overrides only onReceiveSEI gets only the SEI consumer. A grandchild that
        // inherits an override without redeclaring it registers nothing.
        val methods = this.javaClass.declaredMethods
        for (method in methods) {
            when (method.name) {
                "onReceiveEvent" -> {
                    // The guard skips a second register when onCreate runs twice, since EventBus
                    // throws on duplicate registration.
                    if (!EventBus.getDefault().isRegistered(this)) {
                        // EventBus finds the @Subscribe method receiveEvent below, which relays to
                        // onReceiveEvent.
                        EventBus.getDefault().register(this)
                    }
                }
                "onReceiveMsg" -> {
                    IMSdk.instance.addConsumer(messageConsumer)
                }
                "onReceiveSEI" -> {
                    SEIManager.getInstance().addConsumer(seiConsumer)
                }
            }
        }
    }

    open fun onResume() {}

    open fun onPause() {}

    /**
     * 销毁流程中取消监听
     */
    open fun onDestroy(exitRoom: Boolean = true) {
        // This scan matches the one in onCreate, so only the listeners added there are removed.
        // exitRoom is not read here.
        val methods = this.javaClass.declaredMethods
        for (method in methods) {
            when (method.name) {
                "onReceiveEvent" -> {
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().unregister(this)
                    }
                }
                "onReceiveMsg" -> {
                    IMSdk.instance.removeConsumer(messageConsumer)
                }
                "onReceiveSEI" -> {
                    SEIManager.getInstance().removeConsumer(seiConsumer)
                }
            }
        }

        // clear disposes every collected Disposable but leaves the composite usable for later
        // addToComposite calls.
        mCompositeDisposable.clear()
    }

    open fun closeNeedIntercept() = false

    /**
     * 用于判断该窗口高宽比
     */
    open fun windowWH() : Pair<Int, Int>? = null

    /**
     * 处理关闭直播间时的拦截
     */
    open fun handleCloseIntercept(successCallback: () -> Unit, failCallback: (() -> Unit)? = null) {

    }


    // ----------------------- final --------------------------
    /**
     * 用于注解实现接收event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: LiveEvent) {
        // ThreadMode.MAIN delivers this on the main thread, which matches the annotation on
        // onReceiveEvent.
        onReceiveEvent(event)
    }


    // ----------------------- public --------------------------
    fun getWindowRootView() = rootView


    // ----------------------- utils --------------------------
    fun addToComposite(disposable: Disposable): Disposable {
        mCompositeDisposable.add(disposable)
        // Returns its argument so a subscription can be registered and kept in one expression.
        return disposable
    }

    fun getApplicationContext(): Context = EnvironmentService.getInstance().context

    fun <T : View> findWindowViewById(@IdRes id: Int): T? {
        // Null until onCreate(rootView) has stored a view, or when no view in it has that id.
        return rootView?.findViewById(id)
    }

    fun postEvent(event: LiveEvent) {
        EventBus.getDefault().post(event)
    }

    /**
     * Looking up, observing, providing and removing objects all go through the constructor's
     * provider.
     */
    override fun <T> acquire(clz: Class<T>): T? {
        return provider.acquire(clz)
    }

    override fun <T> observe(clz: Class<T>?): Observable<T> {
        return provider.observe(clz)
    }

    override fun provide(obj: Any) {
        provider.provide(obj)
    }

    override fun <T> remove(clz: Class<T>) {
        provider.remove(clz)
    }

    override fun clear() {
        provider.clear()
    }

}
