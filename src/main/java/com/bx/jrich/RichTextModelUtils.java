/*
 * Holds a shared Gson in which RichTextDeserializer handles deserialization of
 * ButterflyContentInfo and its subclasses; toJson serializes through Gson's default reflection,
 * because the adapter only deserializes.
 */
package com.bx.jrich;

import com.bx.jrich.model.ButterflyContentInfo;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class RichTextModelUtils {

    public static Gson gson;

    static {
        AppMethodBeat.i(53754);
        gson = new GsonBuilder()
                .registerTypeHierarchyAdapter(ButterflyContentInfo.class, new RichTextDeserializer())
                .create();
        AppMethodBeat.o(53754);
    }

    public static String toJson(Object src) {
        AppMethodBeat.i(53753);
        String json = gson.toJson(src);
        AppMethodBeat.o(53753);
        return json;
    }

}
