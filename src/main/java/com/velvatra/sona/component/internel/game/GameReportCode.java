/*
 * Declares an empty interface with no constants or methods.
 */
package com.velvatra.sona.component.internel.game;

public interface GameReportCode {

}
