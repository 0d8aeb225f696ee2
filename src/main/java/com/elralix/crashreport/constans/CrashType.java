/*
 * An empty class that declares no constants, fields or methods.
 */
package com.elralix.crashreport.constans;

public class CrashType {
}
