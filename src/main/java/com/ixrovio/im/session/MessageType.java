/*
 * Shared integer message-type codes, with INVALID_TYPE holding -1 as a sentinel.
 */
package com.ixrovio.im.session;

public interface MessageType {

    int INVALID_TYPE = -1;

    int TYPE_ONE = 1;

    int TYPE_TWO = 2;

    int TYPE_204 = 204;

    int TYPE_117 = 117;

    int TYPE_714 = 714;

    int TYPE_2020 = 2020;
}
