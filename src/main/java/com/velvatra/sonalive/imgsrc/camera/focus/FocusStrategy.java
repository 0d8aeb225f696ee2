/*
 * Interface with no methods, used as the common return type of FocusStrategyFactory.create.
 */
package com.velvatra.sonalive.imgsrc.camera.focus;

public interface FocusStrategy {
}
