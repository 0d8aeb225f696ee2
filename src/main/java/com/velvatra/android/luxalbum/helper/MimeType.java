/*
 * Lists the picker's media types as enum constants, each with a MIME type string and its file
 * extensions, plus factory methods for common sets and checks on MIME strings. toString returns
 * the MIME string, and isContains compares a lowercased MIME string with the names in a given set.
 */
package com.velvatra.android.luxalbum.helper;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The media types the picker can show, each with its MIME type and file extensions.
 */
public enum MimeType {

    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp"),

    MPEG("video/mpeg", "mpeg", "mpg"),
    MP4("video/mp4", "mp4", "m4v"),
    QUICKTIME("video/quicktime", "mov"),
    THREEGPP("video/3gpp", "3gp", "3gpp"),
    MKV("video/x-matroska", "mkv"),
    WEBM("video/webm", "webm"),
    AVI("video/avi", "avi");

    public final String mimeTypeName;
    public final Set<String> extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        // The extensions are copied into a set that cannot be changed afterwards, and an extension
        // given twice is kept only once.
        this.extensions = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(extensions)));
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }

    /**
     * Still images, GIF left out.
     */
    public static Set<MimeType> ofImage() {
        // Each call builds a new EnumSet, so a caller can add to it or remove from it without
        // affecting other callers.
        return EnumSet.of(JPEG, PNG, BMP, WEBP);
    }

    public static Set<MimeType> ofImageIncludeGif() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public static Set<MimeType> ofGif() {
        return EnumSet.of(GIF);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, MKV, WEBM, AVI);
    }

    public static boolean isImage(String mimeType) {
        // This is a prefix check, so any image type passes, including ones this enum does not
        // list.
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isGif(String mimeType) {
        // An exact, case-sensitive match against the GIF constant's name, unlike isContains.
        return GIF.mimeTypeName.equals(mimeType);
    }

    /**
     * Whether a MIME type string is one of the given types; false for an empty set or string.
     */
    public static boolean isContains(Set<MimeType> types, String mimeType) {
        if (types == null || TextUtils.isEmpty(mimeType)) {
            return false;
        }
        // Locale.US keeps the lowercasing independent of the device language; "IMAGE/PNG" becomes
        // "image/png" and matches PNG.
        String name = mimeType.toLowerCase(Locale.US);
        for (MimeType type : types) {
            if (type.mimeTypeName.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
