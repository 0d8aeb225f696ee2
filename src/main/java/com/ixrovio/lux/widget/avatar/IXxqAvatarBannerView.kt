/*
 * Declares a generic marker interface with one type parameter and no members.
 */
package com.ixrovio.lux.widget.avatar

interface IXxqAvatarBannerView<T>
