/*
 * Shows an image bubble above the host view and turns clicks on it into a live-bus event.
 * onCreateViewHolder sets the position and image size once per holder. onBindViewHolder casts the
 * data and calls bindData, which picks a looping raw resource from the config's depict and
 * subscribes a throttled click stream. Each click subscription is kept in compositeDisposable and
 * also keyed by holder in holderDisposables, so rebinding or recycling a holder disposes only that
 * holder's previous subscription.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bubble.delegate

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.bottomcontainer.bubble.BubbleHostInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.BaseGiftConfig
import com.mivomex.common.svmi.SVMIDelegate
import com.elralix.imageviewcloud.YppImageCloudView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class MessageReturnUserGiftDelegate(
    private val hostInfo: BubbleHostInfo
) :
    SVMIDelegate<Any>() {

    /**
     * Holds every live click subscription added through addDisposable.
     */
    private val compositeDisposable: CompositeDisposable

    /**
     * Maps each holder to its current click subscription; the entry is replaced on bind and
     * removed on recycle.
     */
    private val holderDisposables = HashMap<BaseViewHolder, Disposable>()

    init {
        AppMethodBeat.i(26524)
        compositeDisposable = CompositeDisposable()
        AppMethodBeat.o(26524)
    }

    override fun getLayoutId(): Int {
        return R.layout.live_bottom_bubble_single_img
    }

    override fun onBindViewHolder(holder: BaseViewHolder, data: Any) {
        AppMethodBeat.i(26515)
        @Suppress("UNCHECKED_CAST")
        data as BaseGiftConfig
        bindData(holder, data)
        AppMethodBeat.o(26515)
    }

    override fun onCreateViewHolder(holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(holder), this, false, 3685, 0).isSupported) {
            return
        }
        AppMethodBeat.i(26510)
        super.onCreateViewHolder(holder)
        val itemView = holder.itemView
        // The left padding is the screen width minus 212dp, for example 1080 - 636 = 444px on a
        // 1080px screen at density 3. It does not depend on the item's own size, so this bubble is
        // shown at once instead of waiting for a posted layout pass.
        itemView.setPadding(
            LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(212f),
            0,
            0,
            hostInfo.getBottomMargin() + hostInfo.getHeight() + dpToPx(2)
        )
        itemView.visibility = View.VISIBLE

        // The image size is set once per holder here and is not changed again on bind.
        holder.getView<YppImageView>(R.id.ivGameBubble)?.run {
            val params = layoutParams
            params.height = LuxScreenUtil.dp2px(40f)
            params.width = LuxScreenUtil.dp2px(200f)
            layoutParams = params
        }
        AppMethodBeat.o(26510)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(holder), this, false, 3685, 2).isSupported) {
            return
        }
        AppMethodBeat.i(26518)
        super.onViewRecycled(holder)
        // This runs for any recycled holder of this delegate and disposes only that holder's
        // click subscription.
        holderDisposables.remove(holder)?.let { compositeDisposable.remove(it) }
        AppMethodBeat.o(26518)
    }

    /**
     * Returns its argument so the caller can store it. When the dispatcher handles the call, the
     * dispatcher's result is returned and nothing is added to the composite.
     */
    fun addDisposable(disposable: Disposable): Disposable {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(disposable), this, false, 3685, 3)
        if (result.isSupported) {
            return result.result as Disposable
        }
        AppMethodBeat.i(26521)
        compositeDisposable.add(disposable)
        AppMethodBeat.o(26521)
        return disposable
    }

    fun bindData(holder: BaseViewHolder, data: BaseGiftConfig) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(holder, data), this, false, 3685, 1).isSupported) {
            return
        }
        AppMethodBeat.i(26514)
        holder.getView<YppImageCloudView>(R.id.ivGameBubble)?.run {
            // The literal is on the left, so a null depict compares unequal and takes the else
            // branch.
            if ("\u8d35\u65cf\u4f53\u9a8c\u5361" == data.depict) {
                loadResourceLooped(R.raw.live_nobel_experience_card_tips, 0)
            } else {
                loadResourceLooped(R.raw.live_gift_guide_experience_card_tips, 0)
            }
            // Each bind replaces the holder's previous click subscription in the shared composite.
            holderDisposables.remove(holder)?.let { compositeDisposable.remove(it) }
            holderDisposables[holder] = addDisposable(
                RxView.clicks(this@run).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Any> {
                        override fun accept(event: Any) {
                            if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 3684, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(26498)
                            // The event carries nothing from the bound config, so every bound item
                            // posts the same event.
                            LiveHelper.postEvent(
                                LiveEvent.ClickMessageReturnEvent
                            )
                            AppMethodBeat.o(26498)
                        }
                    })
            )
        }
        AppMethodBeat.o(26514)
    }
}
