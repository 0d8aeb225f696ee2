package com.velvatra.ahocorasick.trie.handler;

import com.velvatra.ahocorasick.trie.Emit;

/**
 * Receives each match found; the returned flag goes back to the caller of accept.
 */
public interface EmitHandler
{

  /**
   * A callback for when a keyword is found.
   */
  boolean accept(Emit emit);

}
