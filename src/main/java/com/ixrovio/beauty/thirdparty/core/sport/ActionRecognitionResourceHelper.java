/*
 * Declares an empty class that implements the action-recognition resource provider interface and
 * adds no members of its own.
 */
package com.ixrovio.beauty.thirdparty.core.sport;

import com.ixrovio.beauty.thirdparty.core.algorithm.ActionRecognitionAlgorithmTask;

public class ActionRecognitionResourceHelper implements ActionRecognitionAlgorithmTask.ActionRecognitionResourceProvider {
}
