/*
 * Declares no members, so it holds no state and offers no methods.
 */
package com.velvatra.sonalive.imgsrc.camera;

public class RectUtils {
}
