// Stand-in for the Agora SDK's PlayerUpdatedInfo: player information that changed.
package io.agora.mediaplayer.data;

public class PlayerUpdatedInfo {
}
