/*
 * Static lookup tables built once at class load: digitGlyphs maps each digit and the decimal
 * point, and letterGlyphs maps each uppercase letter, to a single escaped replacement character.
 * extraGlyphs starts empty here; RichTextDeserializer reads its "type" entry as an alternative
 * JSON key.
 */
package com.bx.jrich;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;

public class RichTextKey {
    /**
     * These are mutable static maps, so any write to them changes the lookups for every caller.
     */
    public static final HashMap<String, String> extraGlyphs;
    public static final HashMap<String, String> digitGlyphs;
    public static final HashMap<String, String> letterGlyphs;

    static {
        AppMethodBeat.i(53743);
        extraGlyphs = new HashMap<>();
        digitGlyphs = new HashMap<>();
        // Digits 0 to 9 map to consecutive code points, and the decimal point takes the next one.
        digitGlyphs.put("0", "\ue90e");
        digitGlyphs.put("1", "\ue90f");
        digitGlyphs.put("2", "\ue910");
        digitGlyphs.put("3", "\ue911");
        digitGlyphs.put("4", "\ue912");
        digitGlyphs.put("5", "\ue913");
        digitGlyphs.put("6", "\ue914");
        digitGlyphs.put("7", "\ue915");
        digitGlyphs.put("8", "\ue916");
        digitGlyphs.put("9", "\ue917");
        digitGlyphs.put(".", "\ue918");
        letterGlyphs = new HashMap<>();
        // The letters run in one ascending sequence except O, P and T, whose values sit outside
        // it.
        letterGlyphs.put("A", "\ue938");
        letterGlyphs.put("B", "\ue939");
        letterGlyphs.put("C", "\ue93a");
        letterGlyphs.put("D", "\ue93b");
        letterGlyphs.put("E", "\ue93c");
        letterGlyphs.put("F", "\ue93d");
        letterGlyphs.put("G", "\ue93e");
        letterGlyphs.put("H", "\ue93f");
        letterGlyphs.put("I", "\ue940");
        letterGlyphs.put("J", "\ue941");
        letterGlyphs.put("K", "\ue942");
        letterGlyphs.put("L", "\ue943");
        letterGlyphs.put("M", "\ue944");
        letterGlyphs.put("N", "\ue945");
        letterGlyphs.put("O", "\ue92e");
        letterGlyphs.put("P", "\ue92f");
        letterGlyphs.put("Q", "\ue946");
        letterGlyphs.put("R", "\ue947");
        letterGlyphs.put("S", "\ue948");
        letterGlyphs.put("T", "\ue932");
        letterGlyphs.put("U", "\ue949");
        letterGlyphs.put("V", "\ue94a");
        letterGlyphs.put("W", "\ue94b");
        letterGlyphs.put("X", "\ue94c");
        letterGlyphs.put("Y", "\ue94d");
        letterGlyphs.put("Z", "\ue94e");
        AppMethodBeat.o(53743);
    }
}
