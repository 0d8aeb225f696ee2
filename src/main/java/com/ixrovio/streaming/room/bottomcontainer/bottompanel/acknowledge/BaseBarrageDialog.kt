/*
 * Provides a bottom-anchored base dialog for adding or editing a barrage entry. Subclasses supply
 * the content view, title bar, input field, type, request parameters and entered text, and this
 * class wires them together. initView2 reads the optional "barrage_info" argument to choose add or
 * update mode, builds the title bar, and attaches a watcher that keeps the remaining-count label
 * and save colour in step with the input. Saving posts the parameters through
 * StreamApi.redactBarrage, and a non-null result becomes a BarrageInfo that is passed to the
 * registered callback before the dialog closes.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import com.ixrovio.baselive.extension.booleanOrDefault
import com.ixrovio.baselive.extension.charSequenceOrEmpty
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.widget.dialog.LuxAlertDialog

abstract class BaseBarrageDialog : ManagedDialogFragment() {
    private var barrageInfo: BarrageInfo? = null
    /**
     * Set only by readArguments; getTitleResId reads it, so it must be set before the title bar is
     * built.
     */
    private var redactState: RedactState = RedactState.ADD_BARRAGE
    /**
     * Kept so removeTextWatcher can detach the same instance that bindTextWatcher added.
     */
    private var textWatcher: TextWatcher? = null
    /**
     * Cleared after its first call, so at most one result reaches the caller.
     */
    private var resultCallback: ((BarrageInfo) -> Unit)? = null
    private val dialogHelper: BarrageDialogHelper = BarrageDialogHelper()

    open fun getContentView(): View? = null

    open fun getTitleBar(): BarrageTitleBar? = null

    open fun getInputEditText(): AppCompatEditText? = null

    open fun getBarrageType(): BarrageType = BarrageType.THANKS

    open fun getRequestParams(): MutableMap<String, Any> = mutableMapOf()

    /**
     * The limit is 30 characters: with 12 typed the label shows 18 in lux_c5, and with 30 typed it
     * shows 0 in lux_c42. The save text is lux_c5 while the input is null or empty and lux_c40
     * otherwise. requireView throws if the view does not exist yet.
     */
    open fun updateLengthHint(s: CharSequence?) {
        val inputLength = charSequenceOrEmpty(s).length.intOrZero()
        val hintColorRes = pickValue(inputLength == 30, R.color.lux_c42, R.color.lux_c5)
        // 剩余可输入字数
        requireView().findViewById<TextView>(R.id.tvBarrageDescLength).apply {
            setTextColor(ResourceUtil.getColor(hintColorRes))
            text = buildString {
                append(30 - inputLength)
            }
        }

        val btnSaveColor = ResourceUtil.getColor(pickValue(s.isNullOrEmpty(), R.color.lux_c5, R.color.lux_c40))
        getTitleBar()?.rightView?.setTextColor(btnSaveColor)
    }

    open fun submitBarrage() {
        val inputContent = getBarrageContent()
        // Empty content sends no request, so the dialog stays open.
        if (inputContent.isEmpty()) return

        val requestParams = getRequestParams().apply {
            put(BARRAGE_TYPE, getBarrageType().type)
            // In add mode the id is 0, so no id key is sent; only an existing entry's positive id
            // is included.
            getBarrageId().takeIf { it > 0 }?.let { put(BARRAGE_ID, it) }
        }

        addDisposable(StreamApi.redactBarrage(requestParams).subscribeWith(object : XxqResultSubscriber<BarrageRedactResult>() {
            override fun onSuccesses(t: BarrageRedactResult?) {
                // A null result leaves the dialog open and the callback unfired.
                t ?: return
                dispatchRedactResult(t)
            }
        }))
    }

    open fun getBarrageContent(): String = ""

    override fun getPriorityOverride(): Int = 2

    override fun getDimAmount(): Float = 0f

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun canceledOnTouchOutside(): Boolean = false

    open fun setResultCallback(resultCallBack: (barrageInfo: BarrageInfo) -> Unit) {
        resultCallback = resultCallBack
    }

    private fun applyContentPadding() {
        getContentView()?.easyRoundView(R.dimen.qb_px_16)
    }

    private fun readArguments() {
        barrageInfo = arguments?.getParcelable("barrage_info")
        // The mode depends only on whether the parcelable argument exists: no argument means add,
        // any argument means update.
        redactState = when (barrageInfo) {
            null -> RedactState.ADD_BARRAGE
            else -> RedactState.UPDATE_BARRAGE
        }
    }

    private fun bindTextWatcher() {
        val watcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateLengthHint(charSequenceOrEmpty(editable))
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        textWatcher = watcher
        getInputEditText()?.addTextChangedListener(watcher)
    }

    @StringRes
    fun getTitleResId(): Int {
        // True in add mode, which selects the "add" string over the "edit" one for both types.
        val isDuplicate = redactState == RedactState.ADD_BARRAGE
        return when (getBarrageType()) {
            BarrageType.THANKS -> pickValue(isDuplicate, R.string.stm_add_acknowledge_desc, R.string.stm_edit_acknowledge_desc)
            BarrageType.CUSTOM -> pickValue(isDuplicate, R.string.stm_add_custom_barrage, R.string.stm_edit_custom_barrage)
        }
    }

    private fun initTitleBar() {
        getTitleBar()?.apply {
            clear()
                .setLeftItem(BarrageTitleBar.Item().apply {
                    textRes = R.string.lux_cancel
                    colorRes = R.color.lux_c5
                    itemType = BarrageTitleBar.ItemType.TEXT
                })
                .setLeftClick {
                    // Cancel asks for confirmation first, and only the positive button dismisses.
                    showConfirmAlert(R.string.stm_cancel_custom_barrage_desc) {
                        dismiss()
                    }
                }
                .setCenterItem(BarrageTitleBar.Item().apply {
                    textRes = getTitleResId()
                })
                .setRightItem(BarrageTitleBar.Item().apply {
                    textRes = R.string.stm_save_custom_barrage
                    colorRes = R.color.lux_c40
                })
                .setRightClick { submitBarrage() }

        }
    }

    private fun dispatchRedactResult(redactResult: BarrageRedactResult) {
        // The interval comes from a fresh getRequestParams() call, not from the map that was
        // submitted, so it falls back to 0 unless that map holds an Int under "intervalTime".
        // THANKS entries always get status false, and CUSTOM entries get isStatusEnabled().
        val barrageInfo = BarrageInfo(
            interval = (getRequestParams()[BARRAGE_INTERVAL_TIME] as? Int).intOrZero(),
            status = if (getBarrageType() != BarrageType.CUSTOM) false else isStatusEnabled(),
            id = redactResult.id.intOrZero(),
            content = redactResult.content.stringOrEmpty()
        )
        resultCallback?.invoke(barrageInfo)
        resultCallback = null
        dismiss()
    }

    private fun getBarrageId(): Int = barrageInfo?.id.intOrZero()

    /**
     * Defaults to true when there is no entry or its status is missing.
     */
    open fun isStatusEnabled(): Boolean = barrageInfo?.status.booleanOrDefault(true)

    fun getBarrageInfo(): BarrageInfo? = barrageInfo

    fun getDialogHelper(): BarrageDialogHelper = dialogHelper

    /**
     * readArguments must run before initTitleBar because the centre title depends on redactState.
     */
    override fun initView2() {
        applyContentPadding()
        readArguments()
        initTitleBar()
        bindTextWatcher()
    }

    fun showConfirmAlert(@StringRes messageRes: Int, action: () -> Unit) {
        LuxAlertDialog.Builder(activity)
            .setMessage(ResourceUtil.getString(messageRes))
            .setPositiveButton(ResourceUtil.getString(R.string.lux_btn_confirm)) { _, _ -> action() }
            .setNegativeButton(ResourceUtil.getString(R.string.lux_cancel), null)
            .show()
    }

    override fun onDestroyView() {
        // The watcher is detached while the input view still exists, before the superclass tears
        // the view down.
        removeTextWatcher()
        super.onDestroyView()
    }

    private fun removeTextWatcher() {
        // If the subclass returns no input field here, the stored watcher is left in place.
        getInputEditText()?.let { editText ->
            textWatcher?.let {
                editText.removeTextChangedListener(it)
                textWatcher = null
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The helper is bound in onStart, when the dialog instance is available.
        dialogHelper.bindDialog(dialog)
    }

    companion object {
        private const val BARRAGE_TYPE = "type"
        private const val BARRAGE_ID = "id"
        private const val BARRAGE_INTERVAL_TIME = "intervalTime"
    }
}
