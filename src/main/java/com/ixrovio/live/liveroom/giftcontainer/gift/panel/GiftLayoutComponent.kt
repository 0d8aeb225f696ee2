/*
 * Sizes and styles the gift panel's views when the component is bound, and ignores all business
 * messages. In landscape it narrows the container, background, detail layout and banner to one
 * width, fixes the heights from the panel height, and shows a gradient strip and a dark
 * background. In portrait it only sets the container's background with 16f radius values.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.panel

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.extension.gradientsBackground
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.constants.GiftConstants
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx

/**
 *  礼物面板布局处理
 */
class GiftLayoutComponent : BaseGiftComponent() {

    private var panelContainer: ConstraintLayout? = null

    private var gradientView: View? = null
    private var backgroundView: View? = null
    private var giftPager: ViewPager2? = null

    private var levelUpImage: YppImageView? = null
    private var giftDetailBanner: RecyclerView? = null

    private var giftDetailLayout: View? = null

    override fun handleBizMsg(giftBizMsg: GiftBizMsg) {

    }

    override fun bind(view: View, driver: GiftDriver) {
        super.bind(view, driver)
        panelContainer = findViewById(R.id.panelContainer)
        gradientView = findViewById(R.id.viewGradient)
        backgroundView = findViewById(R.id.viewBg)
        giftPager = findViewById(R.id.vpGift)
        giftDetailBanner = findViewById(R.id.rvGiftDetailBanner)
        giftDetailLayout = findViewById(R.id.giftDetailLayout)
        levelUpImage = findViewById(R.id.ivLevelUpGiftActivity)

        if (isLandscape()) {
            // Width is the smaller of the two screen sides, whatever the orientation, so a
            // 2400x1080 screen gives 1080.
            var screenWidth = LuxScreenUtil.getScreenWidth()
            var other = LuxScreenUtil.getScreenHeight()
            var width = screenWidth.coerceAtMost(other)

            // The cast yields null for layout params that are not margin params, and then both the
            // height and width assignments are skipped.
            val containerParams = panelContainer?.layoutParams as? ViewGroup.MarginLayoutParams
            containerParams?.height = GiftConstants.getPanelHeight()
            containerParams?.width = width

            backgroundView?.layoutParams?.width = width

            giftDetailLayout?.layoutParams?.width = width

            giftDetailBanner?.layoutParams?.width = width
            // The pager height is the panel height minus two 44dp bands, so a 600px panel at 3x
            // density leaves 600 - 132 - 132 = 336px.
            giftPager?.layoutParams?.run {
                height = GiftConstants.getPanelHeight() - dpToPx(44f) - dpToPx(44f)
            }
            val colors = intArrayOf(
                ResourceUtil.getColor(R.color.live_00111119),
                ResourceUtil.getColor(R.color.live_F2111119)
            )

            // The gradient runs left to right across the two colors, with 0f passed as its first
            // argument.
            gradientView?.gradientsBackground(0f, colors, GradientDrawable.Orientation.LEFT_RIGHT)
            backgroundView?.easyBackgroundRadius(color = R.color.live_F2111119)

            gradientView?.visibleOrGone(true)

            (gradientView?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = dpToPx(62f)

            backgroundView?.visibleOrGone(true)

            // In landscape the level-up image is hidden through visibleOrInvisible, not
            // visibleOrGone as the views above use.
            levelUpImage?.visibleOrInvisible(false)
        } else {
            // Portrait leaves all the sizes untouched and only styles the container.
            panelContainer?.easyBackground(16f, 16f, color = R.color.live_111119)
        }
    }

}
