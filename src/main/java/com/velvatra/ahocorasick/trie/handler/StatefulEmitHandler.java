package com.velvatra.ahocorasick.trie.handler;

import com.velvatra.ahocorasick.trie.Emit;

import java.util.List;

/**
 * An EmitHandler that also keeps what it accepted, for reading afterwards.
 */
public interface StatefulEmitHandler extends EmitHandler
{

  /**
   * Returns the list of matches that have been accepted.
   * @return list which accepted matches by order.
   */
  List<Emit> getEmits();

}
