package com.ixrovio.data.request;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * Request body for push registration; appId and pushType start preset, the other fields stay null
 * until set.
 */
public class JPushRegistrationRequest {
  public Integer appId;
  public Integer pushType;
  public String deviceId;
  public String alias;
  public String registrationId;
  public String channelId;
  public String tags;

  public JPushRegistrationRequest() {
    AppMethodBeat.i(33388);
    appId = 30;
    pushType = 1;
    AppMethodBeat.o(33388);
  }
}
