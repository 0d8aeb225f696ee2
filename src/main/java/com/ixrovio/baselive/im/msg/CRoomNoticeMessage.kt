/*
 * Renders a room notice as a system-colored chat line. build delegates to buildNotice, which sets
 * content and returns the same instance. Notices longer than 100 characters are cut down, and a
 * second line in a separate color points the reader to the notice button.
 */
package com.ixrovio.baselive.im.msg

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class CRoomNoticeMessage(roomNotice: String) : AbsCRoomMessage(-1) {

    /**
     * The setter runs only on later assignments, not on the constructor's initial value. Changing
     * roomNotice does not refresh content until build runs again.
     */
    var roomNotice = roomNotice
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 12826, 1).isSupported) {
                return
            }
            AppMethodBeat.i(32228)
            field = value
            AppMethodBeat.o(32228)
        }

    init {
        AppMethodBeat.i(32230)
        AppMethodBeat.o(32230)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        AppMethodBeat.i(32226)
        // build only delegates. A subclass or caller can call buildNotice directly and gets the
        // concrete type back.
        var msg = buildNotice(richFormat)
        AppMethodBeat.o(32226)
        return msg
    }

    fun buildNotice(richFormat: Boolean):CRoomNoticeMessage{
        val patchResult = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 12826, 0)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomNoticeMessage
        }
        AppMethodBeat.i(32224)
        // The richFormat argument has no effect on the output.
        this.richFormat = false
        val ssb = SpanUtils()
        // A 150-character notice shows its first 100 characters plus "..." and the hint line. A
        // notice of exactly 100 characters is shown whole.
        if (roomNotice.length > 100) {
            ssb.append(roomNotice.subSequence(0, 100).toString() + "...")
                    .setForegroundColor(LiveColorHelper.getSysMsgColor())
                    .append("\n")
                    .append("查看完整公告请点击左上角公告按钮")
                    .setForegroundColor(ResourceUtil.getColor(R.color.base_live_white70_color))
        } else {
            // Short notices get no hint line and use a single color.
            ssb.append(roomNotice)
                    .setForegroundColor(LiveColorHelper.getSysMsgColor())
        }

        content = ssb.create()
        AppMethodBeat.o(32224)
        return this
    }
}
