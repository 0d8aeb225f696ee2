/*
 * Carries one boolean visibility flag, which is fixed when the event is constructed.
 */
package com.ixrovio.basemoments.data;

public class ChangeUcTabEvent {
    public boolean visible;
    public ChangeUcTabEvent(boolean visible){
        this.visible = visible;
    }
}
