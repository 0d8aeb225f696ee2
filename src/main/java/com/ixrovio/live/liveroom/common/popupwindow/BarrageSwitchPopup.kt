/*
 * A popup of four on/off rows for kinds of room messages, plus an "all" row that mirrors whether
 * all four rows are selected. The constructor flags seed the rows once in init, after the views
 * are found. Clicking a row flips its own state, recomputes the all row and reports the new value
 * to switchListener. Clicking the all row pushes its new state onto all four rows and fires all
 * four callbacks. After init the rows' menuSelected values are the only live state, because the
 * show* fields are read only during setup.
 */
package com.ixrovio.live.liveroom.common.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.view.SwitchMenuView
import com.velvatra.configservice.ConfigService
import com.velvatra.popup.BasePopupWindow

class BarrageSwitchPopup(
    context: Context,
    viewX: Int,
    entryMsg: Boolean,
    showSpeech: Boolean,
    showGiftAnimation: Boolean,
    showNobleBarrage: Boolean
) : BasePopupWindow(context) {
    /**
     * Read only by applyInitialSelections; later clicks change the rows, not these fields.
     */
    private var showEntryMsg: Boolean = entryMsg
    private var showSpeech: Boolean = showSpeech
    private var showGiftAnimation: Boolean = showGiftAnimation
    private var showNobleBarrage: Boolean = showNobleBarrage

    private val entryMsgMenu: SwitchMenuView
    private val speechMenu: SwitchMenuView
    private val nobleBarrageMenu: SwitchMenuView
    private val giftMenu: SwitchMenuView
    private val allMenu: SwitchMenuView

    /**
     * While this is null, clicks still change the rows but nobody is told.
     */
    var switchListener: OnSwitchListener? = null

    fun setOnSwitchListener(listener: OnSwitchListener?) {
        switchListener = listener
    }

    init {
        AppMethodBeat.i(61435)
        setPopupGravity(Gravity.TOP)
        setBackground(ColorDrawable(0x00ffffff))
        // Shifts the popup left by half of viewX with integer division, so viewX 201 gives an
        // offset of -100.
        setOffsetX(-(viewX / 2))

        //初始化各个开关
        entryMsgMenu = findViewById(R.id.menuEntryMsg)
        speechMenu = findViewById(R.id.menuSpeech)
        nobleBarrageMenu = findViewById(R.id.menuNobleBarrage)
        giftMenu = findViewById(R.id.menuGift)
        allMenu = findViewById(R.id.menuAll)

        //配置开关控制贵族弹幕显示
        nobleBarrageMenu.visibility =
                if (!ConfigService.getInstance().getBoolean("nobilitySwitch", false)) {
                    // A missing config key counts as false, so the noble row is hidden unless the
                    // flag is true.
                    View.GONE
                } else {
                    View.VISIBLE
                }

        //根据原始配置赋值
        applyInitialSelections()

        entryMsgMenu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(61420)
                entryMsgMenu.menuSelected = !entryMsgMenu.menuSelected
                // The all row is recomputed after the toggle so it reads the new state: with three
                // rows on, turning on the fourth turns the all row on.
                allMenu.menuSelected = isAllSwitchesOn
                switchListener?.onEntryMsgSwitched(entryMsgMenu.menuSelected)
                AppMethodBeat.o(61420)
            }
        })

        speechMenu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(61421)
                speechMenu.menuSelected = !speechMenu.menuSelected
                allMenu.menuSelected = isAllSwitchesOn
                switchListener?.onSpeechSwitched(speechMenu.menuSelected)
                AppMethodBeat.o(61421)
            }
        })

        nobleBarrageMenu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(61423)
                nobleBarrageMenu.menuSelected = !nobleBarrageMenu.menuSelected
                allMenu.menuSelected = isAllSwitchesOn
                switchListener?.onNobleBarrageSwitched(nobleBarrageMenu.menuSelected)
                AppMethodBeat.o(61423)
            }
        })

        giftMenu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(61425)
                giftMenu.menuSelected = !giftMenu.menuSelected
                allMenu.menuSelected = isAllSwitchesOn
                switchListener?.onGiftSwitched(giftMenu.menuSelected)
                AppMethodBeat.o(61425)
            }
        })

        allMenu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(61427)
                // Every row takes the new state before any callback runs, so listeners that read
                // the popup see a consistent set.
                allMenu.menuSelected = !allMenu.menuSelected
                giftMenu.menuSelected = allMenu.menuSelected
                entryMsgMenu.menuSelected = allMenu.menuSelected
                nobleBarrageMenu.menuSelected = allMenu.menuSelected
                speechMenu.menuSelected = allMenu.menuSelected
                // All four callbacks fire with the same value, including for rows that already had
                // it: from three on and one off, a click reports true four times.
                switchListener?.onEntryMsgSwitched(allMenu.menuSelected)
                switchListener?.onGiftSwitched(allMenu.menuSelected)
                switchListener?.onSpeechSwitched(allMenu.menuSelected)
                switchListener?.onNobleBarrageSwitched(allMenu.menuSelected)
                AppMethodBeat.o(61427)
            }
        })
        AppMethodBeat.o(61435)
    }

    /**
     * Supplies the layout that the findViewById calls in init read the switch rows from.
     */
    override fun createContentView(): View {
        AppMethodBeat.i(61433)
        val view = createPopupById(R.layout.live_layout_barrage_switch)
        AppMethodBeat.o(61433)
        return view
    }

    /**
     * 判断是否所有开关均开
     */
    private val isAllSwitchesOn: Boolean
        get() {
            AppMethodBeat.i(61438)
            val allOn = computeAllSelected()
            AppMethodBeat.o(61438)
            return allOn
        }

    private fun computeAllSelected(): Boolean {
        AppMethodBeat.i(61431)
        // The all row is not part of the check; only the four individual rows count.
        val allOn = entryMsgMenu.menuSelected && speechMenu.menuSelected && nobleBarrageMenu.menuSelected && giftMenu.menuSelected
        AppMethodBeat.o(61431)
        return allOn
    }

    /**
     * The all row is set last so it reflects the four rows: the flags true, true, false, true
     * leave it off.
     */
    private fun applyInitialSelections() {
        AppMethodBeat.i(61430)
        entryMsgMenu.menuSelected = showEntryMsg
        speechMenu.menuSelected = showSpeech
        nobleBarrageMenu.menuSelected = showNobleBarrage
        giftMenu.menuSelected = showGiftAnimation
        allMenu.menuSelected = computeAllSelected()
        AppMethodBeat.o(61430)
    }
}
