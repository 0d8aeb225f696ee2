/*
 * Parses a text asset into an in-memory map from a word to its pinyin syllables, which getMap
 * hands to the PinyinMapDict base; the constructor fills the map at once, so a subclass only names
 * the asset.
 */
package com.velvatra.pinyin.lexicons.cncity;

import android.content.Context;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.pinyin.core.PinyinMapDict;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public abstract class AndroidAssetDict extends PinyinMapDict {

    public final Map<String,String[]> dictMap;
    public final Context			appContext;

    /**
     * getAssetFileName runs inside this constructor, before subclass fields are assigned, so it
     * must not depend on instance state.
     */
    public AndroidAssetDict(Context context) {
        this.appContext = context.getApplicationContext();
        this.dictMap = new HashMap<String,String[]>();
        loadEntries();
    }

    public abstract String getAssetFileName();

    @Override
    public Map<String, String[]> getMap() {
        return dictMap;
    }

    /**
     * 加载拼音字典文件
     */
    public final void loadEntries() {

        if (PatchDispatcher.dispatch(new Object[0], this, false, 19058, 0).isSupported) return;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(appContext.getAssets().open(getAssetFileName()),"utf-8"));
            String line ;

            while ( (line = reader.readLine() ) != null){
                // A line such as "bei'jing 北京" maps 北京 to {"bei","jing"}; lines that do not split
                // into exactly two tokens are skipped, such as blank lines or lines with leading
                // whitespace, whose split starts with an empty token, and a repeated word keeps
                // its last entry.
                String[] args = line.split("\\s+");
                if (args != null && args.length == 2){
                    String[] pinyins = args[0].split("'");
                    dictMap.put(args[1],pinyins);
                }
            }
        } catch (IOException e) {
            // Errors are only logged, so construction still succeeds with whatever entries were
            // read before the failure.
            e.printStackTrace();
        }finally {
            if (reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
