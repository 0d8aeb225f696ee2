/*
 * Shared type for every notch-screen class, held by LuxNotchScreenManager.notchScreen.
 */
package com.velvatra.lux.utils.notchscreen

interface INotchScreen {
}
