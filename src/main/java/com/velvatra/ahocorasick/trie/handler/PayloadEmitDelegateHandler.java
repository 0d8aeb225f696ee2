/*
 * Adapts a plain EmitHandler to the payload callback: accept drops the payload, rebuilds an Emit
 * from start, end and keyword, and returns whatever the delegate answers.
 */
package com.velvatra.ahocorasick.trie.handler;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.ahocorasick.trie.Emit;
import com.velvatra.ahocorasick.trie.PayloadEmit;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class PayloadEmitDelegateHandler implements PayloadEmitHandler<String>
{

  /**
   * Must be assigned before accept is first called, because it is dereferenced without a null
   * check.
   */
  public EmitHandler delegate;

  @Override
  public boolean accept(PayloadEmit<String> emit)
  {
    PatchResult patchDispacth = PatchDispatcher.dispatch(new Object[] { emit }, this, false, 19110, 0);
    if (patchDispacth.isSupported) return ((Boolean) patchDispacth.result).booleanValue();
    AppMethodBeat.i(9508);
    boolean accept = this.delegate.accept(new Emit(emit.getStart(), emit.getEnd(), emit
            .getKeyword()));
    AppMethodBeat.o(9508);
    return accept;
  }

}
