/*
 * Implements FocusStrategy with no members; FocusStrategyFactory returns it for matching
 * manufacturers.
 */
package com.velvatra.sonalive.imgsrc.camera.focus;

public class AutoFocusStrategy implements FocusStrategy {
}
