/*
 * Reads and writes String values so that a JSON null reads as an empty string, while a null String
 * still writes as JSON null.
 */
package com.elralix.net.retrofit.typeadapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * String fields read null as "" and numbers or booleans as their text.
 */
public class StringTypeAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        if (token == JsonToken.BOOLEAN) {
            return Boolean.toString(in.nextBoolean());
        }
        // For number tokens nextString returns the literal text, so 1.50 reads as "1.50" rather
        // than as a reformatted number.
        return in.nextString();
    }
}
