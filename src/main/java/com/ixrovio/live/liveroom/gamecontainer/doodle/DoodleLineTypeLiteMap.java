/*
 * Lets protobuf map wire numbers to the XYZWhiteBoardLine Type enum by delegating to
 * Type.forNumber, after first offering the lookup to PatchDispatcher, whose result is used when it
 * reports the call as supported.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.protobuf.Internal;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class DoodleLineTypeLiteMap implements Internal.EnumLiteMap<DoodleData.XYZWhiteBoardLine.Type> {

    @Override
    public DoodleData.XYZWhiteBoardLine.Type findValueByNumber(int number) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(number)}, this, false, 3351, 0);
        if (result.isSupported) {
            return (DoodleData.XYZWhiteBoardLine.Type) result.result;
        }
        AppMethodBeat.i(16872);
        DoodleData.XYZWhiteBoardLine.Type type = DoodleData.XYZWhiteBoardLine.Type.forNumber(number);
        AppMethodBeat.o(16872);
        return type;
    }
}
