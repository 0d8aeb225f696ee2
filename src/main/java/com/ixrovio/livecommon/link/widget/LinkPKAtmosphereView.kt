/*
 * Shows a full-size overlay with two background images that pulse in opacity until stopped. The
 * layout is inflated into this view and hidden at construction. startAnimation shows it and builds
 * two endless alpha animators, which are kept in fields so that stopAnimation can hide the view
 * and cancel them. Child views come from a lazily built id cache.
 */
package com.ixrovio.livecommon.link.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.livecommon.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.visible

class LinkPKAtmosphereView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    /**
     * Held only so stopAnimation can cancel them; null when nothing is running.
     */
    private var leftAnimator: ObjectAnimator? = null
    private var rightAnimator: ObjectAnimator? = null

    init {
        inflate(context, R.layout.livecommon_view_link_pk_atmosphere, this)
        // Hidden until startAnimation is called.
        visible(this, false)
    }

    /**
     * Created on first lookup and filled one id at a time.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks a child view up once and keeps it by id.
    fun <T : View> findCachedView(@IdRes id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null result from findViewById is stored as null, so a missing id is searched again on
        // each call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        // The cast is unchecked, so asking for the wrong view type fails where the caller uses the
        // result, not here.
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

    fun stopAnimation() {
        // Hides the view before cancelling, so the pulse never shows frozen at a partial alpha.
        visible(this, false)
        leftAnimator?.cancel()
        leftAnimator = null
        rightAnimator?.cancel()
        rightAnimator = null
    }

    fun startBgAnimators() {
        // Each image fades from alpha 1 to 0.
        leftAnimator = ObjectAnimator.ofFloat(
            findCachedView<YppImageView>(R.id.ivBgLeft),
            View.ALPHA,
            1f,
            0f
        )
        rightAnimator =
            ObjectAnimator.ofFloat(findCachedView<YppImageView>(R.id.ivBgRight), View.ALPHA, 1f, 0f)
        leftAnimator?.duration = 500
        rightAnimator?.duration = 500
        // With REVERSE and INFINITE, each 500 ms fade is followed by a 500 ms return to 1, giving
        // a one-second pulse that runs until cancel.
        leftAnimator?.repeatMode = ValueAnimator.REVERSE
        leftAnimator?.repeatCount = ValueAnimator.INFINITE
        rightAnimator?.repeatMode = ValueAnimator.REVERSE
        rightAnimator?.repeatCount = ValueAnimator.INFINITE
        leftAnimator?.start()
        rightAnimator?.start()
    }

    fun startAnimation() {
        visible(this, true)
        startBgAnimators()
    }

    companion object
}
