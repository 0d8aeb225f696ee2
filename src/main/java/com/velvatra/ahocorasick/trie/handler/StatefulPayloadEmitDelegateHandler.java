/*
 * Lets a StatefulEmitHandler serve as a stateful handler for String payloads. accept forwards each
 * match to the delegate as a plain Emit, so the delegate owns the stored matches. getEmits
 * rebuilds payload emits from the delegate's list on every call, each with a null payload.
 */
package com.velvatra.ahocorasick.trie.handler;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.ahocorasick.trie.Emit;
import com.velvatra.ahocorasick.trie.PayloadEmit;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StatefulPayloadEmitDelegateHandler implements StatefulPayloadEmitHandler<String>
{

  public StatefulEmitHandler delegate;

  @Override
  public List<PayloadEmit<String>> getEmits()
  {
    PatchResult patchDispacth = PatchDispatcher.dispatch(new Object[0], this, false, 19111, 2);
    if (patchDispacth.isSupported) return (List<PayloadEmit<String>>) patchDispacth.result;
    AppMethodBeat.i(9519);
    // A new list is built on each call, so adding to or removing from it never changes what the
    // delegate holds.
    List<PayloadEmit<String>> payloadEmits = toPayloadEmits(this.delegate.getEmits());
    AppMethodBeat.o(9519);
    return payloadEmits;
  }

  public static List<PayloadEmit<String>> toPayloadEmits(Collection<Emit> emits)
  {
    PatchResult patchDispacth = PatchDispatcher.dispatch(new Object[] { emits }, null, true, 19111, 0);
    if (patchDispacth.isSupported) return (List<PayloadEmit<String>>) patchDispacth.result;
    AppMethodBeat.i(9515);
    List<PayloadEmit<String>> payloadEmits = new ArrayList<PayloadEmit<String>>();
    for (Emit emit : emits)
    {
      // The payload is always null because a plain Emit carries none; an emit with start 3, end 5
      // and keyword "cat" becomes a payload emit with start 3, end 5, keyword "cat" and a null
      // payload.
      payloadEmits.add(new PayloadEmit<String>(emit.getStart(), emit.getEnd(), emit.getKeyword(), (String) null));
    }
    AppMethodBeat.o(9515);
    return payloadEmits;
  }

  @Override
  public boolean accept(PayloadEmit<String> emit)
  {
    PatchResult patchDispacth = PatchDispatcher.dispatch(new Object[] { emit }, this, false, 19111, 1);
    if (patchDispacth.isSupported) return ((Boolean) patchDispacth.result).booleanValue();
    AppMethodBeat.i(9517);
    boolean accept = this.delegate.accept(new Emit(emit.getStart(), emit.getEnd(), emit
            .getKeyword()));
    AppMethodBeat.o(9517);
    return accept;
  }

}
