/*
 * Shows a dialog with first-recharge reward gifts and the recharged diamond count. Callers store
 * data with setGiftData and setReceiveClickListener. bindViews then reads those fields, picks a
 * layout by gift count and passes each gift, with a bag type, to bindBagItem. View lookups go
 * through a per-id cache that onDestroyView empties, so views from a destroyed hierarchy are not
 * reused.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.FirstRechargeRewardReturnGift
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.util.base.ScreenUtil

class FirstRechargeBagDialog : ManagedDialogFragment() {

    /**
     * Stays null until setGiftData runs. While it is null, bindViews fills no gift slots.
     */
    private var gifts: List<FirstRechargeRewardReturnGift>? = null
    private var diamondCount: Int? = null
    /**
     * Created lazily on the first findViewById call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var clickListener: View.OnClickListener? = null

    override fun getAnimationStyle(): Int {
        return R.style.MenuCenterDialogAnimation
    }

    override fun getGravity(): Int {
        return 3
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_first_recharge_one
    }

    /**
     * Reads the fields set by setGiftData and setReceiveClickListener, so those calls must come
     * before binding to take effect.
     */
    override fun bindViews() {
        (findViewById(R.id.receiveBnt) as TextView).setOnClickListener(clickListener)
        (findViewById(R.id.diamond) as TextView?)?.text = ("成功充值$diamondCount" + "钻石")
        // Only counts of 3 and 1 are handled. Any other count, including empty or null, leaves
        // every gift slot unbound. With three gifts, the first two use type 0 and the third uses
        // type 3, so none of them is resized.
        if (gifts?.size == 3) {
            (findViewById(R.id.bag68) as LinearLayout).visibility = View.VISIBLE
            bindBagItem(findViewById(R.id.bagLeft68) as ViewGroup, gifts?.get(0), 0)
            bindBagItem(findViewById(R.id.bagRight68) as ViewGroup, gifts?.get(1), 0)
            bindBagItem(findViewById(R.id.bagBottom) as ViewGroup, gifts?.get(2), 3)
        } else if (gifts?.size == 1) {
            (findViewById(R.id.bag68) as LinearLayout).visibility = View.GONE
            // A single gift goes to the bottom slot with type 1. That sets its image height to
            // 36dp and shows the come label.
            bindBagItem(findViewById(R.id.bagBottom) as ViewGroup, gifts?.get(0), 1)
        }
    }
    // bagType 1 and 2 resize the image and show the "come" label; other values keep the default layout
    private fun bindBagItem(
        viewGroup: ViewGroup,
        gift: FirstRechargeRewardReturnGift?,
        bagType: Int
    ) {
        if (gift != null) {

            // The count badge needs a positive amount, and the gift must be neither used nor of
            // giftType 1. For example, amount 5, isUsed 0 and giftType 2 shows "5".
            if ((gift.amount ?: 0) > 0) {
                if (gift.isUsed != 1 && gift.giftType != 1) {
                    val dot = viewGroup.findViewById<TextView>(R.id.dot)
                    dot.visibility = View.VISIBLE
                    dot.text = gift.amount.toString()
                }
            }
            // A null or zero duration leaves the tips view as the layout defines it. A duration of
            // 7 shows 7 followed by the day suffix.
            if ((gift.giftDuration ?: 0) > 0) {
                val tips = viewGroup.findViewById<TextView>(R.id.tips)
                val bg = context?.resources
                    ?.getDrawable(R.drawable.live_bg_recharge_part_bag_tip_radius)
                tips.background = bg
                tips.visibility = View.VISIBLE
                tips.text = (gift.giftDuration.toString() + "天")
            }
            val textView = viewGroup.findViewById<TextView>(R.id.content)
            textView.setTextColor(Color.BLACK)
            textView.text = gift.giftName
            if (gift.isUsed == 1) {
                val imageView2 = viewGroup.findViewById<ImageView>(R.id.tags)
                imageView2.visibility = View.VISIBLE
            }
            val imageView = viewGroup.findViewById<YppImageView>(R.id.image)
            val giftTips = viewGroup.findViewById<TextView>(R.id.come)
            when (bagType) {
                1 -> {
                    // If layoutParams is null, the safe call skips the height change, but the
                    // params are still assigned back.
                    val layoutParams = imageView.layoutParams
                    layoutParams?.height = ScreenUtil.dp2px(36f)
                    imageView.layoutParams = layoutParams
                    giftTips.visibility = View.VISIBLE
                }
                2 -> {
                    val layoutParams = imageView.layoutParams
                    layoutParams?.height = ScreenUtil.dp2px(54f)
                    imageView.layoutParams = layoutParams
                    giftTips.visibility = View.VISIBLE
                }
                else -> {
                }
            }
            // The picture loads for every non-null gift, whatever its bag type.
            imageView.load(gift.giftPicture)
        }
    }

    fun setGiftData(data: List<FirstRechargeRewardReturnGift>, diamondCount: Int) {
        this.gifts = data
        this.diamondCount = diamondCount
    }

    fun setReceiveClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }


    /**
     * Caches each lookup by id. A null result is stored too, but a null entry triggers a fresh
     * search, so a missing view is searched for again on every call.
     */
    override fun <T : View> findViewById(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val contentView = this.view ?: return null as T
            view = contentView.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view as T
    }

    /**
     * Clearing after super drops the cached references to destroyed views, so the next hierarchy
     * is looked up fresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
