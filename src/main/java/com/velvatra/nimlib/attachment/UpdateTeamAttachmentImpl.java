/*
 * Wraps the SDK team update notification and converts its team field identifiers from the SDK
 * TeamFieldEnum to the app TeamFieldEnum through ConvertUtils, both for the single field and for
 * the map of updated fields. Values pass through untouched; only keys are converted.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.velvatra.imservice.team.attachment.IUpdateTeamAttachment;
import com.velvatra.imservice.team.constant.TeamFieldEnum;
import com.velvatra.nimlib.utils.ConvertUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UpdateTeamAttachmentImpl extends NotificationAttachmentImpl<UpdateTeamAttachment> implements IUpdateTeamAttachment {

    public UpdateTeamAttachmentImpl(UpdateTeamAttachment attachment) {
        super(attachment);
    }

    @Override
    public Object getValue() {
        AppMethodBeat.i(28843);
        Object val = mAttachment == null ? null : mAttachment.getValue();
        AppMethodBeat.o(28843);
        return val;
    }

    @Override
    public TeamFieldEnum getField() {
        AppMethodBeat.i(28844);
        // A missing attachment returns null before any conversion is attempted.
        TeamFieldEnum field = mAttachment == null ? null : ConvertUtils.toTeamFieldEnum(mAttachment.getField());
        AppMethodBeat.o(28844);
        return field;
    }

    @Override
    public Map<TeamFieldEnum, Object> getUpdatedFields() {
        AppMethodBeat.i(28845);
        // Two separate null cases: no attachment, or no updated-field map from the SDK; both
        // return null rather than an empty map.
        if (mAttachment == null) {
            AppMethodBeat.o(28845);
            return null;
        }
        // Fully qualified because the simple name TeamFieldEnum refers to the app enum imported
        // above.
        Map<com.netease.nimlib.sdk.team.constant.TeamFieldEnum, Object> fieldEnumObjectMap = mAttachment.getUpdatedFields();
        if (fieldEnumObjectMap == null) {
            AppMethodBeat.o(28845);
            return null;
        }
        // Builds a new HashMap sized to the source, converting each SDK key and keeping its value.
        // For example, a source map with three entries gives three entries, unless two SDK keys
        // convert to the same app key, in which case the one iterated later overwrites the
        // earlier.
        Iterator<com.netease.nimlib.sdk.team.constant.TeamFieldEnum> iterator = fieldEnumObjectMap.keySet().iterator();
        Map<TeamFieldEnum, Object> returnMap = new HashMap<>(fieldEnumObjectMap.size());
        while (iterator.hasNext()) {
            com.netease.nimlib.sdk.team.constant.TeamFieldEnum nimTeamFieldEnum = iterator.next();
            TeamFieldEnum key = ConvertUtils.toTeamFieldEnum(nimTeamFieldEnum);
            Object value = fieldEnumObjectMap.get(nimTeamFieldEnum);
            returnMap.put(key, value);
        }
        AppMethodBeat.o(28845);
        return returnMap;
    }
}
