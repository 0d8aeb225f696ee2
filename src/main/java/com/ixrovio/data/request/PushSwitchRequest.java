/*
 * Serializable holder for a device id, a status string and an app id, which the constructor
 * presets to 30.
 */
package com.ixrovio.data.request;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class PushSwitchRequest implements Serializable {
  public String deviceId;
  public String status;
  public Integer appId;

  public PushSwitchRequest() {
    AppMethodBeat.i(33391);
    appId = 30;
    AppMethodBeat.o(33391);
  }
}
