/*
 * Handles a failed gift reward: it first tells the panel the reward failed, then chooses a dialog
 * from the ApiException code. The status argument does not affect the outcome.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardStatus
import com.elralix.net.exception.ApiException

class RewardErrorBlock(private val panel: LiveGiftPanel) :
    (GiftRewardStatus, ApiException?) -> Unit {
    override fun invoke(status: GiftRewardStatus, e: ApiException?) {
        AppMethodBeat.i(5779)
        panel.onRewardFailed()
        // Code "8020" shows the count tip, whose confirm calls sendGiftWithCount(8020). Code
        // "8500" shows the balance text with traceEntry on, and its confirm resets level tips. Any
        // other code, or a null exception, shows no dialog.
        when (e?.code) {
            "8020" -> panel.rewardErrorDialog(R.string.live_reward_gift_count_tip) {
                AppMethodBeat.i(5774)
                panel.sendGiftWithCount(8020)
                AppMethodBeat.o(5774)
            }

            "8500" -> panel.rewardErrorDialog(R.string.live_balance_to_less_text, traceEntry = true) {
                AppMethodBeat.i(5776)
                panel.resetLevelTipsFromPanel()
                AppMethodBeat.o(5776)
            }
        }
        AppMethodBeat.o(5779)
    }

}
