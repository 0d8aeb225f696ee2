/*
 * A user-card panel that shows a user's gift honor, gift book, gift wall, pendant and weekly
 * showroom tiles with their counts. The constructor inflates the layout, sets a digit font on
 * every count label and loads a stretchable background into each tile once. refreshUI binds one
 * LiveGiftWallInfo. It hides the whole view on null, switches the optional tiles on or off, writes
 * the counts and installs click listeners that run the caller's block before navigating to that
 * tile's scheme. Analytics events go through YppTracker for exposure and for taps, and each
 * refreshUI call replaces the earlier listeners.
 */
package com.ixrovio.live.liveroom.dialogcontainer.usercard

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dp2px
import com.velvatra.lux.utils.dpToPx
import com.velvatra.tracker.YppTracker

/**
 * 礼物墙
 */
class LiveGiftWallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    init {
        inflate(context, R.layout.live_view_gift_wall_layout, this)
        DinFontUtils.setDinFont(findViewById(R.id.giftHonorCount))
        DinFontUtils.setDinFont(findViewById(R.id.tvGiftBookCompleteCount))
        DinFontUtils.setDinFont(findViewById(R.id.tvGiftWallLightenCount))
        DinFontUtils.setDinFont(findViewById(R.id.tvPendantLightenCount))
        DinFontUtils.setDinFont(findViewById(R.id.weekShowRoomCount))

        // All five tile backgrounds get the same corner value and the full screen width.
        val roundCorner = 56.dpToPx()
        val screenWidth = LuxScreenUtil.getScreenWidth()
        ImageLoaderNew.displayNinePatchSize(
            R.drawable.live_user_card_gift_honor_bg, findViewById(R.id.giftHonor),
            screenWidth, roundCorner
        )

        ImageLoaderNew.displayNinePatchSize(
            R.drawable.live_user_card_gift_book_bg, findViewById(R.id.clGiftBook),
            screenWidth, roundCorner
        )

        ImageLoaderNew.displayNinePatchSize(
            R.drawable.live_user_card_gift_wall_bg, findViewById(R.id.clGiftWall),
            screenWidth, roundCorner
        )

        ImageLoaderNew.displayNinePatchSize(
            R.drawable.live_user_card_gift_pendant_bg, findViewById(R.id.clPendant),
            screenWidth, roundCorner
        )

