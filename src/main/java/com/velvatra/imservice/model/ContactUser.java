/*
 * Contact or recent-contact identity whose equality covers all five fields: version, accId,
 * avatar, nickname and ext. equals first asks PatchDispatcher and, when not handled, calls
 * AppMethodBeat.i before comparing fields and AppMethodBeat.o with the same id on each return.
 * hashCode mixes the same five fields.
 */
package com.velvatra.imservice.model;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * 联系人信息/最近联系人信息
 */
public class ContactUser {

    public long version; // 版本
    public String accId; // 用户id
    public String avatar; // 用户头像
    public String nickname; // 用户昵称

    public String ext; // 用户联系人扩展字段

    @Override
    public boolean equals(Object o) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{o}, this, false, 17913, 0);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(43973);
        if (this == o) {
            AppMethodBeat.o(43973);
            return true;
        }
        // The getClass comparison means an instance of a subclass never equals a plain
        // ContactUser, even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            AppMethodBeat.o(43973);
            return false;
        }

        ContactUser that = (ContactUser) o;

        // TextUtils.equals treats two null strings as equal, so contacts with no avatar on both
        // sides still match.
        boolean isEnquals = (version == that.version
                && TextUtils.equals(accId, that.accId)
                && TextUtils.equals(avatar, that.avatar)
                && TextUtils.equals(nickname, that.nickname)
                && TextUtils.equals(ext, that.ext));
        AppMethodBeat.o(43973);
        return isEnquals;
    }

    @Override
    public int hashCode() {
        // Folds the long's high 32 bits into the low ones; version 1 gives hash 1.
        int hash = (int) (version ^ (version >>> 32));
        // A null field adds 0; with version 1 and a null accId the hash becomes 31 * 1 + 0 = 31.
        hash = 31 * hash + (accId != null ? accId.hashCode() : 0);
        hash = 31 * hash + (avatar != null ? avatar.hashCode() : 0);
        hash = 31 * hash + (nickname != null ? nickname.hashCode() : 0);
        hash = 31 * hash + (ext != null ? ext.hashCode() : 0);
        return hash;
    }
}
