/*
 * Base for emit handlers that keep their matches: subclasses supply accept, and getEmits returns
 * the list those calls add to.
 */
package com.velvatra.ahocorasick.trie.handler;

import com.velvatra.ahocorasick.trie.Emit;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractStatefulEmitHandler implements StatefulEmitHandler
{

  public final List<Emit> emits = new ArrayList<Emit>();

  /**
   * {@inheritDoc}
   */
  @Override
  public List<Emit> getEmits()
  {
    return this.emits;
  }

}
