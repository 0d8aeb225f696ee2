/*
 * A final class with no members, so it defines no codes or behaviour of its own.
 */
package com.velvatra.imservice.sdk;

public final class IMResponseCode {
}
