/*
 * Maps a message to a single string through its one parse method.
 */
package com.velvatra.imservice.imdb;

import com.velvatra.imservice.IMessage;

public interface ILastContactParser {
    String parseLastContact(IMessage messsage);
}
