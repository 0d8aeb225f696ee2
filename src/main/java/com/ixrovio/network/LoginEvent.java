/*
 * Carries a code and message to ServerStatusCallback listeners; ApiSubscriber sends code 1.
 */
package com.ixrovio.network;

public class LoginEvent {
  public int code;
  public String message;

  public LoginEvent(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
