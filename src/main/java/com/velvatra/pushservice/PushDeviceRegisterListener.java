package com.velvatra.pushservice;

public interface PushDeviceRegisterListener {
    /**
     * Gets the device register result code and message, possibly replayed after the fact.
     */
    void onDeviceRegister(int resultCode, String message);
}
