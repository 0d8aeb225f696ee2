/*
 * Shows a dialog announcing a new level, with its icon and an optional list of privileges.
 * newInstance packs the level data into the fragment arguments. initView2 later unpacks them into
 * the fields and binds the views through bindLevelInfo and PrivilegeListAdapter. Only after that
 * does it call adjustWindowHeight, which relies on privileges already being loaded. The close
 * button records a tracking click, unless isAnchorUid accepts LiveUserManager's uid5, and then
 * dismisses.
 */
package com.ixrovio.live.liveroom.dialogcontainer.levelup

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ScreenUtil

/**
 * @des 等级变化弹窗
 */
@PageId(name = "PageId-DF868G45")
class LiveLevelUpDialog : ManagedDialogFragment() {

    /**
     * These fields start with defaults and are overwritten from the arguments in initView2; if
     * arguments is null they keep these values.
     */
    private var vipFlag: Boolean = false
    private var vipLevel: Int = 0
    private var vipLevelIcon: String = ""
    private var privileges: ArrayList<CRoomUpdateUserMessage.PrivilegeInfo> = arrayListOf()

    override fun getLayoutId(): Int = R.layout.live_dialog_level_up

    override fun getDialogWidth(): Int = ScreenUtil.dp2px(270f)

    override fun initView2() {
        requireView().findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            // The tracked event carries the room's anchorUid from LiveRepository, not the id of
            // the user who clicked.
            val pamarams = mutableMapOf<String, String>(
                "anchorId" to LiveRepository.getInstance().anchorUid
            )
            val anchorUid = LiveUserManager.getInstance().uid5

            // The click is tracked only when isAnchorUid returns false for the uid5 value; dismiss
            // runs in both cases.
            if (!LiveRepository.getInstance().isAnchorUid(anchorUid)) {
                YppTracker.trackClickWithParams("ElementId-BD952G27", "PageId-DF868G45", pamarams)
            }
            dismiss()
        }
        // Without arguments the views stay unbound, but adjustWindowHeight still runs and returns
        // early because privileges is still empty.
        arguments?.run {
            vipFlag = getBoolean("vip_flag")
            vipLevel = getInt("vip_level")
            vipLevelIcon = getString("vip_level_icon", "")
            // A missing list becomes an empty one, so the later size and emptiness checks never
            // meet null.
            privileges = getParcelableArrayList("vip_level_privilege") ?: arrayListOf()
            bindLevelInfo()
        }
        adjustWindowHeight()
    }

    override fun getPriorityOverride(): Int? {
        return 6
    }

    /**
     * 权益超过两个时，按横竖屏调整窗口高度
     */
    private fun adjustWindowHeight() {
        // Two or fewer privileges leave the window height unchanged; for example, three privileges
        // give 300dp in landscape or 360dp in portrait.
        if (privileges.size <= 2) return
        if (isLandscape()) {
            dialog?.window?.attributes?.height = ScreenUtil.dp2px(300f)
        } else {
            dialog?.window?.attributes?.height = ScreenUtil.dp2px(360f)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindLevelInfo() {
        requireView().findViewById<TextView>(R.id.tvLevel).text = "恭喜您晋升 Lv $vipLevel !"
        requireView().findViewById<YppImageView>(R.id.ivLevel).loadString(vipLevelIcon)
        // The adapter is attached even when the list is empty; only visibility is switched below.
        requireView().findViewById<RecyclerView>(R.id.rlPrivilege).adapter = PrivilegeListAdapter(privileges)

        // The hint and the list always share one visibility, so the hint never appears without any
        // privileges.
        if (privileges.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tvPrivilegeHint).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rlPrivilege).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvPrivilegeHint).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rlPrivilege).visibility = View.GONE
        }
    }

    override fun windowAnimations(): Int {
        return R.style.LivePopupDialogAnimation
    }

    class PrivilegeListAdapter(data: ArrayList<CRoomUpdateUserMessage.PrivilegeInfo>) :
        BaseQuickAdapter<CRoomUpdateUserMessage.PrivilegeInfo, BaseViewHolder>(R.layout.live_item_privilege, data) {
        /**
         * Each row binds the icon, name and description of one privilege by delegating to
         * bindPrivilegeItem.
         */
        override fun convert(holder: BaseViewHolder, item: CRoomUpdateUserMessage.PrivilegeInfo?) {
            bindPrivilegeItem(holder!!, item)
        }

        /**
         * A null item sets null text on both labels, which a TextView shows as empty.
         */
        fun bindPrivilegeItem(holder: BaseViewHolder, item: CRoomUpdateUserMessage.PrivilegeInfo?) {
            holder.itemView.findViewById<YppImageView>(R.id.ivPrivilege).loadString(item?.icon)
            holder.itemView.findViewById<TextView>(R.id.tvPrivilege).text = item?.name
            holder.itemView.findViewById<TextView>(R.id.tvLevelHint).text = item?.desc
        }
    }


    companion object {
        /**
         * The keys written here must match the ones read in initView2; isAnchorLevel is stored
         * under vip_flag.
         */
        fun newInstance(isAnchorLevel: Boolean, level: Int, levelIcon: String, privilegeList: ArrayList<CRoomUpdateUserMessage.PrivilegeInfo>): LiveLevelUpDialog {
            val args = Bundle().apply {
                putBoolean("vip_flag", isAnchorLevel)
                putInt("vip_level", level)
                putString("vip_level_icon", levelIcon)
                putParcelableArrayList("vip_level_privilege", privilegeList)
            }
            return LiveLevelUpDialog().apply {
                arguments = args
            }
        }
    }
}