        ImageLoaderNew.displayNinePatchSize(
            R.drawable.live_user_card_gift_week_show_room_info_bg, findViewById(R.id.weekShowRoom),
            screenWidth, roundCorner
        )
    }

    /**
     * Writes into the given map and returns the same map. cardId falls back to an empty string
     * when info or its uid is null, and state is "1" only when the card's uid is the current user,
     * otherwise "2".
     */
    private fun fillUserExtMap(map: HashMap<String, String>, info: LiveGiftWallInfo?): HashMap<String, String> {
        map["anchorId"] = LiveRepository.instanceLazy.anchorUid
        map["cardId"] = info?.uid ?: ""
        map["state"] =
            if (LiveUserManager.getInstance().isCurrentUser(info?.uid)) "1" else "2"
        return map
    }

    /**
     * Tap event shared by the gift book and gift wall tiles, with callers passing enter "1" and
     * "2". A null giftWallInfo makes wallstate the text "null", because Kotlin's nullable toString
     * gives that.
     */
    private fun LiveGiftWallInfo.trackCardEnter(enter: String) {
        val params: MutableMap<String, String> = HashMap()
        params["cardId"] = uid.stringOrEmpty()
        params["enter"] = enter
        params["wallstate"] = giftWallInfo?.showType.toString()
        YppTracker.trackClickWithParams("ElementId-B82G7554", "PageId-3G37C887", params)
    }

    /**
     * Exposure event, sent once at the end of every non-null refreshUI call.
     */
    private fun LiveGiftWallInfo.trackCardExpose() {
        val params: MutableMap<String, String> = HashMap()
        params["anchorId"] = LiveRepository.instanceLazy.anchorUid
        params["cardId"] = this.uid.stringOrEmpty()
        params["state"] = if (this.uid.isCurrentUserId()) "1" else "2"
        params["wallstate"] = giftWallInfo?.showType.toString()
        YppTracker.trackClickWithParams("ElementId-23B3622C", "PageId-3G37C887", params)
    }

    @SuppressLint("SetTextI18n")
    fun refreshUI(backgroundUrl: LiveGiftWallInfo?, block: () -> Unit) {
        // Returning here leaves the children's text and listeners from any earlier bind untouched,
        // only hidden.
        if (backgroundUrl == null) {
            visibleOrGone(false)
            return
        }
        visibleOrGone(true)
        val honorPictorialInfo = backgroundUrl.honorPictorialInfo != null
        val pendantInfo = backgroundUrl.pendantInfo != null
        // Horizontal padding is 8dp when the honor or pendant tile is shown, otherwise 12dp. The
        // mixed Float/Int literals are why the type is Number.
        val marginLeftRight: Number = if (honorPictorialInfo || pendantInfo) 8f else 12
        val widthPixel = marginLeftRight.dp2px()
        setPadding(widthPixel, 0, widthPixel, 0)

        // The honor exposure event fires on every bind that carries honor info, not only the
        // first.
        if (honorPictorialInfo) {
            findViewById<ConstraintLayout>(R.id.giftHonor).visibility = VISIBLE
            YppTracker.trackClickWithParams(
                "ElementId-53E9GF38",
                "PageId-3G37C887",
                fillUserExtMap(hashMapOf(), backgroundUrl)
            )
            // The inner intOrZero handles the count itself, and the outer ?: 0 covers a missing
            // honorPictorialInfo.
            findViewById<TextView>(R.id.giftHonorCount)?.text =
                (backgroundUrl.honorPictorialInfo?.honorCount?.intOrZero() ?: 0).toString()
            findViewById<ConstraintLayout>(R.id.giftHonor)?.setOnClickListener {
                YppTracker.trackClickWithParams(
                    "ElementId-BFAH7CD7",
                    "PageId-3G37C887",
                    fillUserExtMap(hashMapOf(), backgroundUrl)
                )
                RouterUtils.navigate(backgroundUrl.honorPictorialInfo?.scheme)
            }
        } else {
            findViewById<ConstraintLayout>(R.id.giftHonor).visibility = GONE
        }

        // The weekly showroom tile replaces the gift book tile, so exactly one of the two is
        // visible. For example, lightCount 3 and totalCount 10 display "3/10".
        val weekShowRoomInfo = backgroundUrl.weekShowroomInfo
        if (weekShowRoomInfo != null) {
            findViewById<ConstraintLayout>(R.id.weekShowRoom).visibleOrGone(true)
            findViewById<ConstraintLayout>(R.id.clGiftBook).visibleOrGone(false)
            findViewById<TextView>(R.id.weekShowRoomCount)?.text =
                "${weekShowRoomInfo.lightCount.intOrZero()}/${weekShowRoomInfo.totalCount.intOrZero()}"
        } else {
            findViewById<ConstraintLayout>(R.id.weekShowRoom).visibleOrGone(false)
            findViewById<ConstraintLayout>(R.id.clGiftBook).visibleOrGone(true)
        }

        // This listener is installed even when the tile is hidden. It reads weekShowroomInfo at
        // tap time, and an empty or null scheme skips both block and navigation.
        findViewById<ConstraintLayout>(R.id.weekShowRoom)?.setOnClickListener {
            if (backgroundUrl.weekShowroomInfo?.scheme.isNullOrEmpty()) {
                return@setOnClickListener
            }
            block()
            RouterUtils.navigate(backgroundUrl.weekShowroomInfo?.scheme)
        }

        val pictorialInfo = backgroundUrl.pictorialInfo
        // A null pictorialInfo or a null lightCount both show "0".
        findViewById<TextView>(R.id.tvGiftBookCompleteCount)?.text =
            pictorialInfo?.lightCount?.toString() ?: "0"
        // The order is block, then navigation, then the tracking event. A tile with no scheme runs
        // none of the three.
        findViewById<ConstraintLayout>(R.id.clGiftBook)?.setOnClickListener {
            if (pictorialInfo?.scheme.isNullOrEmpty()) {
                return@setOnClickListener
            }
            block()
            RouterUtils.navigate(pictorialInfo?.scheme)
            backgroundUrl.trackCardEnter("1")
        }

        val giftWall = backgroundUrl.giftWallInfo
        // intOrZero is applied to a possibly null lightCount, so a missing giftWallInfo shows "0".
        findViewById<TextView>(R.id.tvGiftWallLightenCount)?.text =
            "${giftWall?.lightCount.intOrZero()}"
        findViewById<ConstraintLayout>(R.id.clGiftWall)?.setOnClickListener {
            if (giftWall?.scheme.isNullOrEmpty()) {
                return@setOnClickListener
            }
            block()
            RouterUtils.navigate(giftWall?.scheme)
            backgroundUrl.trackCardEnter("2")
        }
        // The Boolean from the earlier presence check decides visibility. Inside the branch, a
        // local val with the same name shadows it with the actual info object.
        if (pendantInfo) {
            findViewById<ConstraintLayout>(R.id.clPendant)?.visibleOrGone(true)
            val pendantInfo = backgroundUrl.pendantInfo
            findViewById<TextView>(R.id.tvPendantLightenCount)?.text =
                "${pendantInfo?.pendantCount ?: 0}"
            findViewById<ConstraintLayout>(R.id.clPendant)?.setOnClickListener {
                if (pendantInfo?.scheme.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                block()
                RouterUtils.navigate(pendantInfo?.scheme)
                // The last argument is "0" when the card belongs to the current user and "1"
                // otherwise, the reverse of the "1"/"2" state used in the map events.
                YppTracker.trackClickWithArgs(
                    "ElementId-24584EE6",
                    "PageId-3G37C887",
                    "view",
                    if (backgroundUrl.uid.isCurrentUserId()) "0" else "1"
                )
            }
        } else {
            findViewById<ConstraintLayout>(R.id.clPendant)?.visibleOrGone(false)
        }
        // Exposure is tracked after all tiles are bound, on every non-null refresh.
        backgroundUrl.trackCardExpose()
    }

}
