/*
 * Shows an anchor image loaded from a URL, with a raw-resource placeholder over it until the load
 * ends. renderUI shows ivLoading, starts the placeholder, attaches drawableListener to
 * ivAnchorInfo and loads item.imageUrl. Either listener callback then hides ivLoading. A tap on
 * layBottom posts ClickCurrentAnchorCardEvent to the default EventBus. Child lookups go through
 * findCachedViewById, which memoizes them in viewCache.
 */
package com.ixrovio.playwith.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.playwith.bean.AnchorImageInfoBean
import com.ixrovio.playwith.event.ClickCurrentAnchorCardEvent
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus

class AnchorCardImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Maps view ids to found children. It is created on the first findCachedViewById call and
     * never cleared here, so its entries live as long as this view.
     */
    private var viewCache: MutableMap<Int, View?>? = null

    init {
        AppMethodBeat.i(44957)
        inflate(context, R.layout.layout_anchor_card_image, this)
        AppMethodBeat.o(44957)
    }

    /**
     * Can run again on every rebind: each call shows the placeholder again, restarts both loads
     * and replaces the layBottom click listener.
     */
    fun renderUI(item: AnchorImageInfoBean) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(item), this, false, 537, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(44954)
        (findCachedViewById(R.id.ivLoading) as YppImageView).visibility = View.VISIBLE
        (findCachedViewById(R.id.ivLoading) as YppImageView?)
                ?.setLoopCount(0)
                ?.setDecodeArgb(true)
                ?.loadResourceId(R.raw.play_with_loading)
        (findCachedViewById(R.id.ivAnchorInfo) as YppImageView?)
                ?.replaceListener(drawableListener)
                ?.loadString(item.imageUrl)
        // setOnClickListener replaces any earlier listener, so repeated renderUI calls leave a
        // single handler, and layBottom must exist because of the !!.
        findCachedViewById(R.id.layBottom)!!.setOnClickListener {
            AppMethodBeat.i(44951)
            EventBus.getDefault().post(ClickCurrentAnchorCardEvent)
            AppMethodBeat.o(44951)
        }
        AppMethodBeat.o(44954)
    }

    override fun onDetachedFromWindow() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 537, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(44956)
        // Super runs first. Then the same replaceListener call that renderUI uses to install
        // drawableListener is given null.
        super.onDetachedFromWindow()
        (findCachedViewById(R.id.ivAnchorInfo) as YppImageView?)?.apply {
            replaceListener(null)
        }
        AppMethodBeat.o(44956)
    }

    /**
     * Initialized after the init block in declaration order, and ready once construction ends,
     * before renderUI uses it. Both callbacks hide ivLoading, so the placeholder goes away on
     * success or failure.
     */
    private val drawableListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            val patchResult = PatchDispatcher.dispatch(arrayOf(e, model, target, isFirstResource), this, false, 535, 0)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(44946)
            LogUtil.i("AnchorCardImageView onLoadFailed ivLoading:${findCachedViewById(R.id.ivLoading) as YppImageView?}")
            (findCachedViewById(R.id.ivLoading) as YppImageView?)?.visibility = View.GONE
            AppMethodBeat.o(44946)
            // Returning false tells Glide the failure is not consumed, so its normal failure
            // handling on the target still runs.
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            val patchResult = PatchDispatcher.dispatch(arrayOf(resource, model, target, dataSource, isFirstResource), this, false, 535, 1)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(44948)
            LogUtil.i("AnchorCardImageView onResourceReady ivLoading:${findCachedViewById(R.id.ivLoading) as YppImageView?}")
            (findCachedViewById(R.id.ivLoading) as YppImageView?)?.visibility = View.GONE
            AppMethodBeat.o(44948)
            // Returning false lets Glide set the drawable on the target as usual.
            return false
        }
    }

    // Looks up a child view by id once and caches the result.
    fun findCachedViewById(viewId: Int): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(viewId), this, false, 537, 2)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(44961)
        var view: View?
        if (viewCache == null) {
            viewCache = mutableMapOf()
        }
        view = viewCache!![viewId]
        // An absent or null entry triggers findViewById. A null result is stored but is searched
        // again on the next call. Example: the first ivLoading call searches and stores the view,
        // and later calls return it directly.
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        AppMethodBeat.o(44961)
        return view
    }
}
