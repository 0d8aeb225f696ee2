/*
 * Fills one page of first-recharge rewards by inflating a fixed layout into this RelativeLayout
 * and binding reward slots from a FirstRechargeRewardUnit. bindRewards picks a slot group from the
 * id and passes each slot container and reward to bindGiftItem, which shows badge, tag, price and
 * image views inside that container. Every view lookup goes through findCachedView, which keeps
 * findViewById results in a lazily created map until clearViewCache empties it.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.FirstRechargeRewardGift
import com.ixrovio.live.liveroom.common.data.bean.FirstRechargeRewardUnit
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.util.base.ScreenUtil

class RechargePageView(context: Context?) : RelativeLayout(context) {
    private val pageView: View
    /**
     * Created on the first findCachedView call and maps view ids to the views found for them,
     * which may be null.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        AppMethodBeat.i(2646)
        // Inflated with a null parent, so the XML root's layout attributes are ignored, and
        // addView attaches it with this layout's default params.
        pageView = LayoutInflater.from(context).inflate(R.layout.live_first_recharge_page, null)
        addView(pageView)
        AppMethodBeat.o(2646)
    }

    fun bindRewards(id: Int, index: Int, data: FirstRechargeRewardUnit) {
        AppMethodBeat.i(2642)
        // Only index 0 is bound. Any other index, and any id other than 6, 68 or 298, leaves the
        // page unchanged.
        if (index == 0) {
            when (id) {
                // The rewards lists need at least 2 live entries and 1 chat entry here, because
                // get(n) throws on a shorter list. A null list gives a null item, which
                // bindGiftItem skips.
                6 -> {
                    findCachedView(R.id.liveGift6)!!.visibility = View.VISIBLE
                    findCachedView(R.id.liveChat6)!!.visibility = View.VISIBLE
                    bindGiftItem(findCachedView(R.id.gift6Left) as ViewGroup, data.liveRewards?.get(0))
                    bindGiftItem(findCachedView(R.id.gift6Right) as ViewGroup, data.liveRewards?.get(1), 1)
                    bindGiftItem(findCachedView(R.id.liveChat6) as ViewGroup, data.chatRewards?.get(0), 2)
                }
                // Uses four live rewards (indices 0 to 3) and three chat rewards (0 to 2). The
                // last slot in each group passes type 1 or 2 to enlarge its image.
                68, 298 -> {
                    findCachedView(R.id.liveGift68)!!.visibility = View.VISIBLE
                    findCachedView(R.id.liveChat68)!!.visibility = View.VISIBLE
                    bindGiftItem(findCachedView(R.id.gift68Left) as ViewGroup, data.liveRewards?.get(0))
                    bindGiftItem(findCachedView(R.id.gift68Middle) as ViewGroup, data.liveRewards?.get(1))
                    bindGiftItem(findCachedView(R.id.gift68Right) as ViewGroup, data.liveRewards?.get(2))
                    bindGiftItem(findCachedView(R.id.gift68Bottom) as ViewGroup, data.liveRewards?.get(3), 1)
                    bindGiftItem(findCachedView(R.id.chat68Left) as ViewGroup, data.chatRewards?.get(0))
                    bindGiftItem(findCachedView(R.id.chat68Right) as ViewGroup, data.chatRewards?.get(1))
                    bindGiftItem(findCachedView(R.id.chat68Bottom) as ViewGroup, data.chatRewards?.get(2), 2)
                }
            }
        }
        AppMethodBeat.o(2642)
    }

    fun setNote(noteStr: String) {
        AppMethodBeat.i(2643)
        val noteTv = findCachedView(R.id.note) as TextView?
        noteTv?.let {
            noteTv.text = noteStr
        }
        AppMethodBeat.o(2643)
    }

    /**
     * @param type 为 1 或 2 时调整图片高度并显示 come
     */
    private fun bindGiftItem(itemContainer: ViewGroup, item: FirstRechargeRewardGift?, type: Int = 0) {
        AppMethodBeat.i(2644)
        item?.let {
            // A null amount counts as 0, so the badge appears only for a positive amount on a gift
            // whose giftType is not 1. For example, amount 3 with giftType 0 shows "3".
            if (item.amount ?: 0 > 0 && item.giftType != 1) {
                itemContainer.findViewById<TextView>(R.id.dot).let {
                    it.visibility = View.VISIBLE
                    it.text = "${item.amount}"
                }
            }
            if (!TextUtils.isEmpty(item.giftTag)) {
                itemContainer.findViewById<TextView>(R.id.tips).let {
                    it.visibility = View.VISIBLE
                    it.text = "${item.giftTag}"
                }
            }
            // giftType 1 shows only a content text built from the amount, and every other type
            // shows the diamond icon and the totalPrice label. Nothing in this method hides a
            // view, so any view it does not make visible keeps its layout default.
            if (item.giftType != 1) {
                itemContainer.findViewById<ImageView>(R.id.diamond).let {
                    it.visibility = View.VISIBLE
                }
                itemContainer.findViewById<TextView>(R.id.price).let {
                    it.visibility = View.VISIBLE
                    it.text = "${item.totalPrice}"
                }
            } else {
                itemContainer.findViewById<TextView>(R.id.content).let {
                    it.text = "钻石*${item.amount}"
                }
            }
            // Type 1 makes the image 36dp high and type 2 makes it 54dp, and both show the come
            // label. Type 0 leaves both as laid out. The picture loads for every type.
            itemContainer.findViewById<YppImageView>(R.id.image).let { img ->
                itemContainer.findViewById<TextView>(R.id.come).let { come ->
                    when (type) {
                        1 -> {
                            img.layoutParams?.apply {
                                this.height = ScreenUtil.dp2px(36f)
                            }
                            // Reassigning the same params object makes the view request a new
                            // layout, so the changed height takes effect.
                            img.layoutParams = img.layoutParams
                            come.visibility = VISIBLE
                        }
                        2 -> {
                            img.layoutParams?.apply {
                                this.height = ScreenUtil.dp2px(54f)
                            }
                            img.layoutParams = img.layoutParams
                            come.visibility = VISIBLE
                        }
                    }
                }
                img.load(item.giftPicture)
            }
        }
        AppMethodBeat.o(2644)
    }

    fun findCachedView(id: Int): View? {
        AppMethodBeat.i(2647)
        // A failed lookup stores null, but because null counts as a miss, findViewById runs again
        // on the next call for that id.
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view: View? = (viewCache as HashMap<Int, View?>)[id]
        if (view == null) {
            view = findViewById(id)
            (viewCache as HashMap<Int, View?>)[id] = view
        }
        AppMethodBeat.o(2647)
        return view
    }

    /**
     * Empties the map but keeps it, so later calls query the view tree again.
     */
    fun clearViewCache() {
        AppMethodBeat.i(2648)
        if (viewCache != null) {
            (viewCache as HashMap<Int, View?>).clear()
        }
        AppMethodBeat.o(2648)
    }
}
