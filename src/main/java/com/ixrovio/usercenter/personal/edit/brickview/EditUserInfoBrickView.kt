/*
 * Fills the profile-details card with five `UserInfoEditLayout` rows: nickname, gender, birthday,
 * area and signature. `bindEntity` casts the entity and calls `bindUserInfo`, which looks the rows
 * up on each bind, sets their body text and end labels and registers each row as a child click.
 * The nickname and signature end labels depend on `auditStatus`, and the gender arrow depends on
 * `editGenderTime`.
 */
package com.ixrovio.usercenter.personal.edit.brickview

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.UserBasicInfoResponse
import com.ixrovio.usercenter.personal.widget.UserInfoEditLayout
import com.mivomex.common.util.DateUtil
import com.mivomex.common.util.ViewUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.brick.core.BrickViewHolder
import com.velvatra.brick.core.brickview.BaseVerticalBrickView
import java.util.Date

class EditUserInfoBrickView(layoutId: Int) : BaseVerticalBrickView<Any?>(layoutId) {
    override fun bindEntity(entity: Any?, viewHolder: BrickViewHolder) {
        AppMethodBeat.i(80266)
        // The cast throws when the entity is null or not a `UserBasicInfoResponse`.
        bindUserInfo(entity as UserBasicInfoResponse, viewHolder)
        AppMethodBeat.o(80266)
    }

    fun bindUserInfo(entity: UserBasicInfoResponse, viewHolder: BrickViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(entity, viewHolder), this, false, 8837, 0).isSupported) {
            return
        }
        AppMethodBeat.i(80264)
        val nicknameLayout: UserInfoEditLayout = viewHolder.getChildView(R.id.yclNickname)
        val genderLayout: UserInfoEditLayout = viewHolder.getChildView(R.id.yclGender)
        val birthdayLayout: UserInfoEditLayout = viewHolder.getChildView(R.id.yclBirthday)
        val areaLayout: UserInfoEditLayout = viewHolder.getChildView(R.id.yclArea)
        val signLayout: UserInfoEditLayout = viewHolder.getChildView(R.id.yclSign)

        nicknameLayout.setBody(entity.username)
        genderLayout.setBody(ViewUtils.getGenderText(entity.gender))
        // `Date(long)` reads `birthday` as milliseconds since the epoch, and the result is
        // formatted as year-month-day.
        birthdayLayout.setBody(DateUtil.formatDate(Date(entity.birthday), "yyyy-MM-dd"))
        areaLayout.setBody(entity.city)
        signLayout.setBody(entity.signature)

        // The label text is set when the `name` audit field is 0. Otherwise it is set to an empty
        // string, which clears a label left by an earlier bind of a reused holder.
        if (entity.auditStatus != null && entity.auditStatus!!.name == 0) {
            nicknameLayout.setEnd("审核中")
        } else {
            nicknameLayout.setEnd("")
        }

        // Same rule as the nickname, but driven by the `sign` audit field.
        if (entity.auditStatus != null && entity.auditStatus!!.sign == 0) {
            signLayout.setEnd("审核中")
        } else {
            signLayout.setEnd("")
        }

        // The arrow shows only when `editGenderTime` is 1 or more; for example, 0 hides it and 2
        // shows it.
        genderLayout.setShowArrow(entity.editGenderTime >= 1)

        // All five rows are registered on every bind, so clicks are reported through the holder
        // whatever values were bound.
        viewHolder.bindChildClick(R.id.yclNickname)
        viewHolder.bindChildClick(R.id.yclGender)
        viewHolder.bindChildClick(R.id.yclBirthday)
        viewHolder.bindChildClick(R.id.yclArea)
        viewHolder.bindChildClick(R.id.yclSign)
        AppMethodBeat.o(80264)
    }
}
