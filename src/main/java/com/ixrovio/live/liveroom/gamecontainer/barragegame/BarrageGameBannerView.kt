/*
 * Shows a collapsible banner of gift images and remembers whether it was left open. The expanded
 * or collapsed state is read from LivePreference once when the view is built, and written back on
 * each toggle. The two click listeners swap which of the collapse icon and the expanded layout is
 * visible. setData hands the image URLs to the banner with a view holder that loads each one. The
 * banner is started against the hosting context's lifecycle.
 */
package com.ixrovio.live.liveroom.gamecontainer.barragegame

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner

import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.lux.widget.lux.XxqLuxSubBanner
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.component.banner.LuxBannerViewHolder
import com.velvatra.lux.component.indicator.LuxIndicator

/**
 * Desc: 弹幕游戏-礼物介绍
 */
class BarrageGameBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Nullable so a layout without bannerIndicator leaves it null, and the calls on it are
     * skipped.
     */
    private var indicator: LuxIndicator? = null

    init {
        View.inflate(context, R.layout.live_barrage_game_gift_desc_banner, this)
        indicator = findViewById(R.id.bannerIndicator)
        findViewById<YppImageView>(R.id.ivArrow).loadResourceId(R.drawable.live_barrage_game_banner_arrow)
        findViewById<YppImageView>(R.id.ivCollapse).loadResourceId(R.drawable.live_barrage_game_banner_collapse)
        // Restores the saved state so the banner opens the way the user last left it; ivCollapse
        // and layExpand are always given opposite visibility.
        if (LivePreference.getInstance().isBarrageGameBannerExpand()) {
            findViewById<YppImageView>(R.id.ivCollapse).visibleOrGone(false)
            findViewById<ConstraintLayout>(R.id.layExpand).visibleOrGone(true)
        } else {
            findViewById<YppImageView>(R.id.ivCollapse).visibleOrGone(true)
            findViewById<ConstraintLayout>(R.id.layExpand).visibleOrGone(false)
        }
        // Collapsing resets both the banner and the indicator to position 0, so the next expand
        // starts on the first image, then saves false.
        findViewById<YppImageView>(R.id.ivArrow).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.layExpand).visibleOrGone(false)
            findViewById<YppImageView>(R.id.ivCollapse).visibleOrGone(true)
            findViewById<XxqLuxSubBanner>(R.id.viewBanner).setCurrentItem(0)
            indicator?.setCurrentPosition(0)
            LivePreference.getInstance().setBarrageGameBannerExpand(false)
        }
        // Expanding keeps the current page position and saves true, so a later room opens
        // expanded.
        findViewById<YppImageView>(R.id.ivCollapse).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.layExpand).visibleOrGone(true)
            findViewById<YppImageView>(R.id.ivCollapse).visibleOrGone(false)
            LivePreference.getInstance().setBarrageGameBannerExpand(true)
        }
    }

    fun setData(images: List<String>) {
        // start needs a LifecycleOwner, so if the context is not one, nothing is set and the
        // banner stays empty.
        if (context is LifecycleOwner) {
            findViewById<XxqLuxSubBanner?>(R.id.viewBanner)
                ?.setData(images)
                ?.setViewHolder(object : LuxBannerViewHolder {
                    override fun layoutId(): Int {
                        return R.layout.live_barrage_game_gift_desc_banner_image
                    }

                    override fun convertView(
                        context: Context?, data: Any?, view: View?, position: Int
                    ) {
                        // Items that are not Strings, or views that are not YppImageView, are
                        // skipped, leaving that page blank.
                        if (data is String && view is YppImageView) {
                            view.loadString(data)
                        }
                    }
                })
                ?.start(context as LifecycleOwner)
        }
    }

}
