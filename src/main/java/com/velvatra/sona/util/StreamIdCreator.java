/*
 * Builds a user's stream id from the room id, a supplier letter, system info, the role and the
 * uid. It then forces the id to exactly 64 characters, padding with millisecond timestamp digits
 * or truncating.
 */
package com.velvatra.sona.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.sona.data.StreamSupplierEnum;
import com.velvatra.sona.data.entity.SonaRoomData;
import com.velvatra.sona.data.entity.UserData;
import com.velvatra.sona.plugin.config.AudioConfig;
import com.velvatra.sona.report.SonaReport;
import com.velvatra.sona.report.SonaReportEvent;

public class StreamIdCreator {

    /**
     * 创建streamId
     */
    public static String createStreamId(String role, SonaRoomData roomData, UserData userData) {
        // Delegates with no audio config, so both entry points share the same checks and length
        // rule.
        AppMethodBeat.i(87779);
        String str = createStreamIdWithConfig(role, roomData, userData, null);
        AppMethodBeat.o(87779);
        return str;
    }

    /**
     * 创建streamId，不足64位用时间戳补齐，超出则截断为64位
     */
    public static String createStreamIdWithConfig(String role, SonaRoomData roomData, UserData userData, @Nullable AudioConfig audioConfig) {
        AppMethodBeat.i(87782);
        // Any missing input returns null rather than throwing. That covers an empty role, a
        // missing supplier on roomData.streamConfig, or an empty userData.getUid().
        if (TextUtils.isEmpty(role)) {
            AppMethodBeat.o(87782);
            return null;
        }
        if (roomData == null || roomData.streamConfig == null || TextUtils.isEmpty(roomData.streamConfig.getSupplier())) {
            AppMethodBeat.o(87782);
            return null;
        }
        if (userData == null || TextUtils.isEmpty(userData.getUid())) {
            AppMethodBeat.o(87782);
            return null;
        }
        try {
            // The flag is the supplier's first character, except that the AGORA supplier name maps
            // to 'G'. For example, a supplier "xyz" gives 'x'.
            char flag = roomData.streamConfig.getSupplier().charAt(0);
            if (TextUtils.equals(roomData.streamConfig.getSupplier(), StreamSupplierEnum.AGORA.getSupplierName())) {
                flag = 'G';
            }
            // The layout is roomId_flag_4_1_systemInfo_role_uid_, and the trailing underscore
            // keeps the padding digits apart from the uid.
            String streamId = new StringBuilder()
                    .append(roomData.roomId)
                    .append("_")
                    .append(flag)
                    .append("_4_1_")
                    .append(EnvironmentService.getInstance().getSystemInfo())
                    .append("_")
                    .append(role)
                    .append("_")
                    .append(userData.getUid())
                    .append("_")
                    .toString();
            final int maxStreamIDLength = 64;
            // Example: a 40-character prefix gives len 24. A prefix of exactly 64 gives 0 and is
            // returned unchanged.
            int len = maxStreamIDLength - streamId.length();
            if (len > 0) {
                String nanoTimeStr = String.valueOf(System.currentTimeMillis());
                // Appends whole millisecond readings until at least len digits exist. For len 24,
                // two 13-digit readings give 26, which are cut to the first 24.
                while (nanoTimeStr.length() - len < 0) {
                    nanoTimeStr += System.currentTimeMillis();
                }
                streamId = streamId + nanoTimeStr.substring(0, len);
            } else if (len < 0) {
                // Keeps the first 64 characters, which can drop part of the uid or role.
                streamId = streamId.substring(0, maxStreamIDLength);
            }
            AppMethodBeat.o(87782);
            return streamId;
        } catch (Throwable throwable) {
            // Any failure while building, such as from getSystemInfo, is reported as an event and
            // returns null, just as the input checks do.
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .setCode(-32002)
                    .setContent(throwable.getMessage())
                    .setType(7)
                    .build();
            SonaReport.INSTANCE.report(event);
            AppMethodBeat.o(87782);
            return null;
        }
    }

}
