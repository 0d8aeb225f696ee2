/*
 * Collects each emit it is given, in arrival order, into a list that getEmits hands back directly,
 * so callers holding it see later additions.
 */
package com.velvatra.ahocorasick.trie.handler;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.ahocorasick.trie.Emit;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.List;

public class DefaultEmitHandler implements StatefulEmitHandler
{

  public final List<Emit> emits;

  public DefaultEmitHandler()
  {
    AppMethodBeat.i(9494);
    this.emits = new ArrayList<Emit>();
    AppMethodBeat.o(9494);
  }

  @Override
  public List<Emit> getEmits()
  {
    return this.emits;
  }

  @Override
  public boolean accept(Emit emit)
  {
    // When PatchDispatcher reports the call as supported, its boolean result replaces the body;
    // otherwise the emit is appended and true is always returned.
    PatchResult patchDispacth = PatchDispatcher.dispatch(new Object[] { emit }, this, false, 19108, 0);
    if (patchDispacth.isSupported) return ((Boolean) patchDispacth.result).booleanValue();
    AppMethodBeat.i(9495);
    this.emits.add(emit);
    AppMethodBeat.o(9495);
    return true;
  }

}
