// Stand-in for the VAP animation player's AnimConfig: the layout of an alpha video animation (the player that fills it in is not rebuilt).
package com.tencent.qgame.animplayer;

public class AnimConfig {
}
