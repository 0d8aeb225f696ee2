/*
 * Wraps connection traffic as a message with a type, a tag, text content and an optional file.
 * MessageCreator turns a JSON object into one.
 */
package com.velvatra.sona.plugin.internal;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ConnectMessage {

    public int type;

    public String tag;

    public String content;

    public File file;

    public ConnectMessage(int type, String tag, String content) {
        this.type = type;
        this.tag = tag;
        this.content = content;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {
    }


    public static class MessageCreator {

        /**
         * Serialises the whole object to text under an empty tag. Any failure, such as a null
         * jsonObject throwing on toString, is printed and yields null.
         */
        public static ConnectMessage fromJson(JSONObject jsonObject) {
            AppMethodBeat.i(87643);
            ConnectMessage message = null;
            try {
                // 100: JSON 消息
                message = new ConnectMessage(100, "", jsonObject.toString());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            AppMethodBeat.o(87643);
            return message;
        }

    }
}
