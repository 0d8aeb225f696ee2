/*
 * Plays a result animation on one of two image views for a link PK round: a win goes to the right
 * view, a loss to the left, and other results do nothing. Child views are found through
 * getCachedView and kept in one map shared by every method. Each start clears both views through
 * releaseAnim first, so at most one animation is visible. Detaching from the window clears them
 * again.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.entity.LinkGameResult
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

import java.io.File

class LinkPKPunishFaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {

    /**
     * Created on the first lookup, this maps a view id to what findViewById returned for it.
     */
    private var viewCache: HashMap<Int, View?>? = null


    fun getCachedView(id: Int): View? {
        // When the dispatcher reports the call as supported, its result is returned and no lookup
        // happens.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 8009, 4)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(40083)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null entry means either the id was never looked up or findViewById found nothing; both
        // cases search again on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        AppMethodBeat.o(40083)
        return view
    }

    init {
        AppMethodBeat.i(40078)
        LayoutInflater.from(context).inflate(R.layout.livecommon_layout_link_pk_punish, this, true)
        AppMethodBeat.o(40078)
    }

    fun playResultAnim(result: String, animFileUrl: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(result, animFileUrl), this, false, 8009, 0).isSupported) {
            return
        }
        AppMethodBeat.i(40072)
        // Results other than WIN or LOSE fall into the empty branch and leave both views as they
        // are.
        when (LinkGameResult.parse(result)) {
            LinkGameResult.WIN -> {
                getCachedView(R.id.ivRightAnimView)?.let {
                    startPlayAnimation(it as YppImageView, animFileUrl)
                }
            }
            LinkGameResult.LOSE -> {
                getCachedView(R.id.ivLeftAnimView)?.let {
                    startPlayAnimation(it as YppImageView, animFileUrl)
                }
            }
            else -> {

            }
        }
        AppMethodBeat.o(40072)
    }

    fun startPlayAnimation(animView: YppImageView, animFileUrl: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(animView, animFileUrl), this, false, 8009, 1).isSupported) {
            return
        }
        AppMethodBeat.i(40073)

        // Clearing both views first keeps an earlier result from staying on screen beside the new
        // one.
        releaseAnim()

        LogUtil.i("[LinkPKPunishFaceView][startPlayAnimation]$animFileUrl")
        // The string is opened as a local file path through File, not fetched as a network
        // address.
        animView.setLoopCount(0).loadFile(File(animFileUrl))

        AppMethodBeat.o(40073)
    }

    fun releaseAnim() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8009, 2).isSupported) {
            return
        }
        AppMethodBeat.i(40075)

        LogUtil.i("[LinkPKPunishFaceView][releaseAnim]")

        // Each view drops its drawable and its Glide load; a child that is not a YppImageView
        // makes the cast throw.
        getCachedView(R.id.ivLeftAnimView)?.let {
            (it as YppImageView).setImageDrawable(null)
            it.clearGlide()
        }

        getCachedView(R.id.ivRightAnimView)?.let {
            (it as YppImageView).setImageDrawable(null)
            it.clearGlide()
        }
        AppMethodBeat.o(40075)
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8009, 3).isSupported) {
            return
        }
        AppMethodBeat.i(40077)

        // Clearing on every detach means a view that is attached again starts blank.
        releaseAnim()
        super.onDetachedFromWindow()

        AppMethodBeat.o(40077)
    }

}
