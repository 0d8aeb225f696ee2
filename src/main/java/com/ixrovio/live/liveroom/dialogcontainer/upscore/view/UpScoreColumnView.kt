/*
 * Builds a card that promotes a carry service. It shows an avatar, a game icon, a game name, a row
 * of tag labels split by dividers, and either a price or a fixed text label. The constructor
 * inflates the layout, sets fonts and static images, and starts a nine-patch load. That
 * subscription is kept in a CompositeDisposable so detaching disposes it. bindCarryConfig fills
 * everything from one config, and it may be called again because it rebuilds the tag row each
 * time.
 */
package com.ixrovio.live.liveroom.dialogcontainer.upscore.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.dialogcontainer.upscore.config.UpScoreGuideCarrayConfig
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.numberToPx
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class UpScoreColumnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?= null
) : ConstraintLayout(context, attrs) {

    /**
     * Holds subscriptions started by this view. onDetachedFromWindow clears them.
     */
    private val disposables = CompositeDisposable()

    /**
     * Keeps the disposable with this view so it is released when the view is detached.
     */
    fun addDisposable(disposable: Disposable): Disposable {
        AppMethodBeat.i(81389)
        disposables.add(disposable)
        AppMethodBeat.o(81389)
        return disposable
    }

    init {
        AppMethodBeat.i(81392)
        // The layout must be inflated first, because every findViewById below depends on it.
        inflate(context, R.layout.live_view_up_score_column, this)

        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.upcArrow))
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.upcValueFont))

        DinFontUtils.applyDinFont(findViewById<TextView>(R.id.upcValuePrice))

        findViewById<YppImageView>(R.id.upcBg).setBackgroundResource(R.drawable.live_up_score_column_bg)
        findViewById<YppImageView>(R.id.upcAvatarBg).loadResourceId(R.drawable.live_up_score_column_avatar_bg)
        // The nine-patch is sized to the full screen width by 48dp. Its subscription is kept so
        // detaching cancels it. It is started only here, so it is not restarted after a reattach.
        addDisposable(
            ImageLoaderNew.displayNinePatchSize(
                R.drawable.live_up_score_column_next,
                findViewById<LinearLayout>(R.id.upcGoNext),
                LuxScreenUtil.getScreenWidth(),
                dpToPx(48f)
            )
        )
        AppMethodBeat.o(81392)
    }

    /**
     * Builds one tag label: 10dp, single line and ellipsized at the end. It fills the row's height
     * so the text centres vertically.
     */
    fun createTagView(tag: String): TextView {
        AppMethodBeat.i(81387)
        val view = TextView(context)
        view.includeFontPadding = false
        view.ellipsize = TextUtils.TruncateAt.END
        view.gravity = Gravity.CENTER_VERTICAL
        view.setSingleLine()
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        view.setTextColor(ResourceUtil.getColor(R.color.lux_c12_70))
        view.text = tag
        view.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        AppMethodBeat.o(81387)
        return view
    }

    /**
     * Builds an 11x11 divider that is centred in the tag row.
     */
    fun createDivider(): ImageView {
        AppMethodBeat.i(81388)
        val view = ImageView(context)
        view.setImageResource(R.drawable.live_upscore_divider_line)
        val params = LinearLayout.LayoutParams(
                numberToPx(11f),
                numberToPx(11f)
        )
        params.gravity = Gravity.CENTER
        view.layoutParams = params
        AppMethodBeat.o(81388)
        return view
    }

    @SuppressLint("SetTextI18n")
    fun bindCarryConfig(carryConfig: UpScoreGuideCarrayConfig) {
        AppMethodBeat.i(81385)

        val carryAvatar = findViewById<YppImageView>(R.id.upcAvatar).setRadius(dpToPx(6f))
        val carryBar = carryConfig.carryBar
        var portrayal = carryBar?.portrayal
        // Falls back to the anchor avatar when there is no carryBar or it has no portrayal.
        if (portrayal == null) {
            portrayal = LiveRepository.getInstanceLazy().getAnchorAvatar()
        }
        carryAvatar.loadString(portrayal)

        val carryGameImage = findViewById<YppImageView>(R.id.upcGameImage)
        carryGameImage.loadString(carryBar?.gameIcon)

        val carryGameName = findViewById<TextView>(R.id.upcGameName)
        // Shows gameDan when it is non-empty, and gameName otherwise.
        carryGameName.text = if (carryBar?.gameDan.isNullOrEmpty()) carryBar?.gameName.stringOrEmpty() else carryBar?.gameDan

        val parentView = findViewById<LinearLayout>(R.id.layGameDesc)
        // Clearing first stops a repeated bind from adding duplicate tags.
        parentView.removeAllViews()
        val tagsSize = carryBar?.bixinTags?.size.intOrZero()
        carryBar?.bixinTags?.forEachIndexed { idx, bixinTag ->
            parentView.addView(createTagView(bixinTag.labelText.stringOrEmpty()))
            // Adds dividers only between tags. For 3 tags tagsSize is 3, so dividers follow idx 0
            // and 1, giving tag, divider, tag, divider, tag.
            if (idx < tagsSize - 1) {
                parentView.addView(createDivider())
            }
        }
        findViewById<LinearLayout>(R.id.layGameDesc).visibleOrGone(carryBar?.bixinTags?.isNotEmpty().booleanOrFalse())
        val layoutParams = findViewById<YppImageView>(R.id.upcGameImage).layoutParams as? LayoutParams
        // With tags, the game image's bottom is anchored above the tag row. Without tags it is
        // anchored to the parent's bottom, since the row is GONE. Each branch clears the other
        // constraint so both are never set.
        if (carryBar?.bixinTags?.isNotEmpty().booleanOrFalse()) {
            layoutParams?.bottomToTop = R.id.layGameDesc
            layoutParams?.bottomToBottom = LayoutParams.UNSET
        } else {
            layoutParams?.bottomToTop = LayoutParams.UNSET
            layoutParams?.bottomToBottom = LayoutParams.PARENT_ID
        }

        findViewById<YppImageView>(R.id.upcPop).visibleOrGone(carryConfig.hasDiscount())
        // Prefers the discount price, then the regular price. If showPrice is false or neither
        // price is present, the price row is hidden and a fixed label is shown. For example, with
        // showPrice true, a discount but an empty discountPrice, and price "30", the second branch
        // shows "30".
        if (carryConfig.showPrice && carryConfig.hasDiscount() && !carryConfig.discountPrice.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.upcValue).visibility = View.VISIBLE
            findViewById<TextView>(R.id.upcValuePrice).text = carryConfig.discountPrice.toString()
            findViewById<FrameLayout>(R.id.upcText).visibility = View.GONE
        } else if (carryConfig.showPrice && !carryConfig.price.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.upcValue).visibility = View.VISIBLE
            findViewById<TextView>(R.id.upcValuePrice).text = carryConfig.price.toString()
            findViewById<FrameLayout>(R.id.upcText).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.upcValue).visibility = View.GONE
            findViewById<FrameLayout>(R.id.upcText).visibility = View.VISIBLE
            findViewById<TextView>(R.id.upcTextInfo).text = "去上分"
        }

        AppMethodBeat.o(81385)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(81390)
        super.onDetachedFromWindow()
        // clear disposes every tracked subscription but leaves the container usable for later
        // addDisposable calls.
        disposables.clear()
        AppMethodBeat.o(81390)
    }

}
