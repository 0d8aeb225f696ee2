/*
 * Empty interface with no members, usable only as a type.
 */
package com.velvatra.android.h5container.module

interface H5UserInfoModule {

}
