package com.elralix.net.exception;

import java.util.Map;

/**
 * A request that reached the server and came back with a failure code (or a success code without
 * data). Carries the code, the server message, the ext map and the result object.
 */
public class ApiException extends RuntimeException {

    private final String code;
    public Map<String, String> ext;
    private Object object;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(String code, String message, Map<String, String> ext, Object object) {
        super(message);
        this.code = code;
        this.ext = ext;
        this.object = object;
    }

    public String getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }
}
