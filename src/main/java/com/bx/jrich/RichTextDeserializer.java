/*
 * Gson deserializer that picks the concrete content class from a numeric type field: 1 yields
 * ButterflyImageInfo and any other value yields ButterflyTextInfo. RichTextModelUtils registers it
 * for the whole ButterflyContentInfo hierarchy.
 */
package com.bx.jrich;

import com.bx.jrich.model.ButterflyContentInfo;
import com.bx.jrich.model.ButterflyImageInfo;
import com.bx.jrich.model.ButterflyTextInfo;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class RichTextDeserializer implements JsonDeserializer<ButterflyContentInfo> {

    /**
     * Plain Gson with no adapters; parsing the subclasses through it, rather than through the
     * registered Gson, keeps them from re-entering this deserializer.
     */
    public static Gson gson;

    static {
        AppMethodBeat.i(53725);
        gson = new Gson();
        AppMethodBeat.o(53725);
    }

    @Override
    public ButterflyContentInfo deserialize(JsonElement json, Type typeOfT,
                                            JsonDeserializationContext context) throws JsonParseException {
        AppMethodBeat.i(53722);
        ButterflyContentInfo info = deserializeContent(json, typeOfT, context);
        AppMethodBeat.o(53722);
        return info;
    }

    public ButterflyContentInfo deserializeContent(JsonElement json, Type typeOfT,
                                                   JsonDeserializationContext context) throws JsonParseException {
        AppMethodBeat.i(53719);
        // JSON null, primitives and arrays all produce an empty ButterflyTextInfo rather than an
        // error.
        if (!(json instanceof JsonObject)) {
            ButterflyTextInfo textInfo = new ButterflyTextInfo();
            AppMethodBeat.o(53719);
            return textInfo;
        }

        JsonObject jsonObject = json.getAsJsonObject();
        int type = 0;
        // Reads "type" first, then the alternative key name stored under "type" in
        // RichTextKey.extraGlyphs; if neither is present, the type defaults to 0, which means
        // text.
        if (jsonObject.has("type")) {
            // A non-numeric value makes getAsInt throw out of deserialize.
            type = jsonObject.get("type").getAsInt();
        } else if (jsonObject.has(RichTextKey.extraGlyphs.get("type"))) {
            type = jsonObject.get(RichTextKey.extraGlyphs.get("type")).getAsInt();
        }

        ButterflyContentInfo info;
        if (type == 1) {
            info = gson.fromJson(jsonObject, ButterflyImageInfo.class);
        } else {
            info = gson.fromJson(jsonObject, ButterflyTextInfo.class);
        }
        AppMethodBeat.o(53719);
        return info;
    }
}
