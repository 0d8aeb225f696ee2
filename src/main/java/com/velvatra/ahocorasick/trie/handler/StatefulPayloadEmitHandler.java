package com.velvatra.ahocorasick.trie.handler;

import com.velvatra.ahocorasick.trie.PayloadEmit;

import java.util.List;

/**
 * Payload variant of StatefulEmitHandler, returning accepted matches with their payloads.
 */
public interface StatefulPayloadEmitHandler<T> extends PayloadEmitHandler<T>
{

  /**
   * Returns the list of matches that have been accepted.
   * @return list which accepted matches by order.
   */
  List<PayloadEmit<T>> getEmits();

}
