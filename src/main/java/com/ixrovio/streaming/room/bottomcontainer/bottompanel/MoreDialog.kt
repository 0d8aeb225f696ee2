/*
 * Builds the entries of a live-room "more" panel on top of CommonMoreDialog and routes taps to a
 * host-supplied OnClickListener. The base class asks for entry lists through the get…Items
 * overrides. It reports taps through onItemClick with the entry's text key, so a key built in
 * getLiveItems or getPanelItems is acted on here only if a branch matches it. Mic state comes in
 * through setMicMuted and is read back through isEnabled when the mic entry is built. The host
 * calls setClickListener after newInstance; without a listener, handled taps still dismiss and
 * track but notify nobody.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel

import android.os.Bundle
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LiveEnterConfig
import com.ixrovio.streaming.R
import com.ixrovio.streaming.StreamingModule
import com.ixrovio.streaming.data.bean.MoreBean
import com.ixrovio.streaming.dialog.CommonMoreDialog
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

@PageId(name = "PageId-796F7GH4")
class MoreDialog : CommonMoreDialog() {

    /**
     * Nullable; every branch of onItemClick reaches it through ?.let, so a missing listener skips
     * only the callback.
     */
    private var clickListener: OnClickListener? = null

    /**
     * Dispatches on the display text of the tapped entry. Keys such as "翻转", "美颜", "分享" or "消息"
     * have no branch here and fall into the empty else.
     */
    override fun onItemClick(key: String?) {
        AppMethodBeat.i(76466)
        when (key) {
            "开麦中", "闭麦中" -> {
                clickListener?.let {
                    it.onMicToggled()
                }
                dismiss()
                YppTracker.trackClickLegacyMap("ElementId-DGAFB9F4", null)
            }
            "特效屏蔽" -> {
                clickListener?.let {
                    it.onEffectsHidden()
                }

                // The stored preference flips even when no listener is set.
                LivePreference.getInstance().toggleEffectsHidden()
                dismiss()
            }
            "音效" -> {
                // Here dismiss is requested before the listener runs, the reverse of the mic and
                // sticker branches.
                dismiss()
                clickListener?.let {
                    it.onSoundEffectClick()
                }
                YppTracker.trackClickLegacyMap("ElementId-FE5BFC2F", null)
            }
            "道具贴纸" -> {
                clickListener?.let {
                    it.onStickerClick()
                }
                dismiss()
            }
            "开播清晰度" -> {
                dismiss()
                clickListener?.let {
                    it.onQualityClick()
                }
            }
            else -> {

            }
        }

        AppMethodBeat.o(76466)
    }

    /**
     * Returns a new empty list on each call, so this subclass supplies no base entries.
     */
    override fun getBaseItems(): ArrayList<MoreBean> {
        AppMethodBeat.i(76462)
        var baseItems = ArrayList<MoreBean>()
        AppMethodBeat.o(76462)
        return baseItems
    }

    /**
     * Also a new empty list on each call.
     */
    override fun getSecondaryItems(): ArrayList<MoreBean> {
        AppMethodBeat.i(76461)
        var secondaryItems = ArrayList<MoreBean>()
        AppMethodBeat.o(76461)
        return secondaryItems
    }

    override fun getLiveItems(): ArrayList<MoreBean> {
        AppMethodBeat.i(76464)

        val liveItems = ArrayList<MoreBean>()
        // The mic entry is always first. While isEnabled() is true it gets the close icon and key
        // "闭麦中", otherwise the open icon and "开麦中"; onItemClick handles both keys in one branch.
        val bean = MoreBean(
            if (isEnabled()) R.string.stm_icfont_mic_close else R.string.stm_icfont_mic_open,
            if (isEnabled()) "闭麦中" else "开麦中"
        )
        liveItems.add(bean)
        // In video live, five camera entries follow the mic, for six in total. Any other live type
        // yields the mic entry alone.
        if (LiveRepository.instanceLazy.liveType == LiveType.VIDEO_LIVE.typeId) {
            liveItems.add(MoreBean(R.string.stm_icfont_lens_flips, "翻转"))
            liveItems.add(MoreBean(R.string.stm_icfont_beauty_face, "美颜"))
            liveItems.add(MoreBean(R.string.stm_icfont_mirror, "镜像"))
            liveItems.add(MoreBean(R.string.stm_icfont_stricker, "道具贴纸"))
            // A null saved quality still adds the entry, with its icon URL passed through
            // stringOrEmpty.
            val quality = StreamingModule.instance.getSavedQuality(PushStmType.instance.videoLiveTypeId)
            liveItems.add(
                MoreBean(
                    R.string.stm_icfont_chaoqing,
                    "开播清晰度",
                    false,
                    quality?.iconUrl.stringOrEmpty()
                )
            )
        }


        AppMethodBeat.o(76464)
        return liveItems
    }

    override fun getPanelItems(): ArrayList<MoreBean> {
        AppMethodBeat.i(76469)

        val panelItems = ArrayList<MoreBean>()

        // The message entry is omitted in Gaigai or MVP apps; otherwise the value of isShowMore()
        // is passed as its third argument.
        if (!CommonUtils.isGaigaiOrMvpApp()) {
            val hasMsgPanel = isShowMore()

            panelItems.add(MoreBean(R.string.stm_icfont_message, "消息", hasMsgPanel))
        }
        panelItems.add(MoreBean(R.string.stm_icfont_share, "分享"))
        panelItems.add(MoreBean(R.string.stm_icfont_helper_center, "帮助中心"))
        // The entry is added only when the config service exists and its URL is non-empty, because
        // TextUtils.isEmpty treats null as empty. It passes -1 for the icon font and supplies a
        // drawable instead. Example: outside Gaigai/MVP with both URLs set, the panel holds five
        // entries.
        if (!TextUtils.isEmpty(acquireService(LiveEnterConfig::class.java)?.spiritStoneMallUrl)) {
            panelItems.add(
                MoreBean(
                    -1,
                    "灵石商城",
                    iconDrawable = R.drawable.live_fairy_stone_store_more_icon
                )
            )
        }

        if (!TextUtils.isEmpty(acquireService(LiveEnterConfig::class.java)?.consumeLimitUrl)) {
            panelItems.add(
                MoreBean(
                    -1,
                    "理性消费助手",
                    iconDrawable = R.drawable.live_consume_limit_more_icon
                )
            )
        }
        AppMethodBeat.o(76469)
        return panelItems
    }

    fun setMicMuted(mute: Boolean) {
        AppMethodBeat.i(76460)
        // The flag goes straight to setEnabled. getLiveItems chooses the mic entry from isEnabled
        // on its next build.
        setEnabled(mute)
        AppMethodBeat.o(76460)
    }

    companion object {
        fun newInstance(show: Boolean): MoreDialog {
            AppMethodBeat.i(76451)
            val args = Bundle()
            // The flag is stored under "show" in the arguments Bundle, which Android keeps across
            // fragment recreation; this class never reads it.
            args.putBoolean("show", show)
            val fragment = MoreDialog()
            fragment.arguments = args
            AppMethodBeat.o(76451)
            return fragment
        }
    }

    fun setClickListener(listener: OnClickListener) {
        AppMethodBeat.i(76458)
        clickListener = listener
        AppMethodBeat.o(76458)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(76478)
        super.onDestroyView()
        AppMethodBeat.o(76478)
    }

    interface OnClickListener : CommonMoreDialog.CommonOnClickListener {
        /**
         * 屏蔽特效的点击
         */
        fun onEffectsHidden()

        /**
         * 音效点击
         */
        fun onSoundEffectClick()

        /**
         * 道具或贴纸
         */
        fun onStickerClick()

        /**
         * 麦克风开/闭
         */
        fun onMicToggled()

        /**
         * 开播清晰度
         */
        fun onQualityClick()
    }
}
