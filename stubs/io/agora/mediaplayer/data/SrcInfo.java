// Stand-in for the Agora SDK's SrcInfo: a media source of a player.
package io.agora.mediaplayer.data;

public class SrcInfo {
}
