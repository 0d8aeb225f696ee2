/*
 * Renders the avatar card of the edit-profile list. `createViewHolder` stores the holder's child
 * views in `lateinit` fields and sizes the avatar container from the screen width. `bindEntity`
 * casts the entity and calls `bindAvatar`, which loads the image, registers the container click
 * and shows or hides the audit label. The view fields are shared by all the bind methods, so
 * `createViewHolder` must run before any binding. `cancelPending` removes whatever `Runnable` is
 * held in `pendingTask` from the handler.
 */
package com.ixrovio.usercenter.personal.edit.brickview

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.UserBasicInfoResponse
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.brick.core.BrickViewHolder
import com.velvatra.brick.core.brickview.BaseVerticalBrickView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.base.ScreenUtil

class EditUserAvatarBrickView(layoutResId: Int) : BaseVerticalBrickView<Any?>(layoutResId) {
    override fun bindEntity(entity: Any?, viewHolder: BrickViewHolder) {
        AppMethodBeat.i(80249)
        // The cast throws `ClassCastException` when the entity is null or not a
        // `UserBasicInfoResponse`.
        bindAvatar(entity as UserBasicInfoResponse, viewHolder)
        AppMethodBeat.o(80249)
    }

    /**
     * These hold the views of the most recently created holder. They are set in `createViewHolder`
     * and read by `bindAvatar` and `loadAvatar`, which throw if called first.
     */
    lateinit var rlPicAvatar: View
    lateinit var ivAvatar: YppImageView
    lateinit var tvAvatarAudit: TextView

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BrickViewHolder {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parent, viewType), this, false, 8836, 6)
        if (result.isSupported) {
            return result.result as BrickViewHolder
        }
        AppMethodBeat.i(80244)
        val viewHolder = super.createViewHolder(parent, viewType)
        rlPicAvatar = viewHolder.getChildView(R.id.rlPicAvatar)
        ivAvatar = viewHolder.getChildView(R.id.ivAvatar)
        tvAvatarAudit = viewHolder.getChildView(R.id.tvAvatarAudit)
        // `space` is two 21 dp margins. For example, on a 1080 px wide screen at density 3, 42 dp
        // is 126 px, so the height is (1080 − 126) / 2 = 477 px, using integer division.
        val space = 21 * 2
        val height = (ScreenUtil.getScreenWidth() - QMUIDisplayHelper.dpToPx(space)) / 2
        rlPicAvatar.layoutParams.height = height
        AppMethodBeat.o(80244)
        return viewHolder
    }

    /**
     * The no-argument `Handler` binds to the `Looper` of the thread that builds this view, so
     * construction needs a thread with a `Looper`.
     */
    private val handler = Handler()
    private var pendingTask: Runnable? = null

    fun bindAvatar(entity: UserBasicInfoResponse, viewHolder: BrickViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(entity, viewHolder), this, false, 8836, 7).isSupported) {
            return
        }
        AppMethodBeat.i(80246)
        loadAvatar(entity.avatar)
        viewHolder.bindChildClick(R.id.rlPicAvatar)
        // The label is shown only when `auditStatus` exists and its `avatar` field is 0. A null
        // status or any other value hides it, which also clears the state left by an earlier bind.
        if (entity.auditStatus != null && entity.auditStatus!!.avatar == 0) {
            tvAvatarAudit.visibility = View.VISIBLE
        } else {
            tvAvatarAudit.visibility = View.GONE
        }
        AppMethodBeat.o(80246)
    }

    fun cancelPending() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8836, 9).isSupported) {
            return
        }
        AppMethodBeat.i(80255)
        // Nothing happens when no task is held. The field is not cleared after removal.
        pendingTask?.let {
            handler.removeCallbacks(it)
        }
        AppMethodBeat.o(80255)
    }

    fun loadAvatar(avatarPath: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(avatarPath), this, false, 8836, 8).isSupported) {
            return
        }
        AppMethodBeat.i(80252)
        ivAvatar.visibility = View.VISIBLE
        // The 8 dp corner radius is converted to pixels before it is applied, and the path is
        // passed on as given, even if null.
        ivAvatar.setRadius(LuxScreenUtil.dpToPx(8f)).loadString(avatarPath)
        AppMethodBeat.o(80252)
    }
}
