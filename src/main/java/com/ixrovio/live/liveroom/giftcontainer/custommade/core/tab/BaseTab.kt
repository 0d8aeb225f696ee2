/*
 * Base class for the gift customization tabs. It holds the tab's root view, host dialog fragment
 * and CustomizationTab data, and forwards the IProvider calls (acquire, observe, provide, remove,
 * clear) to the shared Provider.instance. Subclasses get these through setRootView,
 * setDialogFragment and setCustomizationTab, and react to onShow and onHide. Subscriptions
 * registered through addToComposite live until onDestroy, which also drops the CustomGiftInfo and
 * PreviewStatus entries from the shared provider.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab

import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.ixrovio.baselive.base.IProvider
import com.ixrovio.baselive.base.Provider
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationTab
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.PreviewStatus
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.CustomGiftInfo
import com.mivomex.common.util.ResourceUtil
import com.velvatra.pattern.Observable

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseTab : IProvider {
    private var rootView: ViewGroup? = null
    private var dialogFragment: DialogFragment? = null
    private var customizationTab: CustomizationTab? = null
    private val providerLazy by lazy { Provider.instance }

    private val compositeDisposable = CompositeDisposable()

    /**
     * Returns the same Disposable so the call can end a subscription chain.
     */
    protected fun Disposable.addToComposite(): Disposable {
        compositeDisposable.add(this)
        return this
    }

    override fun <T : Any?> acquire(clz: Class<T>?): T? {
        return provide.acquire(clz)
    }

    open fun setCustomizationTab(info: CustomizationTab) {
        customizationTab = info
    }

    fun getActivity2(): FragmentActivity? {
        var context = rootView?.context
        // Walks the baseContext chain until a FragmentActivity is found, and gives null if
        // rootView is unset or no wrapper in the chain is one.
        while (context is ContextWrapper) {
            if (context is FragmentActivity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    protected fun getColor(@ColorRes colorRes: Int): Int {
        return ResourceUtil.getColor(colorRes)
    }

    protected val giftInfo: CustomGiftInfo
        get() {
            // When nothing has been provided, the fallback is a new object that is not stored in
            // the provider, so changes to it are not kept between reads.
            return acquire(CustomGiftInfo::class.java)?: CustomGiftInfo()
        }

    open fun getTabType(): TabType {
        // Default type, which subclasses override; AvatarTab returns AVATAR.
        return TabType.SCULPT
    }

    protected fun getDialogFragment(): DialogFragment? {
        return dialogFragment
    }

    protected fun getCustomizationTab(): CustomizationTab? {
        return customizationTab
    }

    private val provide: Provider
        get() {
            return providerLazy
        }

    protected fun getRootView(): ViewGroup? {
        return rootView
    }

    fun <T : View> findView(@IdRes id: Int): T? {
        return rootView?.findViewById<T>(id)
    }

    open fun onHide() {}

    open fun onDestroy() {
        rootView = null
        customizationTab = null
        // clear disposes every added subscription but leaves the composite usable if the tab is
        // reused.
        compositeDisposable.clear()
        // These removals act on the shared provider, so any tab reading giftInfo afterwards gets
        // the fresh fallback until a new CustomGiftInfo is provided.
        Provider.instance.apply {
            remove(CustomGiftInfo::class.java)
            remove<PreviewStatus>(PreviewStatus::class.java)
        }
    }

    open fun setRootView(rootView: ViewGroup?) {
        this.rootView = rootView
    }

    open fun setDialogFragment(fragment: DialogFragment) {
        dialogFragment = fragment
    }

    /**
     * Forwarded without a null check, so the result depends entirely on the shared provider.
     */
    override fun <T : Any?> observe(var1: Class<T>?): Observable<T> {
        return provide.observe(var1)
    }

    open fun onShow() {}

    override fun provide(`object`: Any) {
        provide.provide(`object`)
    }

    override fun <T : Any?> remove(clz: Class<T>?) {
        provide.remove(clz)
    }

    override fun clear() {
        provide.clear()
    }
}
