/*
 * Empty interface with no methods, so implementing it imposes no obligations.
 */
package com.velvatra.imservice.base;

public interface IInitManager {
}
