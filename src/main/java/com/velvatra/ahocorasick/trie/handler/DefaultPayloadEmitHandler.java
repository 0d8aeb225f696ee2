/*
 * Generic twin of the default collector: each payload emit passed to accept is appended to a list,
 * and getEmits returns that same list rather than a copy.
 */
package com.velvatra.ahocorasick.trie.handler;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.ahocorasick.trie.PayloadEmit;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.List;

public class DefaultPayloadEmitHandler<T> implements StatefulPayloadEmitHandler<T>
{

  public final List<PayloadEmit<T>> emits;

  /**
   * The AppMethodBeat i and o calls bracket each body with the same id, and every exit path calls
   * o.
   */
  public DefaultPayloadEmitHandler()
  {
    AppMethodBeat.i(9500);
    this.emits = new ArrayList<PayloadEmit<T>>();
    AppMethodBeat.o(9500);
  }

  @Override
  public List<PayloadEmit<T>> getEmits()
  {
    return this.emits;
  }

  @Override
  public boolean accept(PayloadEmit<T> emit)
  {
    // A supported PatchDispatcher result short-circuits the method; otherwise the emit is stored
    // and true is returned.
    PatchResult patchDispacth = PatchDispatcher.dispatch(new Object[] { emit }, this, false, 19109, 0);
    if (patchDispacth.isSupported) return ((Boolean) patchDispacth.result).booleanValue();
    AppMethodBeat.i(9503);
    this.emits.add(emit);
    AppMethodBeat.o(9503);
    return true;
  }

}
