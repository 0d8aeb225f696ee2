/*
 * Declares a package-private interface with no methods.
 */
package com.velvatra.android.luxalbum.video.capture;

interface IUserMethods {
}
