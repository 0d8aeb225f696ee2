/*
 * Keeps a process-wide set of ServerStatusCallback listeners that ApiSubscriber notifies on login
 * codes. registerCallback adds or removes one listener and ignores null. Duplicates collapse
 * because the store is a HashSet, so callback equality follows equals and hashCode.
 */
package com.ixrovio.network;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.HashSet;
import java.util.Set;

public class ServerStatusManger {
  public static final Set<ServerStatusCallback> callbacks;

  static {
    AppMethodBeat.i(3590);
    callbacks = new HashSet<>();
    AppMethodBeat.o(3590);
  }

  public static void registerCallback(ServerStatusCallback callback, boolean register) {
    if (PatchDispatcher.dispatch(new Object[]{callback, new Boolean(register)}, (Object) null, true, 13720, 0).isSupported) {
        return;
    }
    AppMethodBeat.i(3589);
    if (callback == null) {
      AppMethodBeat.o(3589);
    } else {
      if (register) {
        callbacks.add(callback);
      } else {
        callbacks.remove(callback);
      }

      AppMethodBeat.o(3589);
    }
  }
}
