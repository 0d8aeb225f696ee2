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
  public String oldRegistrationId;
  public String shumeiId;
  public String oldShumeiId;
  /** "1" when notifications are enabled, else "0" */
  public String notifyStatus;
  /** which push channel the registration id comes from */
  public Integer regIdType;

  public JPushRegistrationRequest() {
    AppMethodBeat.i(33388);
    appId = 30;
    pushType = 1;
    AppMethodBeat.o(33388);
  }
}
