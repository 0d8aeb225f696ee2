/*
 * Single-use action that writes one log line to the owner's helper text view. Each run flips the
 * helper's shared toggled flag, so consecutive lines end with alternating c and n markers. Nothing
 * is shown while logView is null.
 */
package com.ixrovio.streaming.pcprojection.floatwindow

class LogAction(
        private val owner: FloatWindowLogShow,
        private val log: String
) : () -> Unit {

    override fun invoke() {
        update()
    }

    // 每条日志切换一次标记，并把标记附在日志后显示
    private fun update() {
        val helper = owner.helper
        helper.toggled = !helper.toggled
        val toggleLog = if (helper.toggled) "c" else "n"
        helper.logView?.text = (log + " " + toggleLog)
    }
}
