/*
 * Shows an icon that switches between an online indicator and a price display, with an optional
 * discount badge. Construction inflates the layout, loads the animated background and applies the
 * icon font to the price symbol. updatePriceDisplay picks a price from the config and toggles the
 * child views, and getShowPrice reads back the shown text. Every child lookup goes through
 * getCachedView, which remembers findViewById results by id.
 */
package com.ixrovio.live.liveroom.dialogcontainer.upscore.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.dialogcontainer.upscore.config.UpScoreGuideCarrayConfig
import com.elralix.ui.widget.yppmageview.YppImageView
import java.util.HashMap

/**
 * 升级引导卡 - icon 展示
 */
class UpScoreIconView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var viewCache: HashMap<Int, View?>? = null

    init {
        // Inflating must come first, because the lookups below only search the inflated children.
        View.inflate(context, R.layout.live_view_up_score_icon, this)
        //动效背景
        (getCachedView(R.id.usiDynamic) as YppImageView).loadResourceId(R.drawable.live_up_score_icon_dynamic_bg)
        //价格图标
        IconFontUtils.applyIconFont(getCachedView(R.id.usiValuePriceFont) as TextView?)
    }

    /**
     * 更新价格展示
     * @param showPrice 是否展示价格模式切换
     * @param guideCardConfig 升级引导卡配置
     */
    fun updatePriceDisplay(showPrice: Boolean?, guideCardConfig: UpScoreGuideCarrayConfig?) {
        // The discounted price wins only when hasDiscount() is true; a config with a discount uses
        // discountPrice even if price is set, and a null config gives null.
        val price = when {
            guideCardConfig?.hasDiscount() == true -> guideCardConfig.discountPrice
            guideCardConfig != null -> guideCardConfig.price
            else -> null
        }
        // A null or false showPrice, or a null or empty price, takes the else branch. That branch
        // leaves usiValuePrice's text unchanged, so getShowPrice keeps returning the last price
        // set here.
        if (showPrice == true && !price.isNullOrEmpty()) {
            //价格展示 - (discountPrice值检验有效性)
            getCachedView(R.id.usiOnline)?.visibility = View.GONE
            getCachedView(R.id.usiValue)?.visibility = View.VISIBLE
            getCachedView(R.id.usiValuePrice)?.apply {
                this as TextView
                text = price
            }
        } else {
            getCachedView(R.id.usiOnline)?.visibility = View.VISIBLE
            getCachedView(R.id.usiValue)?.visibility = View.GONE
        }
        if (guideCardConfig?.hasDiscount() == true) {
            //折扣标识展示
            getCachedView(R.id.usiDiscountPop)?.apply {
                this as YppImageView
                visibility = View.VISIBLE
            }
            (getCachedView(R.id.usiDiscountPop) as YppImageView).loadResourceId(R.drawable.live_up_score_icon_dynamic_pop)
        } else {
            getCachedView(R.id.usiDiscountPop)?.apply {
                this as YppImageView
                visibility = View.GONE
            }
        }
    }

    fun hideDiscountPop() {
        getCachedView(R.id.usiDiscountPop)?.apply {
            this as YppImageView
            visibility = View.GONE
        }
    }

    /**
     * Returns an empty string when the price view is absent or its text is null.
     */
    fun getShowPrice(): String {
        return getCachedView(R.id.usiValuePrice)?.let {
                    it as TextView
                    it.text?.toString() ?: ""
                } ?: ""
    }

    /**
     * The map is created on first use. A null findViewById result is stored, but since get then
     * returns null, the lookup runs again on the next call.
     */
    fun getCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache?.get(resId)
        if (view == null) {
            view = findViewById(resId)
            viewCache?.put(resId, view)
        }
        return view
    }

}
