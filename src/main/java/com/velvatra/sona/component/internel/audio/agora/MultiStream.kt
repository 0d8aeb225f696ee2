/*
 * Adapts the IStream contract onto IStreamDelegate calls for the multi-audio session, and each
 * override returns the delegate's Boolean result. IStreamAcquire supplies the local AudioStream,
 * whose streamId is looked up fresh on every isReady and setStreamOn call. A missing local stream,
 * or one that is not an AudioStream, yields a null id, which isReady turns into an empty string.
 */
package com.velvatra.sona.component.internel.audio.agora

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.audio.AudioStream
import com.velvatra.sona.component.internel.audio.AudioSession
import com.velvatra.sona.component.internel.audio.IStream
import com.velvatra.sona.component.internel.audio.IStreamAcquire
import com.velvatra.sona.component.internel.audio.IStreamDelegate
import com.velvatra.sona.component.internel.audio.SteamType

class MultiStream(
  val delegate: IStreamDelegate,
  val streamAcquire: IStreamAcquire
) : IStream {

  override fun getSession(): AudioSession {
    return AudioSession.MULTI
  }

  /**
   * A null id skips the delegate and reports true; otherwise the result of the delegate's unmute
   * call is returned.
   */
  override fun hasStream(streamId: String?): Boolean {
    AppMethodBeat.i(6923);
    var r = if (streamId != null) delegate.setStreamMuted(streamId, false) else true;
    AppMethodBeat.o(6923);
    return r
  }

  override fun isActive(): Boolean {
    AppMethodBeat.i(6916);
    var r = delegate.setStreamMuted("", true);
    AppMethodBeat.o(6916);
    return r
  }

  override fun isReady(): Boolean {
    AppMethodBeat.i(6914);
    var r = delegate.onStreamStopped((streamAcquire.getStream(SteamType.LOCAL) as? AudioStream)?.streamId
        ?: ""
        , false)
    AppMethodBeat.o(6914);
    return r
  }

  override fun isRunning(): Boolean {
    AppMethodBeat.i(6918);
    var r = delegate.setStreamMuted("", false);
    AppMethodBeat.o(6918);
    return r
  }

  override fun removeStream(streamId: String): Boolean {
    AppMethodBeat.i(6912);
    var r = delegate.onStreamStopped(streamId, true);
    AppMethodBeat.o(6912);
    return r
  }

  override fun setStreamOn(streamId: String?, on: Boolean): Boolean {
    AppMethodBeat.i(6926);
    val localStreamId = (streamAcquire.getStream(SteamType.LOCAL) as? AudioStream)?.streamId
    // Only a non-empty id that differs from the local id reaches the delegate. Otherwise the
    // result is whether the id equals the local id: null with no local stream gives true, and an
    // empty string against local id "a" gives false.
    var r = if (!TextUtils.isEmpty(streamId) && !TextUtils.equals(streamId, localStreamId)) {
      //不是本地的流ID
      delegate.onStreamStarted(streamId!!, on)
    } else {
      TextUtils.equals(streamId, localStreamId)
    }
    AppMethodBeat.o(6926);
    return r
  }

  override fun addStream(streamId: String?): Boolean {
    AppMethodBeat.i(6920);
    // Unlike hasStream, a null id here yields false.
    var r = if (streamId != null) delegate.setStreamMuted(streamId, true) else false;
    AppMethodBeat.o(6920);
    return r
  }


}
