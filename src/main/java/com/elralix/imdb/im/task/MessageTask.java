/*
 * Paged load request whose results are message entities.
 */
package com.elralix.imdb.im.task;

import com.elralix.imdb.db.entity.MessageEntity;

public class MessageTask extends DataTask<MessageEntity> {
}
