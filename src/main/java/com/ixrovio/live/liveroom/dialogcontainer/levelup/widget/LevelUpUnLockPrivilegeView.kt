/*
 * Shows the list of unlocked privileges. The view inflates its layout; bindPrivileges then sets a
 * PrivilegeListAdapter over the given list on the rlPrivilege RecyclerView, adds 12dp item spacing
 * and hides the list when it is empty. getCachedView supplies that RecyclerView.
 */
package com.ixrovio.live.liveroom.dialogcontainer.levelup.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.dialogcontainer.levelup.adapter.PrivilegeListAdapter
import com.velvatra.lux.utils.dp2px
import com.velvatra.lux.widget.filtertab.LuxItemDecoration

class LevelUpUnLockPrivilegeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * This is created lazily on the first getCachedView call.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * A view found by id is stored in the map, so later calls with the same id return it without
     * another findViewById.
     */
    fun getCachedView(viewId: Int): View? {
        var cacheView = viewCache ?: hashMapOf<Int, View>().also { viewCache = it }
        var view = cacheView[viewId]
        if (view == null) {
            view = findViewById(viewId)
            cacheView[viewId] = view
        }
        return view
    }

    init {
        inflate(context, R.layout.live_view_level_up_unlock_privilege, this)
    }

    /**
     * An empty list still gets an adapter and a decoration, but visibleOrGone(false) hides the
     * RecyclerView.
     */
    fun bindPrivileges(privilegeList: ArrayList<CRoomUpdateUserMessage.PrivilegeInfo>) {
        val adapter = PrivilegeListAdapter(privilegeList)
        (getCachedView(R.id.rlPrivilege) as RecyclerView).adapter = adapter
        (getCachedView(R.id.rlPrivilege) as RecyclerView).addItemDecoration(LuxItemDecoration(0, 12f.dp2px()))
        (getCachedView(R.id.rlPrivilege) as RecyclerView).visibleOrGone(privilegeList.isNotEmpty())
    }

    companion object
}
