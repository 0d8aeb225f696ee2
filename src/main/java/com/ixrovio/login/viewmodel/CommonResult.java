/*
 * Carries the outcome of a login or verification request: a success flag, the payload, an error
 * message and code, and tags naming the flow it came from. Values are set through one of three
 * constructors and can be changed later by setters that return the same instance.
 */
package com.ixrovio.login.viewmodel;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class CommonResult<T> implements Serializable {
    public boolean isSuccess;
    public T result;
    public String errorMessage;
    public int errorCode;
    public String businessType;
    public String thirdToken;

    /**
     * isSuccess is a boxed Boolean unboxed into the primitive field, so passing null throws
     * NullPointerException. This constructor leaves thirdToken null.
     */
    public CommonResult(Boolean isSuccess, T result, String errorMessage, int errorCode, String businessType) {
        AppMethodBeat.i(18121);
        this.isSuccess = isSuccess;
        this.result = result;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
        this.businessType = businessType;
        AppMethodBeat.o(18121);
    }

    public CommonResult(Boolean isSuccess, T result, String errorMessage, int errorCode, String businessType, String thirdToken) {
        AppMethodBeat.i(18122);
        this.isSuccess = isSuccess;
        this.result = result;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
        this.businessType = businessType;
        this.thirdToken = thirdToken;
        AppMethodBeat.o(18122);
    }

    /**
     * Leaves both businessType and thirdToken null.
     */
    public CommonResult(Boolean isSuccess, T result, String errorMessage, int errorCode) {
        AppMethodBeat.i(18123);
        this.isSuccess = isSuccess;
        this.result = result;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
        AppMethodBeat.o(18123);
    }


    /**
     * Each setter returns this, so several can be chained on one instance.
     */
    public CommonResult setResult(T result) {
        this.result = result;
        return this;
    }

    public CommonResult setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public CommonResult setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public CommonResult setBusinessType(String businessType) {
        this.businessType = businessType;
        return this;
    }

    public CommonResult setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }
}
