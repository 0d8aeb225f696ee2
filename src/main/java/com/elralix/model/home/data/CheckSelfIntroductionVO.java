/*
 * Result of a self-introduction check: a pass flag plus an untyped payload.
 */
package com.elralix.model.home.data;

public class CheckSelfIntroductionVO {
    public boolean passed;
    public Object result;
}
