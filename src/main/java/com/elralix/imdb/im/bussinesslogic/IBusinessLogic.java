/*
 * Declares the start and stop pair that a logic component exposes.
 */
package com.elralix.imdb.im.bussinesslogic;

public interface IBusinessLogic {
    void start();

    void stop();
}
