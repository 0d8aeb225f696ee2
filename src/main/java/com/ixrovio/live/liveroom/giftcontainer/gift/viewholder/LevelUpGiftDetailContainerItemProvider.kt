/*
 * Binds the container row of the level-up gift detail, which hosts a nested RecyclerView of
 * per-level items built from a GiftLevel. convert casts the entity to the banner bean and calls
 * bindBanner. bindBanner picks visibility and height, styles the row for the current orientation,
 * then calls buildItems to refill the shared items list and hands that list to one lazily created
 * LevelUpGiftDetailAdapter. The adapter and items live on the provider instance, so every row it
 * binds reuses them, and buildItems must run before setNewData for the adapter to see current
 * data.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.viewholder

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.baselive.extension.isVertical
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.adapter.LevelUpGiftDetailAdapter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftLevel
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftLevelDetail
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.LevelUpGiftDetailBannerItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.LevelUpGiftDetailMaxLevelItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.LevelUpGiftDetailNoProgressItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.LevelUpGiftDetailProgressItemBean
import com.ixrovio.live.liveroom.giftcontainer.gift.constants.GiftConstants
import com.ixrovio.live.liveroom.giftcontainer.gift.itemdecoration.FirstAndLastSpaceItemDecoration
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.dp2px
import com.velvatra.lux.widget.filtertab.LuxItemDecoration
import kotlinx.android.synthetic.main.live_item_level_up_gift_detail_container.view.*

class LevelUpGiftDetailContainerItemProvider : BaseItemProvider<MultiItemEntity, BaseViewHolder>() {

    override fun layout(): Int {
        return R.layout.live_item_level_up_gift_detail_container
    }

    override fun viewType(): Int {
        return 243
    }

    override fun convert(helper: BaseViewHolder?, data: MultiItemEntity?, position: Int) {
        AppMethodBeat.i(100570)
        // The non-null assertion throws if helper is null; casting to the nullable bean lets a
        // null data reach bindBanner, which then hides the row.
        this.bindBanner(helper!!, data as LevelUpGiftDetailBannerItemBean?, position)
        AppMethodBeat.o(100570)
    }

    // Created once on the first shown bind and reused for every later bind by this provider.
    private var adapter: LevelUpGiftDetailAdapter? = null
    // One list instance, cleared and refilled by buildItems and passed by reference to the
    // adapter, so each bind replaces what every attached RecyclerView shows.
    private val items = arrayListOf<MultiItemEntity>()

    private fun buildItems(giftLevel: GiftLevel, subLevels: List<GiftLevelDetail>?) {
        // When the dispatcher reports the call as supported, building is skipped and the previous
        // items stay in the list.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(giftLevel, subLevels), this, false, 6651, 1).isSupported) {
            return
        }
        AppMethodBeat.i(100571)
        // Clearing first keeps entries from an earlier bind from piling up.
        items.clear()

        //满级
        if (giftLevel.levelGiftStatus == 1) {
            // At levelGiftStatus 1 the list holds only this single entry, and sub-levels are
            // ignored.
            items.add(LevelUpGiftDetailMaxLevelItemBean())
        } else {
            // Null entries in subLevels are skipped by it?.also and produce no item.
            subLevels?.forEach {
                it?.also { levelGiftDetail ->
                    val nextLevel = giftLevel.nextLevel
                    val giftDetailCurrentLevel = levelGiftDetail.currentLevel
                    // Example: with nextLevel 3 and sub-levels at 2, 3 and 4, only the one at 3
                    // becomes a progress item; the others, and any with a null currentLevel,
                    // become no-progress items.
                    if (giftDetailCurrentLevel == null || nextLevel != giftDetailCurrentLevel) {
                        items.add(LevelUpGiftDetailNoProgressItemBean(levelGiftDetail))
                    } else {
                        // The flag is true only when subLevels has exactly one entry, with null
                        // entries counted by size.
                        items.add(LevelUpGiftDetailProgressItemBean(levelGiftDetail, subLevels.size == 1))
                    }
                }
            }
        }
        AppMethodBeat.o(100571)
    }

    fun bindBanner(helper: BaseViewHolder, data: LevelUpGiftDetailBannerItemBean?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, data, position), this, false, 6651, 0).isSupported) {
            return
        }
        AppMethodBeat.i(100569)
        // The row is shown when giftLevel exists and either has non-empty subLevels or
        // levelGiftStatus is 1; otherwise the else branch collapses it.
        val giftLevel = data?.giftLevel
        val subLevels = giftLevel?.subLevels
        //有子级、满级->显示
        if (giftLevel != null && (!subLevels.isNullOrEmpty() || giftLevel.levelGiftStatus == 1)) {
            //容器显示
            helper.itemView.visibleOrGone(true)
            // Base height is the status bar height plus 44dp; a shown activity image adds another
            // 44dp.
            var itemViewHeight = GiftConstants.statusBarHeight() + 44f.dp2px()
            //活动
            var hasActivity = false
            if (!giftLevel.activityImg.isNullOrEmpty()) {
                // Orientation here is read from the EnvironmentService context, while the colours
                // below read it from the item view's context.
                EnvironmentService.getInstance().context.let {
                    //竖版展示
                    if (it.isVertical()) {
                        helper.itemView.ivActivity.loadString(giftLevel.activityImg)
                        // The listener captures this giftLevel's activityLink, and each bind with
                        // an image replaces it.
                        helper.itemView.ivActivity.setOnClickListener {
                            AppMethodBeat.i(100568)
                            RouterUtils.navigate(giftLevel.activityLink)
                            AppMethodBeat.o(100568)
                        }
                        //活动显示隐藏
                        helper.itemView.ivActivity.visibleOrGone(true)
                        hasActivity = true
                        itemViewHeight += 44f.dp2px()//高度增加
                    }
                }
            }
            //无活动->隐藏
            if (!hasActivity) {
                // The explicit hide matters because a recycled view may still be visible from an
                // earlier bind.
                helper.itemView.ivActivity.visibleOrGone(false)
            }
            //背景颜色
            helper.itemView.context.also {
                if (it.isVertical()) {
                    // Portrait gets a solid background with rounded corners; landscape gets
                    // transparent backgrounds and no rounding call.
                    helper.itemView.layLevelUpGiftContainer.easyBackgroundRadius(color = R.color.live_111119)
                    helper.itemView.layLevelUpGiftContainer.easyRoundView(R.dimen.dp_16, 4)
                    helper.itemView.viewBg.easyBackgroundRadius(color = R.color.live_111119)
                } else {
                    helper.itemView.layLevelUpGiftContainer.easyBackgroundRadius(color = R.color.transparent)
                    helper.itemView.viewBg.easyBackgroundRadius(color = R.color.transparent)
                }
            }
            // The count check adds the two spacing decorations once per RecyclerView; without it
            // every rebind would stack more spacing.
            if (helper.itemView.rvLevelUpGift.itemDecorationCount == 0) {
                helper.itemView.rvLevelUpGift.addItemDecoration(LuxItemDecoration(0, 6f.dp2px()))
                helper.itemView.rvLevelUpGift.addItemDecoration(FirstAndLastSpaceItemDecoration(0, 8f.dp2px()))
            }
            // The computed height overrides the layout height on every shown bind.
            helper.itemView.layoutParams.height = itemViewHeight//设置容器高度
            this.buildItems(giftLevel, subLevels)
            if (adapter == null) {
                adapter = LevelUpGiftDetailAdapter()
            }
            // The shared adapter is attached only to a RecyclerView that has none, so one already
            // holding another adapter keeps it.
            if (helper.itemView.rvLevelUpGift.adapter == null) {
                helper.itemView.rvLevelUpGift.adapter = adapter
            }
            adapter?.setNewData(items)
        } else {
            helper.itemView.visibleOrGone(false)
            // Zero height as well as gone keeps the hidden row from taking space.
            helper.itemView.layoutParams.height = 0
        }
        AppMethodBeat.o(100569)
    }
}
