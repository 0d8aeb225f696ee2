/*
 * Empty utility class that declares no members.
 */
package com.velvatra.sona.util;

public class NimEncryptUtil {
}
