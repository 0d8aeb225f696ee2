/*
 * A single shared object that fetches head info for the current live room and passes the result to
 * registered listeners. refresh starts a request only when none is in flight, tracked by the
 * loading flag. Success clears the flag and notifies every listener, while an error only clears
 * the flag and calls no listener. Subscriptions are held in a CompositeDisposable, and reset
 * clears the flag, cancels pending requests and drops all listeners.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel.online

import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.LiveHeadInfo
import com.ixrovio.network.XxqResultSubscriber
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 在线人数显示更新
 */
object OnlineRefreshImpl {

    private var loading: Boolean = false
    private val listeners: HashSet<Function1<LiveHeadInfo?, Unit>> = HashSet()
    private val disposables: CompositeDisposable = CompositeDisposable()

    private fun addDisposable(disposable: Disposable): Disposable {
        disposables.add(disposable)
        return disposable
    }

    fun reset() {
        loading = false
        // clear disposes pending requests but, unlike dispose, lets the container accept later
        // subscriptions, so refresh keeps working after reset.
        disposables.clear()
        listeners.clear()
    }

    fun notifyListeners(model: LiveHeadInfo?) {
        listeners.forEach {
            it.invoke(model)
        }
    }

    private fun getRoomHeadInfo() {
        // If refresh is called twice before a response, the second call returns here and both
        // callers get the single result.
        if (loading) return
        loading = true
        val d =
            LiveApiNew.fetchLiveHeadInfo(LiveRepository.getInstanceLazy().liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<LiveHeadInfo>() {
                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        loading = false
                    }

                    override fun onSuccesses(t: LiveHeadInfo?) {
                        super.onSuccesses(t)
                        loading = false
                        notifyListeners(t)
                    }

                })

        addDisposable(d)
    }


    fun refresh() {
        getRoomHeadInfo()
    }

    fun addListener(listener: Function1<LiveHeadInfo?, Unit>?) {
        // A null listener is ignored, and one already registered is not added twice.
        listener?.let {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    fun removeListener(listener: Function1<LiveHeadInfo?, Unit>?) {
        listener?.let {
            if (listeners.contains(listener)) {
                listeners.remove(listener)
            }
        }
    }

}
