/*
 * Generic counterpart of the plain stateful base: subclasses implement accept for payload emits,
 * and getEmits returns the same live list they append to, not a copy.
 */
package com.velvatra.ahocorasick.trie.handler;

import com.velvatra.ahocorasick.trie.PayloadEmit;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractStatefulPayloadEmitHandler<T> implements StatefulPayloadEmitHandler<T>
{

  public final List<PayloadEmit<T>> emits = new ArrayList<PayloadEmit<T>>();

  /**
   * {@inheritDoc}
   */
  @Override
  public List<PayloadEmit<T>> getEmits()
  {
    return this.emits;
  }

}
