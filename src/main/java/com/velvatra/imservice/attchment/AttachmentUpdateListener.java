/*
 * Single-method callback that takes the IMessage on an attachment update.
 */
package com.velvatra.imservice.attchment;

import com.velvatra.imservice.IMessage;

public interface AttachmentUpdateListener {

    void onAttachmentUpdated(IMessage message);
}
