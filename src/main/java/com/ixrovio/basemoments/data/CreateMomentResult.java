/*
 * Bundles a boxed success flag, a message and a fun id, all set in the constructor; getSuccess can
 * return null.
 */
package com.ixrovio.basemoments.data;

public class CreateMomentResult {
    public Boolean success;
    public String message;
    public String funId;

    public CreateMomentResult(Boolean success, String message, String funId) {
        this.success = success;
        this.message = message;
        this.funId = funId;
    }

    public Boolean getSuccess() {
        return success;
    }
}
