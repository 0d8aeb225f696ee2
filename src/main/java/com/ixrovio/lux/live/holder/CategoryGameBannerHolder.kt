/*
 * Binds a home-list row with two game-category banner images, taken from the first two entries of
 * the item's categorySecondInfoList. convert forwards to bindCategories. That method loads each
 * entry's icon into its own image view and gives each view a click listener. The listener routes
 * to the entry's scheme through ARouter and sends a click event whose bannerType is "1" for the
 * first image and "2" for the second. Rows with fewer than two entries are not touched, so a
 * recycled view keeps the images and listeners from its earlier bind.
 */
package com.ixrovio.lux.live.holder

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker

class CategoryGameBannerHolder : ItemViewDelegate<HomeItemInfo> {

    override fun getLayoutId(): Int {
        return R.layout.llux_game_room_category_item
    }

    /**
     * The cast does nothing, since the parameter already has that type. The AppMethodBeat i/o pair
     * uses the same id on entry and exit.
     */
    override fun convert(holder: BaseViewHolder, entity: HomeItemInfo?, position: Int) {
        AppMethodBeat.i(78525);
        bindCategories(holder, entity as HomeItemInfo?, position);
        AppMethodBeat.o(78525);
    }

    fun bindCategories(
        holder: BaseViewHolder,
        item: HomeItemInfo?,
        position: Int
    ) {
        // If the dispatcher reports the call as supported, binding is skipped before the trace
        // marker opens, so no matching o call is needed on this path.
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    holder, item, position
                ), this, false, 11722, 0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(78523);
        // Both index 0 and index 1 are read, so two entries are required. intOrZero turns a null
        // size into 0, so a null list also fails the check. Later entries are ignored: a list of
        // five shows only the first two.
        if (item?.categorySecondInfoList?.isNotEmpty() == true && intOrZero(item?.categorySecondInfoList?.size) >= 2) {
            val info1 = item?.categorySecondInfoList?.get(0)
            val info2 = item?.categorySecondInfoList?.get(1)

            // A missing icon is passed as an empty string through stringOrEmpty, not as null.
            holder.itemView.findViewById<YppImageView>(R.id.ivGameCategoryFirst).loadString(stringOrEmpty(info1?.icon))
            holder.itemView.findViewById<YppImageView>(R.id.ivGameCategorySecond).loadString(stringOrEmpty(info2?.icon))

            // info1 and info2 are captured when the row is bound. A later bind with two or more
            // entries replaces this listener with one tied to the new entries.
            holder.itemView.findViewById<YppImageView>(R.id.ivGameCategoryFirst).setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 11720, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(78518);
                    // A null scheme becomes an empty path through stringOrEmpty before ARouter
                    // builds the route. Navigation starts before the click event is tracked.
                    ARouter.getInstance().build(stringOrEmpty(info1?.scheme)).navigation()
                    YppTracker.trackClickWithParams(
                        "ElementId-87BEF37B",
                        "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d",
                        hashMapOf(
                            "bannerType" to "1"
                        )
                    )
                    AppMethodBeat.o(78518)
                }
            })

            // Same as the first listener, except for the entry it uses and the bannerType value it
            // sends.
            holder.itemView.findViewById<YppImageView>(R.id.ivGameCategorySecond).setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(it),
                            this,
                            false,
                            11721,
                            0
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(78521);
                    ARouter.getInstance().build(stringOrEmpty(info2?.scheme)).navigation()
                    YppTracker.trackClickWithParams(
                        "ElementId-87BEF37B",
                        "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d",
                        hashMapOf(
                            "bannerType" to "2"
                        )
                    )
                    AppMethodBeat.o(78521)
                }
            })
        }
        // Both branches reach this line, so it always closes the marker opened above.
        AppMethodBeat.o(78523);
    }

    companion object
}
