/*
 * Empty constants interface that declares no values.
 */
package com.velvatra.sona.util;

public interface SonaConstant {
}
