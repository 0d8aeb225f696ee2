/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.ixrovio.live.pages.listener

interface ItemTouchListener {



}
