/*
 * Empty Serializable base type whose serialVersionUID is fixed at 1L rather than computed.
 */
package com.ixrovio.data.response;

import java.io.Serializable;

public class BaseBean implements Serializable {
  private static final long serialVersionUID = 1L;
}
