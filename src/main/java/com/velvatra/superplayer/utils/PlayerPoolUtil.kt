/*
 * Hands a player holder back to the live or VOD pool, chosen by the type of its inner player. An
 * optional tag lets a caller recycle a player only if that player matches the tag.
 */
package com.velvatra.superplayer.utils

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.superplayer.TencentLivePlayer
import com.velvatra.superplayer.TencentVodPlayer
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.YPPVodPlayerPool

object PlayerPoolUtil {

    fun removeFromPool(superPlayer: YPPSuperPlayer?, tag: String? = null): Boolean {
        AppMethodBeat.i(57991);
        if (superPlayer != null) {
            // A null or empty tag skips the check. Otherwise a player that does not match is left
            // alone and false is returned.
            if (!TextUtils.isEmpty(tag)) {
                if (!superPlayer.matchesTag(tag ?: "")) {
                    AppMethodBeat.o(57991);
                    return false
                }
            }
            // If the inner player is neither the live nor the VOD type, nothing is recycled, yet
            // true is still returned.
            val player = superPlayer.mPlayer;
            if (player is TencentLivePlayer) {
                YPPLivePlayerPool.getInstance().recycleSuperPlayer(superPlayer);
            } else if (player is TencentVodPlayer) {
                YPPVodPlayerPool.INSTANCE.recycleSuperPlayer(superPlayer);
            }
            AppMethodBeat.o(57991);
            return true
        }
        // Only a null holder reaches this path.
        AppMethodBeat.o(57991);
        return false
    }

}
