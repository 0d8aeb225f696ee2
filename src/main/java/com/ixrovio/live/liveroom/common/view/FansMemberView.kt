/*
 * Shows a fan-club label: a background image loaded from a URL with the member's name drawn over
 * it, both hidden when no URL is given. setFansMemberInfo shows a placeholder, starts the load and
 * fills in the name only once a drawable arrives. applyLabelSize separately sets the height, the
 * name padding and the text size. Pending loads are held in one CompositeDisposable, which recycle
 * clears.
 */
package com.ixrovio.live.liveroom.common.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.R
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.fix.MemLeakRecyclerListener
import com.velvatra.lux.utils.dpFloat
import com.velvatra.lux.utils.dpInt
import io.reactivex.disposables.CompositeDisposable

class FansMemberView : LinearLayout, MemLeakRecyclerListener {
    /** 粉丝团背景 */
    private lateinit var fansBgView: ImageView

    /** 粉丝团名字 */
    private lateinit var fansNameView: TextView

    /**
     * Context passed to the constructor and kept public; nothing else in this class reads it.
     */
    var curContext: Context

    /**
     * Collects one subscription per setFansMemberInfo call, and they stay here until recycle
     * clears them.
     */
    private val disposables = CompositeDisposable()

    /**
     * The only constructor has the XML-inflation signature; it inflates the layout into this view,
     * so both lateinit views are set before any other method runs.
     */
    constructor(curContext: Context, attributes: AttributeSet?) : super(curContext, attributes) {
        this.curContext = curContext
        LayoutInflater.from(curContext).inflate(R.layout.live_fans_member_layout, this)
        this.fansBgView = findViewById(R.id.ivBgFans)
        this.fansNameView = findViewById(R.id.tvFansMemberName)
    }

    /**
     * A null or empty URL hides the background and the name; any other value shows both, even
     * before the image has loaded.
     */
    private fun updateVisibility(fansBgUrl: String?): Unit {
        if (TextUtils.isEmpty(fansBgUrl)) {
            fansBgView.visibility = View.GONE
            fansNameView.visibility = View.GONE
        } else {
            fansBgView.visibility = View.VISIBLE
            fansNameView.visibility = View.VISIBLE
        }
    }

    fun setFansMemberInfo(
            fansBgUrl: String?,
            fansName: String?,
            fansMemberLevel: Int?,
            labelHeight: Int
    ): Unit {
        updateVisibility(fansBgUrl)
        // The placeholder replaces the previous drawable at once, so a new label never shows the
        // old image while loading, and it stays if the load fails.
        fansBgView.setImageResource(R.drawable.live_icon_placeholder_for_fans)
        // The request is sized 300dp wide by labelHeight pixels with fitCenter, and the patch
        // builder gets addXCenteredStretch(1); the URL is passed on even when null or empty.
        disposables.add(ImageLoaderNew.loadNinePatchWithCallbacks(fansBgUrl, { requester ->
            requester.override(300F.dpInt, labelHeight).fitCenter()
        }, { _, patchBuilder ->
            patchBuilder.addXCenteredStretch(1)
        }, false).subscribeWith(object : SimpleSubscriber<Drawable>() {
            override fun onResult(success: Boolean, result: Drawable?) {
                onFinish(success, result)
            }

            private fun onFinish(isSucceed: Boolean, drawable: Drawable?) {
                // The name is set only together with a successful drawable, so on failure the
                // placeholder stays and the name text keeps whatever it held before.
                if (isSucceed && drawable != null) {
                    fansNameView.text = fansName
                    fansBgView.setImageDrawable(drawable)
                }
            }
        }))
    }

    /**
     * Heights are compared with 12, 14 and 16 dp converted to pixels; any other height still
     * resizes both views but leaves padding and text size unchanged.
     */
    fun applyLabelSize(medalCode: String?, fansLevel: String?, height: Int): Unit {
        fansBgView.layoutParams.height = height
        fansNameView.layoutParams.height = height
        // 高等级 king / gorgeous 勋章使用更宽的内边距
        if (medalCode.stringOrEmpty().contains("king") &&
                (fansLevel == "7" || fansLevel == "8" || fansLevel == "9") ||
                medalCode.stringOrEmpty().contains("gorgeous") &&
                fansLevel == "9") {
            // && binds tighter than ||, so the wider set applies to a medal code containing king
            // at level 7 to 9, or one containing gorgeous at level 9. Example: king, level 8,
            // height 14dp gives padding 20dp/7dp and 10sp text; the same height at level 6 gives
            // 18dp/5dp.
            when (height) {
                12F.dpInt -> {
                    setNamePadding(18F.dpFloat, 5F.dpFloat)
                    setShowTextSize(8.5F)
                }
                14F.dpInt -> {
                    setNamePadding(20F.dpFloat, 7F.dpFloat)
                    setShowTextSize(10F)
                }
                16F.dpInt -> {
                    setNamePadding(23F.dpFloat, 9F.dpFloat)
                    setShowTextSize(11F)
                }
            }
        } else {
            when (height) {
                12F.dpInt -> {
                    setNamePadding(16F.dpFloat, 3F.dpFloat)
                    setShowTextSize(8.5F)
                }
                14F.dpInt -> {
                    setNamePadding(18F.dpFloat, 5F.dpFloat)
                    setShowTextSize(10F)
                }
                16F.dpInt -> {
                    setNamePadding(22F.dpFloat, 6F.dpFloat)
                    setShowTextSize(11F)
                }
            }
        }
    }

    /**
     * toInt truncates the float pixel values toward zero, and the top and bottom padding are
     * always zero.
     */
    private fun setNamePadding(paddingStart: Float, paddingEnd: Float): Unit {
        fansNameView.setPadding(paddingStart.toInt(), 0, paddingEnd.toInt(), 0)
    }

    /**
     * Disposes every pending image load, so no result reaches the views after recycling.
     */
    override fun recycle(): Unit {
        disposables.clear()
    }

    /**
     * The size is in sp, so it follows the user's font scale.
     */
    fun setShowTextSize(textSize: Float): Unit {
        fansNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }
}
