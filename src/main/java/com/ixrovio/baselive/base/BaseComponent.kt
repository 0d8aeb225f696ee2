/*
 * Base for live-room components. setup hands it a root view, and its context, view lookups,
 * activity and fragment managers are all derived from that view, so they are null before setup and
 * after onDestroy or onDestroyView. onCreate subscribes to IM messages, SEI data and EventBus
 * events only for the handlers that the concrete class itself declares, and onDestroy undoes the
 * same set. Rx subscriptions gathered through addToComposite are disposed by clear or onDestroy.
 * Provider calls are delegated to the injected provider, which defaults to Provider.
 */
package com.ixrovio.baselive.base

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.core.MessageConsumer
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIConsumer
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.sei.SEIManager
import com.velvatra.pattern.Observable
import com.velvatra.util.app.AppLifecycleManager

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

/**
 * 内聊直播间组件基类
 */
abstract class BaseComponent(
        private val provider: IProvider = Provider
) : IProvider by provider, Serializable {

    /**
     * Assigned only through setup, and reset to null by onDestroy and onDestroyView.
     */
    var rootView: ViewGroup? = null
        private set

    /**
     * clear is used here rather than dispose, so disposables can still be added after onRoomExit
     * or clear.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    open fun setup(rootView: ViewGroup) {
        this.rootView = rootView
    }

    open fun onChangeOrientation(isVertical: Boolean = true) {
    }

    /**
     * javaClass.declaredMethods lists only the methods declared by the runtime class itself. An
     * override placed in an intermediate subclass therefore does not trigger a subscription.
     */
    open fun onCreate() {
        // Subscribe only to the channels whose handlers the subclass declares
        val methods = javaClass.declaredMethods
        for (method in methods) {
            when (method.name) {
                "onReceiveMsg" -> IMSdk.instance.addConsumer(messageConsumer)
                "onReceiveSEI" -> SEIManager.getInstance().register(seiConsumer)
                "onReceiveEvent" -> {
                    // EventBus throws if the same subscriber is registered twice, so registration
                    // is checked first.
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this)
                    }
                }
            }
        }
    }

    open fun onResume() {

    }

    open fun onPause() {

    }

    open fun onDestroy() {
        // Repeats the onCreate scan so that exactly the channels subscribed there are released.
        // The same consumer instances are passed, so removal matches what was added.
        val methods = javaClass.declaredMethods
        for (method in methods) {
            when (method.name) {
                "onReceiveMsg" -> IMSdk.instance.removeConsumer(messageConsumer)
                "onReceiveSEI" -> SEIManager.getInstance().unregister(seiConsumer)
                "onReceiveEvent" -> {
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().unregister(this)
                    }
                }
            }
        }

        mCompositeDisposable.clear()
        rootView = null
    }

    open fun onDestroyView() {
        rootView = null
    }

    /**
     * 直播间初次进入时调用
     *
     * @param type 直播间进入来源标识
     */
    @Deprecated("replace by PreRoomEnter&RoomRefresh")
    open fun onRoomEnter(type: WhereType) {

    }

    /**
     * 直播间重新进入时调用
     *
     * @param type 重新进入来源标识
     */
    abstract fun onRoomReset(type: WhereType)

    /**
     * 直播间刷新时调用
     *
     * @param type     刷新来源
     * @param roomType 房间类型
     * @param liveType 直播类型
     */
    abstract fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType)

    /**
     * 直播间退出时调用
     *
     * @param type 退出来源标识
     */
    abstract fun onRoomExit(type: WhereType)

    /**
     * Reached through messageConsumer on the IM delivery thread. A JSONException thrown here
     * propagates to the caller of accept.
     */
    @WorkerThread
    @Throws(JSONException::class)
    open fun onReceiveMsg(message: CRoomMessage) {

    }

    @MainThread
    open fun onReceiveSEI(data: SEIData) {

    }

    /**
     * Reached only through receiveEvent, which EventBus invokes on the main thread.
     */
    @MainThread
    open fun onReceiveEvent(event: LiveEvent) {

    }

    override fun <T> observe(clz: Class<T>?): Observable<T> {
        return this.provider.observe(clz)
    }

    /**
     * Returns its argument so the call can be chained onto a subscription.
     */
    fun addToComposite(disposable: Disposable): Disposable {
        mCompositeDisposable.add(disposable)
        return disposable
    }

    /**
     * Compiled to the JVM, this extension has the same signature as addToComposite(Disposable), so
     * it needs a different name.
     */
    @JvmName("addSelfToComposite")
    fun Disposable.addToComposite(): Disposable = addToComposite(this)

    /**
     * Disposes only this component's Rx subscriptions and does not forward to provider. Channel
     * registrations made in onCreate stay active.
     */
    override fun clear() {
        mCompositeDisposable.clear()
    }

    /**
     * Goes to every registered subscriber, including this component if its class declares
     * onReceiveEvent.
     */
    fun postEvent(event: LiveEvent) {
        EventBus.getDefault().post(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: LiveEvent) {
        onReceiveEvent(event)
    }

    /***
     * 上下文
     */
    val context: Context?
        get() = if (rootView != null) rootView!!.context else null

    /**
     * 获取内聊直播间界面
     */
    fun <T : View?> getView(@IdRes id: Int): T? {
        // Returns null before setup. The element type is inferred from the caller.
        return if (rootView != null) rootView!!.findViewById(id) else null
    }

    /**
     * 直播间当前是否为竖屏模式
     */
    val isVertical: Boolean
        get() = (context?.resources?.configuration?.orientation
                ?: Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_PORTRAIT

    /**
     * The Boolean property's getter already compiles to isVertical(), so this function is given
     * another JVM name. With no context, the orientation falls back to portrait and the result is
     * true.
     */
    @JvmName("isVerticalMode")
    fun isVertical(): Boolean = isVertical

    /**
     * 获取当前Activity
     */
    val currentActivity: FragmentActivity?
        get() {
            // A view's context may be a wrapper, such as a theme wrapper, around the activity. The
            // loop unwraps baseContext until it reaches a FragmentActivity, and returns null once
            // a context is not a ContextWrapper.
            var context: Context? = context
            while (context is ContextWrapper) {
                if (context is FragmentActivity) {
                    return context
                }
                context = context.baseContext
            }
            return null
        }

    /**
     * 获取当前容器FragmentManager
     */
    val currentFragmentManager: FragmentManager?
        get() {
            val currentActivity = currentActivity
            // An activity that is finishing yields null, just as a missing activity does.
            return if (currentActivity == null || currentActivity.isFinishing) {
                null
            } else currentActivity.supportFragmentManager
        }

    /**
     * 名为 activityName 的容器 Activity 的 FragmentManager，不是它时为 null
     */
    fun getFragmentManager(activityName: String): FragmentManager? =
        currentActivity?.takeIf { it.javaClass.simpleName == activityName }?.let { currentFragmentManager }

    /**
     * 获取顶层容器FragmentManager
     */
    val topFragmentManager: FragmentManager?
        get() {
            // Comes from the app-wide top activity rather than from rootView, so it can belong to
            // another screen. It is null unless that activity is a FragmentActivity.
            val appLifecycleManager = AppLifecycleManager.getInstance()
            val activity = appLifecycleManager.topActivity
            return if (activity == null || activity !is FragmentActivity) {
                null
            } else activity.supportFragmentManager
        }

    override fun provide(obj: Any) {
        provider.provide(obj)
    }

    override fun <T> remove(clz: Class<T>) {
        provider.remove(clz)
    }

    override fun <T> acquire(clz: Class<T>): T? {
        return provider.acquire(clz)
    }

    /**
     * acquire<Foo>() is shorthand for acquire(Foo::class.java).
     */
    inline fun <reified T> acquire(): T? = acquire(T::class.java)

    /**
     * 获取内聊IM消息通道
     */
    private val messageConsumer: MessageConsumer<CRoomMessage> = object : MessageConsumer<CRoomMessage> {
        // Created at construction and reused by both add and remove so the IM subscription can be
        // released.
        override fun accept(message: CRoomMessage) {
            onReceiveMsg(message)
        }
    }

    /**
     * 获取内聊SEI消息通道
     */
    private val seiConsumer: SEIConsumer<SEIData> = object : SEIConsumer<SEIData> {
        // Same instance is registered in onCreate and unregistered in onDestroy.
        override fun accept(data: SEIData) {
            onReceiveSEI(data)
        }
    }
}
