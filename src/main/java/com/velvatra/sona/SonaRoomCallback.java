/*
 * Reports an outcome: an error code with message, or success data.
 */
package com.velvatra.sona;

public interface SonaRoomCallback {


  /**
   * 返回失败的回调
   */
  void onFailed(int code, String msg);

  /**
   * 返回数据成功的回调
   */
   void onSuccess(String data);

}
