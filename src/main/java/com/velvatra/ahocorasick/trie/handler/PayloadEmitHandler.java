package com.velvatra.ahocorasick.trie.handler;

import com.velvatra.ahocorasick.trie.PayloadEmit;

/**
 * Payload variant of EmitHandler; T is the type of value carried with each keyword.
 */
public interface PayloadEmitHandler<T>
{

  /**
   * A callback for when a keyword is found.
   */
  boolean accept(PayloadEmit<T> emit);

}
