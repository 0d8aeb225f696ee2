/*
 * Declares no members, so implementing types share only this common type.
 */
package com.ixrovio.im.data.bean

interface PatternInfo
