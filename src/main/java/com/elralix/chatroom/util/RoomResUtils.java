/*
 * Picks chat-room text colors and builds the styled prompt shown when admin rights are removed,
 * reading colors and strings through ResourceUtils.
 */
package com.elralix.chatroom.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;

import androidx.annotation.ColorInt;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.mivomex.common.util.SpanUtils;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.ScreenUtil;

public class RoomResUtils {
    /**
     * A 4dp gap converted to pixels once, when the class loads, and placed on both sides of the
     * host name.
     */
    private final static int spacing = ScreenUtil.dp2px(4f);

    @ColorInt
    public static int resolveTextColor(boolean isCommand, String color, boolean isText) {
        AppMethodBeat.i(9757);
        if (isCommand) {
            int bx = ResourceUtils.getColor(R.color.color_chat_room_command);
            AppMethodBeat.o(9757);
            return bx;
        }

        if (isText) {
            int i = Color.parseColor("#FFACF9FF");
            AppMethodBeat.o(9757);
            return i;
        }
        int a = ResourceUtils.colorFromString(color, Color.WHITE);
        AppMethodBeat.o(9757);
        return a;
    }

    @ColorInt
    public static int resolveTextColor(String color, boolean isText) {
        AppMethodBeat.i(9758);
        if (isText) {
            int i = Color.parseColor("#FFAAF4FF");
            AppMethodBeat.o(9758);
            return i;
        }
        int a = ResourceUtils.colorFromString(color, Color.WHITE);
        AppMethodBeat.o(9758);
        return a;
    }


    /**
     * 构建解除管理员提示文案
     */
    public static SpannableStringBuilder buildRelieveAdminText(String hostName) {
        AppMethodBeat.i(9759);
        // Builds the first string, a gap, the host name, a gap and the second string; the
        // blue_light color call comes right after the host name is appended.
        SpannableStringBuilder builder = new SpanUtils()
                .append(ResourceUtils.getString(R.string.relieve_admin_1))
                .appendSpace(spacing)
                .append(hostName).setForegroundColor(ResourceUtils.getColor(R.color.blue_light))
                .appendSpace(spacing)
                .append(ResourceUtils.getString(R.string.relieve_admin_2))
                .create();
        AppMethodBeat.o(9759);
        return builder;
    }
}
