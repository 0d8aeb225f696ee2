package com.velvatra.sonalive.imgsrc.camera.focus;

/**
 * Returned by FocusStrategyFactory for devices other than Samsung and Meizu; declares no members.
 */
public class MacroFocusStrategy implements FocusStrategy {
}
