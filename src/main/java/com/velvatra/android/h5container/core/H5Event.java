/*
 * Carries one bridge message: an action name, a fastjson JSONObject of parameters and a callback
 * id for the reply. Instances come from the constructors, from Builder, or from toH5Event, which
 * parses a JSON string and returns null when parsing throws. addParam creates the params object on
 * first use. reset clears the fields so an instance can be reused.
 */
package com.velvatra.android.h5container.core;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class H5Event implements Serializable {
    /**
     * Null until it is set or until addParam first runs.
     */
    public JSONObject params;
    public String callbackId;
    public String action;

    public static class Builder {
        /**
         * Holds the action: setAction writes it here, and build passes it to the event's action
         * field.
         */
        public String addParamsKey;
        public JSONObject params;
        public String callbackId;

        public Builder setParams(JSONObject params2) {
            this.params = params2;
            return this;
        }

        public Builder addParam(String key, Object value) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{key, value}, this, false, 13898, 0);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            AppMethodBeat.i(52390);
            // Created on first use, so addParam works without setParams; after setParams, values
            // go into the very object that was passed in.
            if (this.params == null) {
                this.params = new JSONObject();
            }
            this.params.put(key, value);
            Builder builder = this;
            AppMethodBeat.o(52390);
            return builder;
        }

        public Builder setAction(String action2) {
            this.addParamsKey = action2;
            return this;
        }

        public Builder setCallbackId(String callbackId2) {
            this.callbackId = callbackId2;
            return this;
        }

        public H5Event build() {
            PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 13898, 1);
            if (result.isSupported) {
                return (H5Event) result.result;
            }
            AppMethodBeat.i(52391);
            // The event gets the builder's params reference, not a copy, so a later addParam on
            // the builder also changes the built event.
            H5Event e = new H5Event(this.addParamsKey, this.params);
            e.callbackId = this.callbackId;
            AppMethodBeat.o(52391);
            return e;
        }
    }

    public H5Event() {
    }

    public H5Event(String action2) {
        this.action = action2;
    }

    public H5Event(String action2, @Nullable JSONObject params2) {
        this.action = action2;
        this.params = params2;
    }

    /**
     * Returns null when parsing throws, so callers must check the result before use.
     */
    public static H5Event toH5Event(String action2) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{action2}, null, true, 13899, 0);
        if (result.isSupported) {
            return (H5Event) result.result;
        }
        AppMethodBeat.i(52392);
        H5Event event = null;
        try {
            event = (H5Event) JSON.parseObject(action2, H5Event.class);
        } catch (Throwable th) {
        }
        AppMethodBeat.o(52392);
        return event;
    }

    public void addParam(String key, Object value) {
        if (!PatchDispatcher.dispatch(new Object[]{key, value}, this, false, 13899, 1).isSupported) {
            AppMethodBeat.i(52393);
            if (this.params == null) {
                this.params = new JSONObject();
            }
            this.params.put(key, value);
            AppMethodBeat.o(52393);
        }
    }

    public String getAction() {
        return this.action;
    }

    public JSONObject getParams() {
        return this.params;
    }

    public void reset() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 13899, 2).isSupported) {
            AppMethodBeat.i(52394);
            this.action = null;
            this.callbackId = null;
            // params is cleared in place rather than set to null, so anything holding the same
            // JSONObject, such as the Builder that built this event, sees it emptied too.
            if (this.params != null) {
                this.params.clear();
            }
            AppMethodBeat.o(52394);
        }
    }

    @Override
    public String toString() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 13899, 3);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(52396);
        // Only the action goes into the text; params and callbackId are left out.
        String h5Event = "H5Event{action:'" + this.action + "}";
        AppMethodBeat.o(52396);
        return h5Event;
    }
}
