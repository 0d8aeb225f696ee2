/*
 * Binds gift entries into a grid of quarter-screen-width cells, laid out as two rows filled column
 * by column. Each cell is drawn by its kind: activity entries, free gifts with a countdown wave
 * view, locked gifts and ordinary priced gifts. convert does all the binding: it sizes the cell,
 * publishes guide anchor rects to ChatRoomDriver, highlights the gift that matches the
 * SelectedGiftModel, then fills in name, price, count and tag. Free gifts rely on two shared maps:
 * wave views cached by giftId across rebinds, and the holder last bound to each free-gift entry,
 * which refreshItem uses to push countdown updates into the live cell. releaseWaveViews detaches
 * and clears the cached wave views and empties that cache.
 */
package com.elralix.chatroom.main.gift

import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIDrawableHelper
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.present.PresentBasisInfo
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.SelectedGiftModel
import com.elralix.chatroom.main.gift.guide.PresentGuide2Anchor
import com.elralix.chatroom.main.gift.guide.PresentGuide4Anchor
import com.elralix.chatroom.main.gift.help.PresentAnimHelper
import com.elralix.chatroom.main.gift.view.WaveProgressView
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FormatUtils
import com.mivomex.common.SimpleSubscriber
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.base.ScreenUtil

/**
 * The data list may contain null entries; convert hides those cells instead of binding them.
 */
class PresentAdapter(data: List<PresentBasisInfo>) : BaseQuickAdapter<PresentBasisInfo, BaseViewHolder>(R.layout.item_room_gift, data) {

    /**
     * Loaded once per adapter from assets and applied to the price text of every cell bound.
     */
    private val typeface = Typeface.createFromAsset(EnvironmentService.getInstance().context.assets, "fonts/DINAlternate-Bold.ttf")

    /**
     * Maps each free-gift entry to the holder currently showing it. Keys are the entries
     * themselves, so lookups depend on PresentBasisInfo equality and hashing.
     */
    private val holderByInfo = hashMapOf<PresentBasisInfo, BaseViewHolder>()
    /**
     * Used both as the cell width and as the column step in computeItemOrigin; for example, a
     * 1080px-wide screen gives 270px cells.
     */
    private val itemWidth = ScreenUtil.getScreenWidth() / 4

    /**
     * Publishes a guide anchor for the guide-selected gift and one for a free gift. It does
     * nothing when the seat entry animation can't play, and it skips a type whose anchor is
     * already provided, so the first matching cell bound wins.
     */
    private fun showGuideAnchors(helper: BaseViewHolder, info: PresentBasisInfo?) {
        AppMethodBeat.i(12176);
        if (!PresentAnimHelper.canPlaySeatEntryAnim()) {
            AppMethodBeat.o(12176);
            return
        }
        // 独立的Item作为Anchor，不跟礼物的选中态绑定起来
        info?.let {
            val anchor2 = ChatRoomDriver.instance?.acquire(PresentGuide2Anchor::class.java)
            val anchor4 = ChatRoomDriver.instance?.acquire(PresentGuide4Anchor::class.java)
            if (it.localIsGuideSelect && anchor2 == null) {
                val itemOrigin = computeItemOrigin(helper)
                // The rect is inset 4dp on each side of the cell and spans the cell's full height,
                // in coordinates from computeItemOrigin rather than screen coordinates.
                val rect = Rect().apply {
                    set(itemOrigin[0] + LuxScreenUtil.dp2px(4f), itemOrigin[1],
                            itemOrigin[0] + helper.itemView.layoutParams.width - LuxScreenUtil.dp2px(4f), itemOrigin[1] + helper.itemView.layoutParams.height)
                }
                ChatRoomDriver.instance?.provide(PresentGuide2Anchor(rect))
            }
            if (it.isFreeGiftType() && anchor4 == null) {
                val itemOrigin = computeItemOrigin(helper)
                val rect = Rect().apply {
                    set(itemOrigin[0] + LuxScreenUtil.dp2px(4f), itemOrigin[1],
                            itemOrigin[0] + helper.itemView.layoutParams.width - LuxScreenUtil.dp2px(4f), itemOrigin[1] + helper.itemView.layoutParams.height)
                }
                ChatRoomDriver.instance?.provide(PresentGuide4Anchor(rect, it.giftTitle))
            }
        }
        AppMethodBeat.o(12176);
    }

