/*
 * Lets a caller rewrite a contact string, either for a given message or from a bare account id,
 * and return the decorated result.
 */
package com.velvatra.imservice.imdb;

import com.velvatra.imservice.IMessage;

public interface IContactExtensionInterceptor {
    String decorateContact(IMessage message, String contact);
    String decorateContactId(String imAccid);
}
