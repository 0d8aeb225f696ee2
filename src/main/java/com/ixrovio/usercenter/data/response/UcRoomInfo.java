/*
 * Live room summary: status text, scheme and a numeric live type whose parity separates live from
 * playback.
 */
package com.ixrovio.usercenter.data.response;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class UcRoomInfo implements Serializable {

    public String status;

    public String scheme;

    public int liveType;

    public boolean isLiving()
    {
        // 热修复补丁入口
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8535, 0);
        if (result.isSupported)
        {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(70374);
        // The constant-first equals is null-safe and case-sensitive, so null or "living" both give
        // false.
        boolean living = "LIVING".equals(status);
        AppMethodBeat.o(70374);
        return living;
    }

    public boolean typeIsLiving()
    {
        // Even types count as live, e.g. 0 or 2.
        return liveType%2 == 0;
    }

    public boolean typeIsPlayBack()
    {
        // Odd types count as playback, e.g. 3. A negative odd type gives -1 here, so it matches
        // neither this method nor typeIsLiving.
        return liveType%2 == 1;
    }

}
