/*
 * Declares an empty constants holder: a class with an empty companion object.
 */
package com.ixrovio.streaming.common.constants

class StmLoganConstants {
    companion object
}
