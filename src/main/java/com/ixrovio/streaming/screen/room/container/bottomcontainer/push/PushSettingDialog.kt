/*
 * A bottom-anchored dialog fragment with one master push switch and five category switches. Each
 * switch writes to HelperMsgSendPreference and mirrors into a PushFilterManager filter.
 * syncSwitches loads the master value from preferences and passes it to setSwitchesEnabled, which
 * enables or disables the category switches and sets their checked state from the stored flags.
 * Category storage is inverted: a checked switch stores its isSupport flag as false and enables
 * its named filter. Category listeners write only while their switch is enabled, so turning the
 * master off leaves the stored category flags untouched.
 */
package com.ixrovio.streaming.screen.room.container.bottomcontainer.push

import android.os.Bundle
import android.view.Gravity
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.ixrovio.streaming.screen.common.utils.data.HelperMsgSendPreference
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.widget.button.LuxSwitch

/**
 * 推送设置弹窗
 */

class PushSettingDialog : BaseDialogFragment() {

    override fun getDimAmount(): Float {
        return 0.1F
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_dialog_push_setting
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWindowFlags(): Int {
        return 2
    }

    override fun initView() {
        AppMethodBeat.i(99018)

        // This runs before any listener is attached, so the first sync only sets UI state and
        // writes nothing to preferences or filters.
        syncSwitches()

        requireView().findViewById<LuxSwitch>(R.id.swPushMessage)?.setOnCheckedChangeListener { _, isChecked ->
            AppMethodBeat.i(98993)
            HelperMsgSendPreference.instance.isSupportPushMessage = isChecked
            // The master and its filter are opposite: turning push on disables the "push" filter,
            // and turning it off enables it.
            PushFilterManager.getInstance().setFilterEnabled("push", !isChecked)
            setSwitchesEnabled(isChecked)
            AppMethodBeat.o(98993)
        }
        requireView().findViewById<LuxSwitch>(R.id.swFreeGiftMessage)?.setOnCheckedChangeListener { buttonView, isChecked ->
            AppMethodBeat.i(98997)
            // The isEnabled check separates user taps from the programmatic unchecking done by
            // setSwitchesEnabled(false); without it, turning the master off would overwrite every
            // category flag with true.
            if (buttonView.isEnabled) {
                // The stored value is the inverse of the switch, so checked stores false. The four
                // listeners below follow the same pattern with their own flag and filter key.
                HelperMsgSendPreference.instance.isSupportFreeGiftMessage = !isChecked
                PushFilterManager.getInstance().setFilterEnabled("freeGift", isChecked)
            }
            AppMethodBeat.o(98997)
        }
        requireView().findViewById<LuxSwitch>(R.id.swPaidGiftMessage)?.setOnCheckedChangeListener { buttonView, isChecked ->
            AppMethodBeat.i(99001)
            if (buttonView.isEnabled) {
                HelperMsgSendPreference.instance.isSupportPaidGiftMessage = !isChecked
                PushFilterManager.getInstance().setFilterEnabled("paidGift", isChecked)
            }
            AppMethodBeat.o(99001)
        }
        requireView().findViewById<LuxSwitch>(R.id.swInteractMessage)?.setOnCheckedChangeListener { buttonView, isChecked ->
            AppMethodBeat.i(99005)
            if (buttonView.isEnabled) {
                HelperMsgSendPreference.instance.isSupportInteractMessage = !isChecked
                PushFilterManager.getInstance().setFilterEnabled("interact", isChecked)
            }
            AppMethodBeat.o(99005)
        }
        requireView().findViewById<LuxSwitch>(R.id.swChatMessage)?.setOnCheckedChangeListener { buttonView, isChecked ->
            AppMethodBeat.i(99010)
            if (buttonView.isEnabled) {
                HelperMsgSendPreference.instance.isSupportChatMessage = !isChecked
                PushFilterManager.getInstance().setFilterEnabled("chat", isChecked)
            }
            AppMethodBeat.o(99010)
        }
        requireView().findViewById<LuxSwitch>(R.id.swEnterMessage)?.setOnCheckedChangeListener { buttonView, isChecked ->
            AppMethodBeat.i(99014)
            if (buttonView.isEnabled) {
                HelperMsgSendPreference.instance.isSupportEnterMessage = !isChecked
                PushFilterManager.getInstance().setFilterEnabled("enter", isChecked)
            }
            AppMethodBeat.o(99014)
        }

        AppMethodBeat.o(99018)
    }


    /**
     * 根据推送总开关启用或禁用各子开关，并同步其勾选状态
     */
    fun setSwitchesEnabled(enable: Boolean) {
        AppMethodBeat.i(99020)
        // Switches are enabled before their checked state is set, so any listener whose state
        // changes runs with isEnabled true and reapplies the stored flag to its filter. For
        // example, a stored isSupportFreeGiftMessage of false checks a previously unchecked
        // switch, writes false back and enables the "freeGift" filter.
        if (enable) {
            view?.findViewById<LuxSwitch?>(R.id.swFreeGiftMessage)?.isEnabled = true
            view?.findViewById<LuxSwitch?>(R.id.swPaidGiftMessage)?.isEnabled = true
            view?.findViewById<LuxSwitch?>(R.id.swInteractMessage)?.isEnabled = true
            view?.findViewById<LuxSwitch?>(R.id.swChatMessage)?.isEnabled = true
            view?.findViewById<LuxSwitch?>(R.id.swEnterMessage)?.isEnabled = true
            view?.findViewById<SwitchCompat?>(R.id.swFreeGiftMessage)?.isChecked = !HelperMsgSendPreference.instance.isSupportFreeGiftMessage
            view?.findViewById<SwitchCompat?>(R.id.swPaidGiftMessage)?.isChecked = !HelperMsgSendPreference.instance.isSupportPaidGiftMessage
            view?.findViewById<SwitchCompat?>(R.id.swInteractMessage)?.isChecked = !HelperMsgSendPreference.instance.isSupportInteractMessage
            view?.findViewById<SwitchCompat?>(R.id.swChatMessage)?.isChecked = !HelperMsgSendPreference.instance.isSupportChatMessage
            view?.findViewById<SwitchCompat?>(R.id.swEnterMessage)?.isChecked = !HelperMsgSendPreference.instance.isSupportEnterMessage
        } else {
            view?.findViewById<LuxSwitch?>(R.id.swFreeGiftMessage)?.isEnabled = false
            view?.findViewById<LuxSwitch?>(R.id.swPaidGiftMessage)?.isEnabled = false
            view?.findViewById<LuxSwitch?>(R.id.swInteractMessage)?.isEnabled = false
            view?.findViewById<LuxSwitch?>(R.id.swChatMessage)?.isEnabled = false
            view?.findViewById<LuxSwitch?>(R.id.swEnterMessage)?.isEnabled = false
            // These sub-switches are unchecked in code; they are already disabled here, so their
            // checked-change listeners write nothing back.
            view?.findViewById<SwitchCompat?>(R.id.swFreeGiftMessage)?.isChecked = false
            view?.findViewById<SwitchCompat?>(R.id.swPaidGiftMessage)?.isChecked = false
            view?.findViewById<SwitchCompat?>(R.id.swInteractMessage)?.isChecked = false
            view?.findViewById<SwitchCompat?>(R.id.swChatMessage)?.isChecked = false
            view?.findViewById<SwitchCompat?>(R.id.swEnterMessage)?.isChecked = false
        }
        AppMethodBeat.o(99020)
    }

    /**
     * 重新读取各开关状态并同步到 UI
     */
    fun refreshPushState() {
        AppMethodBeat.i(99024)
        // requireView inside syncSwitches throws when the fragment has no view, so this returns
        // early when not added and closes its trace marker on that path as well.
        if (!isAdded) {
            AppMethodBeat.o(99024)
            return
        }
        syncSwitches()
        AppMethodBeat.o(99024)
    }

    fun syncSwitches() {
        AppMethodBeat.i(99022)
        // When reached from refreshPushState the master listener is already attached, so a changed
        // value here writes the same flag back and runs setSwitchesEnabled once before the call
        // below.
        requireView().findViewById<SwitchCompat?>(R.id.swPushMessage)?.isChecked =
            HelperMsgSendPreference.instance.isSupportPushMessage
        val swPushMessage = requireView().findViewById<CompoundButton>(R.id.swPushMessage)
        // The switch is read back rather than the preference; both hold the same value at this
        // point.
        setSwitchesEnabled(swPushMessage.isChecked)
        AppMethodBeat.o(99022)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(99037)
        // Only trace markers wrap the default teardown.
        super.onDestroyView()
        AppMethodBeat.o(99037)
    }

    companion object {

        fun newInstance(): PushSettingDialog {
            AppMethodBeat.i(98990)
            val fragment = PushSettingDialog()
            // An empty Bundle is attached as arguments; nothing in this class reads from it.
            fragment.arguments = Bundle()

            AppMethodBeat.o(98990)
            return fragment
        }
    }


}
