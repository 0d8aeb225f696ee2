/*
 * Shows lyrics in a draggable floating view. The constructor inflates the given layout and puts a
 * centered white TextView into its flLyrics container. setLyricsRender fills that TextView from
 * either a lyrics file or plain text. release empties the text and drops the click listener.
 */
package com.ixrovio.streaming.room.soundcontainer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.ixrovio.streaming.R;
import com.ixrovio.streaming.view.FloatingMagnetView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 歌词浮窗：把歌词文件（lrc）去掉时间标签后显示在 flLyrics 里
 */
public class LyricsFloatingView extends FloatingMagnetView {

    private final TextView lyricsText;

    public LyricsFloatingView(Context context, AttributeSet attrs, @LayoutRes int layoutRes) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        lyricsText = new TextView(context);
        lyricsText.setTextColor(Color.WHITE);
        lyricsText.setGravity(Gravity.CENTER);
        // If the inflated layout has no flLyrics container, the text goes straight into this view.
        FrameLayout container = findViewById(R.id.flLyrics);
        (container != null ? container : this).addView(lyricsText);
    }

    /**
     * 读取歌词文件并显示；文件不存在时按文本直接显示
     */
    public void setLyricsRender(String lyrics) {
        if (lyrics == null) {
            lyricsText.setText("");
            return;
        }
        // The argument is first treated as a path. Anything that is not an existing regular file
        // is shown as it stands.
        File file = new File(lyrics);
        if (!file.isFile()) {
            lyricsText.setText(lyrics);
            return;
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Removes every bracketed tag, so "[00:12.30]Hello" becomes "Hello". Lines left
                // blank after trimming are skipped.
                line = line.replaceAll("\\[[^\\]]*\\]", "").trim();
                if (!line.isEmpty()) {
                    text.append(line).append('\n');
                }
            }
        } catch (Exception e) {
            // On a read error, the lines gathered so far are still shown.
            e.printStackTrace();
        }
        lyricsText.setText(text.toString().trim());
    }

    public void release() {
        lyricsText.setText("");
        setMagnetViewListener(null);
    }
}