    /**
     * Assumes two rows filled column by column: the column is position / 2, even positions sit at
     * y 0 and odd ones at y 100dp. For example, position 5 gives x = 2 * itemWidth and y = 100dp.
     */
    private fun computeItemOrigin(help: BaseViewHolder): IntArray {
        AppMethodBeat.i(12177);
        val itemOrigin = intArrayOf(
                (help.layoutPosition / 2) * itemWidth,
                chooseValue(help.layoutPosition % 2 == 0, 0, LuxScreenUtil.dp2px(100f)))
        AppMethodBeat.o(12177);
        return itemOrigin
    }

    override fun convert(helper: BaseViewHolder, info: PresentBasisInfo?) {
        AppMethodBeat.i(12176);
        // 设置宽度，4等分
        helper.itemView.run {
            layoutParams.width = itemWidth
            // The width is applied before this check, so a hidden null entry still takes up one
            // column.
            if (info == null) {
                visibility = View.GONE
                AppMethodBeat.o(12176);
                return
            } else {
                visibility = View.VISIBLE
            }
        }
        // The null case has already returned inside run; this lets the compiler see it.
        info ?: return

        showGuideAnchors(helper, info)

        val selector = helper.getView<View>(R.id.layoutSelector) as ConstraintLayout
        val tvPrice = helper.getView<View>(R.id.tvGiftPrice) as TextView
        val tvDiamond = helper.getView<View>(R.id.tvDiamond) as TextView
        val tvLock = helper.getView<View>(R.id.tvLock) as TextView
        val ivGift = helper.getView<View>(R.id.ivGift) as ImageView
        val layoutWaveLoading = helper.getView<View>(R.id.layoutWaveLoading) as ViewGroup
        // Records the gift this container was last bound to; the async image callback compares
        // against it so a recycled holder never receives another gift's wave view.
        layoutWaveLoading.tag = info.giftId

        tvPrice.typeface = typeface
        CommonUtils.applyIconTypeface(tvDiamond)
        CommonUtils.applyIconTypeface(tvLock)

        // Holders are recycled, so each bind starts from full opacity, price shown and lock
        // hidden; the branches below override these.
        setItemDimmed(helper, true)
        tvPrice.visibility = View.VISIBLE
        tvLock.visibility = View.GONE
        helper.setVisible(R.id.tvNew, info.isShowRedPoint())
        // 活动礼物
        if (info.isActivityType()) {
            val activityInfo = info.localActivityInfo
            ImageLoader.loadWithPlaceholderArgb(activityInfo?.linkIcon, ivGift, R.drawable.chatroom_img_gift_default)
            helper.setText(R.id.tvGiftName, info.localActivityInfo?.linkName)
            selector.isSelected = false
            tvDiamond.visibility = View.GONE
            tvPrice.visibility = View.GONE
            ivGift.visibility = View.VISIBLE
            layoutWaveLoading.removeAllViews()
            layoutWaveLoading.visibility = View.GONE
            helper.setVisible(R.id.tvCount, false)
            helper.setVisible(R.id.ivGiftTag, false)
            helper.setVisible(R.id.tvGiftHint, false)
            AppMethodBeat.o(12176);
            return
        }

        // 选中的礼物切换动画
        var selectedGift = ChatRoomDriver.instance?.container?.acquire(SelectedGiftModel::class.java)?.presentBasisInfo
        // Matches by giftId, then tabId, so the same gift shown on another tab stays unselected. A
        // selected free gift scales its wave container, other selected gifts scale the icon, and
        // unselected cells clear any animation left from a previous bind.
        if (info.giftId == selectedGift?.giftId) {
            if (info.tabId != selectedGift?.tabId) {
                selector.isSelected = false
                ivGift.clearAnimation()
                layoutWaveLoading.clearAnimation()
            } else {
                selector.isSelected = true
                var anim = AnimationUtils.loadAnimation(helper.context, R.anim.chatroom_present_click_scale)
                if (info.isFreeGiftType()) {
                    layoutWaveLoading.startAnimation(anim)
                } else {
                    ivGift.startAnimation(anim)
                }
            }
        } else {
            selector.isSelected = false
            ivGift.clearAnimation()
            layoutWaveLoading.clearAnimation()
        }

        if (info.isFreeGiftType()) {
            helper.setVisible(R.id.tvGiftHint, true)

            //hide gift img when free_gift, and show loading.
            ivGift.visibility = View.INVISIBLE
            layoutWaveLoading.visibility = View.VISIBLE

            layoutWaveLoading.removeAllViews()
            // On the first bind of a free gift the image loads asynchronously and a
            // WaveProgressView is created and cached by giftId; later binds reuse that cached
            // view.
            if (!mFreeWaveViewMap.containsKey(info.giftId)) {
                ImageLoader.loadDrawableFlowable(info.giftImg).subscribe(object : SimpleSubscriber<Drawable>() {
                    override fun onNext(giftDrawable: Drawable?) {
                        AppMethodBeat.i(12174);
                        val bitmap = QMUIDrawableHelper.drawableToBitmap(giftDrawable)
                        if (bitmap != null) {
                            // The view is cached even if the holder has meanwhile been rebound to
                            // another gift; it is then not attached, and the parent check below
                            // skips the countdown update.
                            mFreeWaveViewMap[info.giftId!!] = WaveProgressView(helper.itemView.context).also {
                                if (layoutWaveLoading.tag == info.giftId) {
                                    layoutWaveLoading.addView(it, waveLayoutParams)
                                }
                                it.setImgRes(bitmap)
                                if (it.parent === layoutWaveLoading) {
                                    updateCountDown(helper, info)
                                    it.requestLayout()
                                }
                            }
                        }
                        AppMethodBeat.o(12174);
                    }

                })
            } else {
                // Detaching from the previous container first is required because adding a view
                // that already has a parent throws IllegalStateException.
                mFreeWaveViewMap[info.giftId]?.let {
                    (it.parent as? ViewGroup)?.removeView(it)
                    layoutWaveLoading.addView(it, waveLayoutParams)
                    updateCountDown(helper, info)
                    it.requestLayout()
                }
            }
        } else {// gift icon
            ImageLoader.loadWithPlaceholderArgb(info.giftImg, ivGift, R.drawable.chatroom_img_gift_default)
            ivGift.visibility = View.VISIBLE
            helper.setVisible(R.id.tvGiftHint, false)
            layoutWaveLoading.visibility = View.GONE
            layoutWaveLoading.removeAllViews()
        }

        // Stock count and tag image are exclusive: the count shows when needShowCleanStock is
        // true, otherwise the tag shows if tagImg is non-empty.
        if (info.needShowCleanStock()) {//show count
            helper.setVisible(R.id.tvCount, true)
            helper.setText(R.id.tvCount, "${info.amount}")
            helper.setVisible(R.id.ivGiftTag, false)
        } else {
            helper.setVisible(R.id.tvCount, false)
            if (TextUtils.isEmpty(info.tagImg)) {
                helper.setVisible(R.id.ivGiftTag, false)
            } else {
                helper.setVisible(R.id.ivGiftTag, true)
                val tagView = helper.getView<ImageView>(R.id.ivGiftTag)
                ImageLoader.loadWithPlaceholderArgb(info.tagImg, tagView, R.drawable.chatroom_default_transparent_bg)
            }
        }

        // gift name
        if (info.amount == 0) {
            helper.setText(R.id.tvGiftName, info.giftTitle)
        } else {
            if (info.isDisplayTime() && !TextUtils.isEmpty(info.timeRemain)) {
                helper.setText(R.id.tvGiftName, info.timeRemain)
            } else if (!TextUtils.isEmpty(info.timeRemain) && selector.isSelected) {
                // 如果存在selected item 要显示剩余时间
                helper.setText(R.id.tvGiftName, info.timeRemain)
            } else {
                helper.setText(R.id.tvGiftName, info.giftTitle)
            }
        }

        // gift price
        if (info.isFreeGiftType() || info.isLocked()) {
            if (info.isFreeGiftType()) {// free count down
                // A recycled holder may still be mapped to its previous gift; dropping that
                // mapping keeps refreshItem for the old gift from writing into this cell.
                holderByInfo.values.removeAll { it === helper }
                holderByInfo[info] = helper
                tvDiamond.visibility = View.GONE
                tvPrice.visibility = View.GONE
            } else {
                // Locked gifts show their price with the diamond and lock icons, and the cell
                // drops to 0.6 alpha.
                if (info.isLocked()) {
                    helper.setText(R.id.tvGiftPrice, "${info.giftPrice}")
                    tvDiamond.visibility = View.VISIBLE
                    tvLock.visibility = View.VISIBLE
                    setItemDimmed(helper, false)
                }
            }
        } else {
            helper.setText(R.id.tvGiftPrice, "${info.giftPrice}".toString())
            tvDiamond.visibility = View.VISIBLE
        }

        // noble experience card special case
        if (info.isNobleExperienceCard()) {
            tvDiamond.visibility = View.GONE
            tvPrice.visibility = View.VISIBLE
            tvPrice.typeface = null
            tvPrice.text = info.timeRemain
            helper.setText(R.id.tvGiftName, info.giftTitle)
            if (info.amount > 0) {
                helper.setText(R.id.tvCount, "${info.amount}")
                helper.setVisible(R.id.tvCount, true)
            } else {
                helper.setVisible(R.id.tvCount, false)
            }
        }
        AppMethodBeat.o(12176);
    }

