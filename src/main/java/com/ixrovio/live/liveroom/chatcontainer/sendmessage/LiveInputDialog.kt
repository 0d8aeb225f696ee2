/*
 * A bottom-anchored chat input dialog. newInstance packs a hint, a reply target, an @ name, preset
 * content and a barrage flag into the fragment arguments, and setupViews reads them back.
 * setupViews fills the text box by priority and caps the text length: 20 when the noble switch is
 * selected, 30 when it is not. It then shows either a hot-word strip or a side area that dismisses
 * the dialog. Typed messages and hot-word taps both pass canSendBarrage before going to the
 * listener through onSendQuoted; in hot-word mode, onDismiss also hands the current draft to
 * onSendText.
 */
package com.ixrovio.live.liveroom.chatcontainer.sendmessage

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.adapter.HotWordsAdapter
import com.ixrovio.live.liveroom.common.data.bean.AccountInfo
import com.ixrovio.live.liveroom.common.data.bean.Noble
import com.ixrovio.live.liveroom.common.data.bean.NobleBarrageState
import com.ixrovio.live.liveroom.common.tools.MaxTextFilter
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.accountservice.AccountService
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class LiveInputDialog : BaseDialogFragment() {
    private var listener: InputDialogListener? = null

    private var hotWordsAdapter: HotWordsAdapter? = null
    /**
     * Set by applyInitialContent and passed as the reply target to onSendQuoted for typed
     * messages; hot-word taps pass null instead.
     */
    private var replied: String? = null
    /**
     * Stays true until applyInitialContent runs, and becomes false there when an @ name or reply
     * target was given; it picks the layout branch in setupViews and whether onDismiss reports the
     * draft.
     */
    private var showHotWords = true

    override fun getLayoutResId(): Int
        {
            AppMethodBeat.i(3025);
            val live_dialog_input = R.layout.live_dialog_input;
            AppMethodBeat.o(3025);
            return live_dialog_input;
        }

    override fun getGravity(): Int {
        AppMethodBeat.i(3025);
        AppMethodBeat.o(3025);
        return Gravity.BOTTOM;
    }

    override fun getDialogStyle(): Int {
        AppMethodBeat.i(3025);
        AppMethodBeat.o(3025);
        return DialogFragment.STYLE_NO_FRAME;
    }

    override fun getAnimationStyle(): Int {
        AppMethodBeat.i(3025);
        // Landscape gets its own slide animation; portrait keeps the base dialog's.
        val i = if (isLandscape()) R.style.InputBottomDialogAnimation else super.getAnimationStyle();
        AppMethodBeat.o(3025);
        return i;
    }

    override fun setupViews() {
        AppMethodBeat.i(3022);
        // Stops the keyboard from opening a full-screen extract editor, which would hide the
        // dialog in landscape.
        requireView().findViewById<AppCompatEditText>(R.id.edt_msg).setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // Must run before the hot-word branch further down, because it sets showHotWords.
        applyInitialContent(arguments?.getString(ARG_HINT)
                , arguments?.getString(ARG_REPLIED)
                , arguments?.getString(ARG_AT_NAME)
                , arguments?.getString(ARG_CONTENT))
        // The initial switch state comes from the barrage argument (false if missing), and the
        // length cap follows it: 20 when selected, 30 otherwise.
        requireView().findViewById<ImageView>(R.id.tvNobleSwitch).isSelected = arguments?.getBoolean(ARG_BARRAGE)?:false
        if(requireView().findViewById<ImageView>(R.id.tvNobleSwitch).isSelected){
            requireView().findViewById<AppCompatEditText>(R.id.edt_msg).filters = arrayOf(MaxTextFilter(20))
        }else{
            requireView().findViewById<AppCompatEditText>(R.id.edt_msg).filters = arrayOf(MaxTextFilter(30))
        }
        requireView().findViewById<TextView>(R.id.btn_send).setOnClickListener {
            AppMethodBeat.i(3017);
            submitMessage();
            if (LiveRepository.getInstance().isSelfAnchor()) {
                YppTracker.setElementId(it, "ElementId-A9A9H2F3");
            } else {
                YppTracker.setElementId(it, "ElementId-4239BCH5");
                YppTracker.addParam(it, "anchorId", LiveRepository.getInstance().getAnchorId());
            }
            AutoTrackerHelper.trackViewOnClick(it);
            AppMethodBeat.o(3017);
        }
        // The noble switch appears only when the remote flag is on and the user is not the anchor;
        // the left padding grows from 14 to 68 dp to make room for it.
        if(ConfigService.getInstance().getBoolean("nobilitySwitch", false) && !LiveRepository.getInstance().isSelfAnchor()){
            requireView().findViewById<ImageView>(R.id.tvNobleSwitch).visibility=View.VISIBLE
            requireView().findViewById<AppCompatEditText>(R.id.edt_msg).setPadding(LuxScreenUtil.dp2px(68f),LuxScreenUtil.dp2px(12f),LuxScreenUtil.dp2px(78f),LuxScreenUtil.dp2px(12f))
            val map = ArrayMap<String, String>()
            map["userId"] = AccountService.getInstance().getUserId()
            var level : String? = "0"
            Provider.acquire(Noble::class.java)?.let{
                if( it.level != 0){
                    level = it.level.toString()
                }
            }
            // level starts as "0" and is only ever replaced by a string, so the assertion cannot
            // throw; it stays "0" when no Noble is provided or its level is 0.
            map["nobleLevel"] = level!!
            YppTracker.trackEvent("ElementId-56D47234", "PageId-H89A69BG", map)
        }else{
            requireView().findViewById<ImageView>(R.id.tvNobleSwitch).visibility = View.GONE
            requireView().findViewById<AppCompatEditText>(R.id.edt_msg).setPadding(LuxScreenUtil.dp2px(14f),LuxScreenUtil.dp2px(12f),LuxScreenUtil.dp2px(78f),LuxScreenUtil.dp2px(12f))
        }
        requireView().findViewById<ImageView>(R.id.tvNobleSwitch).setOnClickListener {
            AppMethodBeat.i(3018);
            Provider.acquire(AccountInfo::class.java)?.let {
                val noble = it.noble
                if(noble != null){
                   // Only a noble whose level reaches barrageBoundary and whose status is 1 can
                   // flip the switch; anyone else closes the dialog, while the steps below still
                   // run on the unchanged state.
                   if (noble.level >= noble.barrageBoundary && noble.status == 1){
                       toggleBarrageSwitch()
                   }else{
                       dismiss()
                   }
                    if(requireView().findViewById<ImageView>(R.id.tvNobleSwitch).isSelected){
                        requireView().findViewById<AppCompatEditText>(R.id.edt_msg).hint = noble.remainBarragesDesc
                        // Turning the switch on with more than 20 characters trims the text to 20,
                        // so it fits the tighter filter, then puts the cursor at the end; for
                        // example, 25 characters become the first 20.
                        if( requireView().findViewById<AppCompatEditText>(R.id.edt_msg).text.toString().length > 20){
                            val chineseOnlyStr = truncateByCodePoints(
                                requireView().findViewById<AppCompatEditText>(R.id.edt_msg).text.toString(), 20)
                            requireView().findViewById<AppCompatEditText>(R.id.edt_msg).setText(chineseOnlyStr)
                            requireView().findViewById<AppCompatEditText>(R.id.edt_msg).setSelection(requireView().findViewById<AppCompatEditText>(R.id.edt_msg).text?.length ?: 0)
                        }
                        requireView().findViewById<AppCompatEditText>(R.id.edt_msg).filters = arrayOf(MaxTextFilter(20))
                    }else{
                        // Turning the switch off restores the 30 cap and the default hint for the
                        // live type.
                        requireView().findViewById<AppCompatEditText>(R.id.edt_msg).filters = arrayOf(MaxTextFilter(30))
                        updateHintText()
                    }
                    listener?.onSendNoble(noble,requireView().findViewById<ImageView>(R.id.tvNobleSwitch).isSelected)
                }
            }
            AutoTrackerHelper.trackViewOnClick(it);
            AppMethodBeat.o(3018);
        }
        // Landscape and reply/@ modes use a window of getDialogWidth by full height, with
        // touch_side closing the dialog; otherwise a horizontal hot-word list is filled from the
        // repository.
        if (isLandscape() || !showHotWords) {
            dialog?.window?.let {
                it.setLayout(getDialogWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            }
            requireView().findViewById<View>(R.id.touch_side).visibility=View.VISIBLE;
            requireView().findViewById<View>(R.id.touch_side).setOnClickListener {
                AppMethodBeat.i(3020);
                dismiss();
                AutoTrackerHelper.trackViewOnClick(it);
                AppMethodBeat.o(3020);
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_hot_word).visibility=View.VISIBLE;
            requireView().findViewById<RecyclerView>(R.id.rv_hot_word).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            hotWordsAdapter = HotWordsAdapter();
            requireView().findViewById<RecyclerView>(R.id.rv_hot_word).adapter = hotWordsAdapter;
            hotWordsAdapter?.setNewData(LiveRepository.getInstance().getHotWords());
            hotWordsAdapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                AppMethodBeat.i(3019);
                // A missing or non-LiveHotWord item yields "", which the empty check below
                // ignores.
                val text = (hotWordsAdapter?.getData()?.get(position) as? com.ixrovio.live.liveroom.common.data.bean.LiveHotWord)?.text ?: "";
                if (!TextUtils.isEmpty(text)) {
                    if(canSendBarrage()){
                        // Hot words are sent without a reply target.
                        listener?.onSendQuoted(null, text)
                        dismiss()
                    }else{
                        toggleBarrageSwitch()
                    }
                }
                AppMethodBeat.o(3019);
            })
        }
        // The keyboard opens after 100 ms; looking the view up again through the nullable view
        // means nothing happens if the view is destroyed before then.
        requireView().findViewById<AppCompatEditText>(R.id.edt_msg).postDelayed({
            AppMethodBeat.i(3021);
            view?.findViewById<AppCompatEditText>(R.id.edt_msg)?.let {
                KeyboardUtil.showKeyboard(it);
            }
            AppMethodBeat.o(3021);
        }, 100);
        AppMethodBeat.o(3022);
    }

    // 按码点截断，避免拆开代理对
    private fun truncateByCodePoints(input: String, maxChars: Int): String {
        AppMethodBeat.i(3023);
        // If the unit at maxChars-1 is a high surrogate, its low half would fall past the cut, so
        // the end moves back by one. Example: maxChars 20 with a high surrogate at index 19 keeps
        // 19 units. The input must be at least maxChars long; the only caller checks for more than
        // 20.
        val codePoints = input.codePointCount(0, if (Character.isHighSurrogate(input[maxChars - 1])) maxChars - 1 else maxChars)
        val endIndex = input.offsetByCodePoints(0, codePoints)
        val str = input.substring(0, endIndex)
        AppMethodBeat.o(3023);
        return str;
    }

    private fun toggleBarrageSwitch(){
        AppMethodBeat.i(3022);
        // Flips only the switch's selected state; callers decide whether the filter or hint change
        // too.
        requireView().findViewById<ImageView>(R.id.tvNobleSwitch).isSelected = !requireView().findViewById<ImageView>(R.id.tvNobleSwitch).isSelected
        AppMethodBeat.o(3022);
    }

    /**
     * Blocks sending only when the barrage state is open, a Noble is present and remainBarrages is
     * exactly 0. In that case it shows a toast, provides a closed NobleBarrageState, and returns
     * false so the caller flips the switch. If either value is missing, sending is allowed.
     */
    private fun canSendBarrage(): Boolean {
        AppMethodBeat.i(3024);
        val noble = Provider.acquire(Noble::class.java)
        val nobleBarrageState = Provider.acquire(NobleBarrageState::class.java)
        if(nobleBarrageState?.isOpen() == true && noble != null && noble.remainBarrages == 0){
            LuxToast.show("本月贵族弹幕已用完")
            Provider.provide(NobleBarrageState(false))
            AppMethodBeat.o(3024);
            return false;
        }
        AppMethodBeat.o(3024);
        return true;
    }

    override fun getDimAmount(): Float {
        return 0.1F
    }

    override fun onDestroyView() {
        AppMethodBeat.i(3022);
        super.onDestroyView();
        AppMethodBeat.o(3022);
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(3026);
        super.onDismiss(dialog);
        // This runs on every dismissal, including the one after a successful send, so the sent
        // text can be reported here as well.
        if (showHotWords) {
            // Passes null if the view is already gone.
            listener?.onSendText(view?.findViewById<AppCompatEditText>(R.id.edt_msg)?.text?.toString());
        }
        AppMethodBeat.o(3026);
    }

    fun setListener(listener: InputDialogListener?) {
        this.listener = listener;
    }

    /**
     * 初始化输入框内容，其优先级如下
     * 1.@指定用户 > 2.指定内容 > 3.指定提示语 > 4.默认提示语
     */
    private fun applyInitialContent(hint: String?, replied: String?, atName: String?, content: String?) {
        AppMethodBeat.i(3027);
        // Only null is tested for atName, so an empty @ name still wins, while content must be
        // non-empty. Example: when both atName and content are given, content is ignored. An empty
        // content falls through to the hint.
        when {
            atName != null -> {
                requireView().findViewById<AppCompatEditText>(R.id.edt_msg).setText(atName);
                requireView().findViewById<AppCompatEditText>(R.id.edt_msg).setSelection(atName.length);
            }
            !TextUtils.isEmpty(content) -> {
                requireView().findViewById<AppCompatEditText>(R.id.edt_msg).setText(content);
                requireView().findViewById<AppCompatEditText>(R.id.edt_msg).setSelection(content?.length ?: 0);
            }
            hint != null -> {
                requireView().findViewById<AppCompatEditText>(R.id.edt_msg).hint = hint;
                requireView().findViewById<AppCompatEditText>(R.id.edt_msg).setText("");
            }
            else -> {
                updateHintText()
            }
        }
        this.replied = replied;
        // Any non-null @ name or reply target turns off the hot words, which also switches the
        // dialog to the side-dismiss layout.
        this.showHotWords = atName == null && replied == null;
        AppMethodBeat.o(3027);
    }

    private fun submitMessage() {
        AppMethodBeat.i(3022);
        // An empty box sends nothing. When canSendBarrage refuses, the switch is flipped and the
        // dialog stays open with the text kept.
        val msg = requireView().findViewById<AppCompatEditText>(R.id.edt_msg)?.text.toString()
        if (!TextUtils.isEmpty(msg)) {
            if(canSendBarrage()){
                listener?.onSendQuoted(replied, msg)
                dismiss()
            }else{
                toggleBarrageSwitch()
            }
        }
        AppMethodBeat.o(3022);
    }

    private fun updateHintText() {
        AppMethodBeat.i(3022);
        // Video rooms and other live types get different default hints.
        if (LiveRepository.getInstance().getLiveTypeEnum().isVideo) {
            requireView().findViewById<AppCompatEditText>(R.id.edt_msg).setHint(R.string.live_msg_hint_text);
        } else {
            requireView().findViewById<AppCompatEditText>(R.id.edt_msg).setHint(R.string.live_say_something);
        }
        AppMethodBeat.o(3022);
    }

    companion object {
        private const val ARG_HINT = "hint"
        private const val ARG_REPLIED = "replied"
        private const val ARG_AT_NAME = "atName"
        private const val ARG_CONTENT = "content"
        private const val ARG_BARRAGE = "barrage"

        /**
         * barrage defaults to false; null strings are stored as null, so setupViews reads them
         * back as null.
         */
        fun newInstance(hint: String?, replied: String?, atName: String?, content: String?, barrage:Boolean = false): LiveInputDialog {
            AppMethodBeat.i(3015);

            return LiveInputDialog().also {
                it.arguments = Bundle().apply {
                    putString(ARG_HINT, hint)
                    putString(ARG_REPLIED, replied)
                    putString(ARG_AT_NAME, atName)
                    putString(ARG_CONTENT, content)
                    putBoolean(ARG_BARRAGE, barrage)
                }
            }.also {
                AppMethodBeat.o(3015);
            }
        }
    }

}
