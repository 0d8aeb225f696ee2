/*
 * Declares no methods, so implementing it adds no callback contract.
 */
package com.velvatra.android.luxalbum.listener;

public interface OnCheckedListener {
}
