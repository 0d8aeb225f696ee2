/*
 * A ConstraintLayout item shows a win, lose or draw icon for one linked PK game result and hides
 * it after a delay. Child views are found through a lazy per-id cache. showResult sizes the icon
 * from the shared MultiLinkData, loads it, and replaces any pending hide task. release hides and
 * clears the icon, cancels that task and hides the whole item.
 */
package com.ixrovio.livecommon.link.multipk

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.entity.LinkGameResult
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dpInt
import com.velvatra.lux.utils.toggleVisibility
import com.velvatra.util.log.LogUtil

import io.reactivex.disposables.Disposable

import java.util.HashMap
import java.util.concurrent.TimeUnit

class MultiLinkPKItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Pending delayed hide started by showResult, kept so it can be cancelled later.
     */
    private var hideDisposable: Disposable? = null
    /**
     * Built on first lookup; a lookup that returned null is stored as null and so is tried again
     * on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.livecommon_layout_multi_link_pk_item, this)
    }

    // Looks a child view up once and keeps it by its id
    private fun <V : View?> findCachedView(@IdRes resId: Int): V? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cache: View? = viewCache!![resId]
        if (cache == null) {
            cache = findViewById(resId)
            viewCache!![resId] = cache
        }
        @Suppress("UNCHECKED_CAST")
        return cache as V?
    }

    fun setItemBgVisible(visible: Boolean) {
        // The whole item is shown even when only the background is being hidden.
        visibleOrGone(true)
        findCachedView<YppImageView>(R.id.ivItemBg)?.toggleVisibility(visible)
    }

    fun showResult(result: String?) {
        // Missing data or a null flag counts as false, so the icon is 60dp in four-grid linking
        // and 40dp otherwise.
        val layoutItemLength = Provider.instance.acquire(MultiLinkData::class.java)?.isFourGridLinking.booleanOrFalse
        val pkResultSize = (if (layoutItemLength) 60f else 40f).dpInt
        findCachedView<YppImageView>(R.id.ivPKResult)?.apply {
            layoutParams.width = pkResultSize
            layoutParams.height = pkResultSize
        }
        visibleOrGone(true)
        findCachedView<YppImageView>(R.id.ivPKResult)?.loadResourceId(getResultIconRes(result))
        findCachedView<YppImageView>(R.id.ivPKResult)?.toggleVisibility(true)
        // Cancels an earlier timer so it cannot hide this newer icon before its own three seconds
        // are up.
        hideDisposable?.dispose()
        // Hide the result icon again after three seconds
        hideDisposable = runAfterDelay(3000, TimeUnit.MILLISECONDS) {
            findCachedView<YppImageView>(R.id.ivPKResult)?.toggleVisibility(false)
            findCachedView<YppImageView>(R.id.ivPKResult)?.clearGlide()
        }
    }

    private fun getResultIconRes(result: String?): Int {
        // Each of the three parsed outcomes maps to its own drawable.
        return when (LinkGameResult.parse(result)) {
            LinkGameResult.WIN -> R.drawable.livecommon_icon_video_link_pk_victory
            LinkGameResult.LOSE -> R.drawable.livecommon_icon_video_link_pk_failure
            LinkGameResult.DRAW -> R.drawable.livecommon_icon_video_link_pk_draw
        }
    }

    fun release() {
        LogUtil.log("[MultiLinkPKItemView][release]")
        // Clearing the image as well as hiding it drops the loaded drawable before the timer is
        // cancelled and the item is hidden.
        findCachedView<YppImageView>(R.id.ivPKResult)?.toggleVisibility(false)
        findCachedView<YppImageView>(R.id.ivPKResult)?.clearGlide()
        hideDisposable?.dispose()
        visibleOrGone(false)
    }

    companion object
}
