/*
 * Shows the game header: the anchor's avatar, a title chosen by whether the viewer is the anchor,
 * the game name, and a follow or fan-club button. bindHeaderInfo should run before
 * updateFollowState, because it stores the isAnchor flag that makes updateFollowState return
 * early. updateFollowState records panelFollowState and picks between a static follow background,
 * an asynchronously loaded follow APNG and a one-shot fan-club APNG.
 */
package com.ixrovio.livecommon.game.xbox.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.livecommon.R
import com.mivomex.common.util.ActivityUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.apng.APNGDrawableSubscribe
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.getString

class XboxHeaderInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Defaults to false, so follow updates made before bindHeaderInfo treat the viewer as not the
     * anchor.
     */
    private var isAnchor = false
    /**
     * Set to 0 after updateFollowState(show = true) and to 1 after show = false. The anchor's
     * early return leaves it unchanged.
     */
    var panelFollowState = 0
        private set

    init {
        View.inflate(context, R.layout.livecommon_xbox_game_header_info, this)
    }

    fun setGameName(gameName: String) {
        findViewById<TextView>(R.id.tvGameName).text = gameName
    }

    /**
     * Clears the label and loads the follow APNG asynchronously onto the button background.
     * Visibility is not touched, so the button appears only if it is already visible.
     */
    fun showFollowButton() {
        findViewById<TextView>(R.id.btnFollow).text = ""
        var resourceId = R.raw.livecommon_top_panel_follow
        EnvironmentService.getInstance().context.let { context ->
            APNGDrawable.fromResourceAsync(context, resourceId).subscribe(object : APNGDrawableSubscribe() {
                override fun onDrawableNext(apngDrawable: APNGDrawable?) {
                    super.onDrawableNext(apngDrawable)
                    if (apngDrawable != null) {
                        // The load finishes later, so the drawable is dropped if the hosting
                        // activity has been destroyed in the meantime.
                        if (ActivityUtils.isActivityDestroyed(getContext())) {
                            return
                        }
                        findViewById<TextView>(R.id.btnFollow)
                            .setBackgroundDrawable(apngDrawable)
                        apngDrawable.setLoopLimit(1)
                        apngDrawable.start()
                    }
                }
            })
        }
    }

    /**
     * Swaps the follow button for the fan-club image and plays its success animation once.
     */
    fun showJoinFanClubButton() {
        findViewById<TextView>(R.id.btnFollow).visibility = View.GONE
        findViewById<YppImageView>(R.id.btnJoinFanClub).visibility = View.VISIBLE
        findViewById<YppImageView>(R.id.btnJoinFanClub).setLoopCount(1)
            .loadResourceId(R.raw.livecommon_apng_top_panel_join_fans_success)
    }

    fun updateFollowState(show: Boolean, isUpdateRoomInfo: Boolean, isFans: Boolean) {
        // The anchor's own header never shows follow or fan club buttons
        if (isAnchor) {
            return
        }
        if (show) {
            // Clearing the background first drops any follow APNG left over from showFollowButton
            // before the static not-joined image is set.
            panelFollowState = 0
            findViewById<TextView>(R.id.btnFollow).text = ""
            findViewById<TextView>(R.id.btnFollow).background = null
            findViewById<TextView>(R.id.btnFollow).setBackgroundResource(R.drawable.livecommon_ic_top_not_join_fans_club)
            findViewById<TextView>(R.id.btnFollow).visibility = View.VISIBLE
            findViewById<YppImageView>(R.id.btnJoinFanClub).visibility = View.GONE
        } else {
            panelFollowState = 1
            // Example: show = false, isUpdateRoomInfo = true, isFans = false only reveals the
            // fan-club view without loading an animation. With isFans = true, the success
            // animation is loaded.
            if (isUpdateRoomInfo) {
                if (!isFans) {
                    findViewById<TextView>(R.id.btnFollow).visibility = View.GONE
                    findViewById<YppImageView>(R.id.btnJoinFanClub).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.btnFollow).visibility = View.GONE
                    showJoinFanClubButton()
                }
            } else if (!isFans) {
                showFollowButton()
            } else {
                findViewById<TextView>(R.id.btnFollow).visibility = View.GONE
                showJoinFanClubButton()
            }
        }
    }

    fun bindHeaderInfo(avatar: String, gameName: String, isAnchor: Boolean) {
        // Falls back to an empty title when getString returns null.
        val title = (if (isAnchor)
            getString(R.string.livecommon_xbox_header_title)
        else
            getString(R.string.livecommon_xbox_header_title_ta)) ?: ""

        findViewById<YppImageView>(R.id.ivAnchorAvatar)
            .setCircleType(1)
            .loadString(avatar)
        findViewById<YppImageView>(R.id.ivAnchorAvatar)
            .scaleType = ImageView.ScaleType.CENTER_CROP
        findViewById<TextView>(R.id.tvStateTitle).text = title
        findViewById<TextView>(R.id.tvGameName).text = gameName
        // Stored after the views are filled; later updateFollowState calls read it.
        this@XboxHeaderInfoView.isAnchor = isAnchor
    }

    /**
     * Setting this again replaces the earlier avatar click listener.
     */
    fun setAvatarClickBlock(block: () -> Unit) {
        findViewById<YppImageView>(R.id.ivAnchorAvatar).setOnClickListener { block() }
    }
}
