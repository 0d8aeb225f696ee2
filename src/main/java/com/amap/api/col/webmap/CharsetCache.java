/*
 * Gives each thread its own lazily created UTF-8 decoder and charset, made on that thread's first
 * get(). A CharsetDecoder keeps decoding state between calls, so a per-thread copy keeps threads
 * from sharing that state.
 */
package com.amap.api.col.webmap;

import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class CharsetCache {
  public static final ThreadLocal<CharsetDecoder> decoder = new ThreadLocal<CharsetDecoder>() {
    @Override
    public final CharsetDecoder initialValue() {
      return createDecoder();
    }

    private static CharsetDecoder createDecoder() {
      return Charset.forName("UTF-8").newDecoder();
    }
  };
  public static final ThreadLocal<Charset> utf8Charset = new ThreadLocal<Charset>() {
    @Override
    public final Charset initialValue() {
      return createCharset();
    }

    private static Charset createCharset() {
      return Charset.forName("UTF-8");
    }
  };
  /**
   * Has no initial value, so get() returns null on each thread until that thread sets its own
   * buffer.
   */
  public static final ThreadLocal<CharBuffer> charBuffer = new ThreadLocal<CharBuffer>();
}
