package com.ixrovio.streaming.room.soundcontainer.view;

/**
 * 歌词浮动控件接口
 */
public interface ILyricsFloatingView {
}
