package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.entity.HMUserInfo
import com.velvatra.hermes.db.entity.HUserInfoEntity

fun updateEntityFromInfo(entity: HUserInfoEntity, info: HMUserInfo): Boolean {
    AppMethodBeat.i(58606)
    val updated = applyUserInfoChanges(entity, info)
    AppMethodBeat.o(58606)
    return updated
}

/**
 * Merges only the fields that are set in userInfo and returns true if any field changed.
 */
private fun applyUserInfoChanges(entity: HUserInfoEntity, userInfo: HMUserInfo): Boolean {
    val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(entity, userInfo), null, true, 15139, 0)
    if (patchResult.isSupported) {
        // When the dispatcher handles the call, its result is returned in place of the merge.
        return patchResult.result as Boolean
    }
    AppMethodBeat.i(58604)
    var hasChanges = false

    // A null or empty nickname or avatar never overwrites the stored one.
    if (!userInfo.nickName.isNullOrEmpty() && entity.nickName != userInfo.nickName) {
        entity.nickName = userInfo.nickName
        hasChanges = true
    }

    // Remark names skip only null, so an empty string clears a remark.
    if (userInfo.remarkName != null && entity.remarkName != userInfo.remarkName) {
        entity.remarkName = userInfo.remarkName
        hasChanges = true
    }

    if (userInfo.groupRemarkName != null && entity.groupRemarkName != userInfo.groupRemarkName) {
        entity.groupRemarkName = userInfo.groupRemarkName
        hasChanges = true
    }

    if (!userInfo.avatar.isNullOrEmpty() && entity.avatar != userInfo.avatar) {
        entity.avatar = userInfo.avatar
        hasChanges = true
    }

    AppMethodBeat.o(58604)
    return hasChanges
}
