/*
 * Builds the SEI payload string. Each get serializes the current bean.body to JSON and pairs it
 * with a header holding the body length, a sequence number and a timestamp. The singleton keeps
 * record between calls so each payload can be compared with the previous one, and reset returns it
 * to the first-call path.
 */
package com.ixrovio.streaming.sei

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.data.bean.FlappybokeBean
import com.ixrovio.streaming.data.bean.SEIFlappyboke
import com.ixrovio.streaming.data.bean.SEIHeaderBean
import com.elralix.net.util.JsonUtil
import com.velvatra.sona.component.video.SEIProvider

object SEIFlappyBoke : SEIProvider {
    var bean = FlappybokeBean()
        set(value) {
            AppMethodBeat.i(1598)
            field = value
            AppMethodBeat.o(1598)
        }

    /**
     * Timestamp of the last header. It is read from the clock only on the first get after a reset
     * and then moves forward by 50 on each later call.
     */
    var lastTime = 0L

    /** 记录上次打包的对象 */
    var record: SEIFlappyboke? = null

    override fun get(): String {
        AppMethodBeat.i(1599)
        val res = if (null == record) {
            lastTime = System.currentTimeMillis()
            record = SEIFlappyboke()
            val json = JsonUtil.toJson(bean.body)
            // seed++ writes the current seed into the header and then increments it. The length is
            // the JSON string's character count.
            record?.h = SEIHeaderBean(
                1,
                0,
                0,
                0,
                json.length,
                seed++,
                lastTime
            )
            record?.b = JsonUtil.toJson(bean.body)
            JsonUtil.toJson(record)!!
        } else {
            val json = JsonUtil.toJson(bean.body)
            val length = json.length
            // Later timestamps do not come from the clock. A first call at 1000 is followed by
            // 1050, 1100 and so on, however much real time has passed.
            lastTime += 50
            record?.h = SEIHeaderBean(
                1,
                0,
                // 与上次内容相同则复用序号
                if (record?.b == json) 1 else {
                    seed++
                    0
                },
                0,
                length,
                seed,
                lastTime
            )
            record?.b = json
            JsonUtil.toJson(record)!!
        }
        AppMethodBeat.o(1599)
        return res
    }

    /**
     * Clearing record makes the next get restart timing and write a fresh header; bean.body
     * is cleared too.
     */
    override fun reset() {
        AppMethodBeat.i(1600)
        bean.body = null
        record = null
        AppMethodBeat.o(1600)
    }
}
