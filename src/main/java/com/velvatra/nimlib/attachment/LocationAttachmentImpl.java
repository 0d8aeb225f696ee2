/*
 * Adapts the SDK location attachment to the app's ILocationAttachment interface by forwarding
 * every call to the wrapped object, each call bracketed by a paired AppMethodBeat.i and
 * AppMethodBeat.o with the same id. Setters write straight into the wrapped object, and getters
 * read straight from it, so this class keeps no location state of its own.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.velvatra.imservice.attchment.ILocationAttachment;

public class LocationAttachmentImpl implements ILocationAttachment {
    /**
     * Wrapped SDK attachment; it is protected, so subclasses in this package can reach it. Only
     * toJson checks it for null.
     */
    protected LocationAttachment mAttachment;

    private double latitude;
    private double longitude;
    private String address;

    public LocationAttachmentImpl(LocationAttachment attachment) {
        mAttachment = attachment;
    }

    @Override
    public String toJson(boolean send) {
        AppMethodBeat.i(28828);
        // A missing attachment yields null rather than an exception; the send flag goes to the SDK
        // serializer unchanged.
        String retStr = mAttachment == null ? null : mAttachment.toJson(send);
        AppMethodBeat.o(28828);
        return retStr;
    }

    @Override
    public double getLatitude() {
        AppMethodBeat.i(28829);
        // No null check here or in any setter below, so the wrapper must be built with a real
        // attachment or these calls throw NullPointerException.
        double latitude = mAttachment.getLatitude();
        AppMethodBeat.o(28829);
        return latitude;
    }

    public void setLatitude(double latitude) {
        AppMethodBeat.i(28830);
        mAttachment.setLatitude(latitude);
        AppMethodBeat.o(28830);
    }

    @Override
    public double getLongitude() {
        AppMethodBeat.i(28829);
        double longitude = mAttachment.getLongitude();
        AppMethodBeat.o(28829);
        return longitude;
    }

    public void setLongitude(double longitude) {
        AppMethodBeat.i(28830);
        mAttachment.setLongitude(longitude);
        AppMethodBeat.o(28830);
    }

    @Override
    public String getAddress() {
        AppMethodBeat.i(28831);
        String address = mAttachment.getAddress();
        AppMethodBeat.o(28831);
        return address;
    }

    public void setAddress(String address) {
        AppMethodBeat.i(28832);
        mAttachment.setAddress(address);
        AppMethodBeat.o(28832);
    }
}
