/*
 * Callback interface that receives a room id and named events carrying Bundle data.
 */
package com.elralix.chatroom.callback;

import android.os.Bundle;

public interface CRoomModuleCallback {

    void onRoomId(long roomId);

    void onEvent(String event, Bundle bundle);

}