    /**
     * Updates only a free-gift entry that is still mapped to a holder; any other entry, including
     * null, is ignored.
     */
    fun refreshItem(info: PresentBasisInfo?) {
        AppMethodBeat.i(12179);
        holderByInfo[info]?.let {
            updateCountDown(it, info)
        }
        AppMethodBeat.o(12179);
    }

    // icon+wave
    private val mFreeWaveViewMap = hashMapOf<String, WaveProgressView>()
    private val waveLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    private fun updateCountDown(holder: BaseViewHolder, info: PresentBasisInfo?) {
        AppMethodBeat.i(12176);
        if (info != null) {
            val countDownSec = info.countDown
            val layoutWaveLoading = holder.getView<View>(R.id.layoutWaveLoading) as ViewGroup
            // Only child 0 is checked; until the async image load has attached a wave view the
            // container is empty and nothing updates.
            val waveView = if (layoutWaveLoading.childCount != 0) layoutWaveLoading.getChildAt(0) as? WaveProgressView else null
            if (waveView != null) {
                if (countDownSec > 0) {
                    holder.setVisible(R.id.tvCount, false)
                    holder.setText(R.id.tvGiftHint, "免费礼物")
                    // Pads the scale so the wave is never empty or full: max = 1.6 * total and
                    // progress = 0.34 * total + elapsed. For total 100s with 40s left, max is 160
                    // and progress is 34 + 60 = 94; progress runs from 34 at the start to 134 at
                    // the end.
                    val dMaxPaddingSecs = info.countDownTotal * 0.2f
                    waveView.setMax(info.countDownTotal + dMaxPaddingSecs * 3)
                    waveView.setProgress(dMaxPaddingSecs * 1.7f + info.countDownTotal - info.countDown)
                    waveView.startAnimation()
                } else {
                    // Once the countdown reaches zero the hint changes, the count appears and the
                    // wave stops.
                    holder.setText(R.id.tvGiftHint, "可免费赠送")
                    holder.setText(R.id.tvCount, "${info.amount}")
                    holder.setVisible(R.id.tvCount, true)
                    waveView.stopAnimation()
                }
                // The wave's text is blank once countDown is 0 or below.
                waveView.setText(if (info.countDown > 0) FormatUtils.formatDurationShort(info.countDown) else "")
            }
        }
        AppMethodBeat.o(12176);
    }

    /**
     * lighted true sets layoutAlpha to 1, and false sets it to 0.6.
     */
    private fun setItemDimmed(holder: BaseViewHolder, lighted: Boolean) {
        AppMethodBeat.i(12180);
        val layoutAlpha = holder.getView<View>(R.id.layoutAlpha)
        layoutAlpha.alpha = chooseValue(lighted, 1f, 0.6f)
        AppMethodBeat.o(12180);
    }


    /**
     * Detaches each cached wave view and clears its image, then empties the cache; later binds of
     * free gifts reload their images and create new views.
     */
    fun releaseWaveViews() {
        AppMethodBeat.i(12181);
        mFreeWaveViewMap.values.forEach {
            (it.parent as? ViewGroup)?.removeView(it)
            it.clearImgRes()
        }
        mFreeWaveViewMap.clear()
        AppMethodBeat.o(12181);
    }

}
