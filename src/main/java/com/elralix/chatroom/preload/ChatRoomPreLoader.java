/*
 * Warms local caches for chat room emoji and gift images. Each path asks ChatRoomApiService for a
 * list of URLs, turns every non-empty URL into a PreloadTask queued on PreloadService, and records
 * the file name each task reports. After queuing, a job passed to PreloadService.execute lists the
 * cache directory and deletes every entry whose name is not in that set, so the directory is
 * trimmed to the latest list. preload starts the emoji path; gifts use the common cache directory
 * and emoji the emoji one.
 */
package com.elralix.chatroom.preload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.api.ChatRoomApiService;
import com.elralix.chatroom.net.ApiSubscriber;
import com.elralix.chatroom.util.CacheDirUtil;
import com.elralix.chatroom.util.RxSchedulers;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.preload.PreloadService;
import com.velvatra.preload.PreloadTask;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Emoji表情、礼物资源预加载器
 */
public class ChatRoomPreLoader {

    /**
     * 执行预加载
     */
    public static void preload(Context context){
        AppMethodBeat.i(9519);
        preloadEmoji(context);
        AppMethodBeat.o(9519);
    }

    private static void preloadGifts(Context context){
        AppMethodBeat.i(9519);
        // Any ApiException with code "8000" that reaches ApiSubscriber.onError becomes
        // handleData(null), which handleGiftUrls treats as an empty list.
        ApiServiceManager
                .getInstance()
                .obtainService(ChatRoomApiService.class)
                .getGiftResourcePictures()
                .map(new ResponseFunc<List<String>>())
                .compose(RxSchedulers.getIoMainTransformer())
                .subscribe(new ApiSubscriber<List<String>>() {

                    @Override
                    protected void handleData(List<String> data) {
                        AppMethodBeat.i(9512);
                        handleGiftUrls(data);
                        AppMethodBeat.o(9512);
                    }

                    protected void handleGiftUrls(List<String> urls){
                        AppMethodBeat.i(9510);
                        // A null or empty list returns before any task or sweep is scheduled, so
                        // gifts already cached are kept rather than wiped.
                        if(urls == null || urls.size() == 0){
                            AppMethodBeat.o(9510);
                            return;
                        }
                        // Taken before queuing, so the logged time spans from queuing to the end
                        // of the sweep.
                        final long startMs = System.currentTimeMillis();
                        // A set, so URLs that yield the same file name count once; for example,
                        // three URLs with one empty entry give two tasks and at most two kept
                        // names.
                        final Set<String> cacheFileNames = new HashSet<>();
                        for (final String url : urls) {
                            if(TextUtils.isEmpty(url)){
                                continue;
                            }
                            // Each task captures the final loop variable url and the outer
                            // context, and looks the cache directory up each time getCacheDir is
                            // called.
                            PreloadTask preloadTask = new PreloadTask() {
                                @Override
                                public String getCacheDir() {
                                    AppMethodBeat.i(9509);
                                    String cacheDir = CacheDirUtil.commonCacheDir(context);
                                    AppMethodBeat.o(9509);
                                    return cacheDir;
                                }
                                @Override
                                public String getUrl() {
                                    AppMethodBeat.i(9509);
                                    String url1 = url;
                                    AppMethodBeat.o(9509);
                                    return url1;
                                }
                            };
                            // The name is read from the task itself, so the sweep keeps exactly
                            // the names PreloadTask derives from these URLs.
                            cacheFileNames.add(preloadTask.getFileName());
                            PreloadService.getInstance().addTask(preloadTask);
                        }
                        // Scheduled after the loop so the set handed over is complete; the lambda
                        // captures context, the set and startMs.
                        PreloadService.getInstance().execute(() -> deleteStaleFiles(context, cacheFileNames, startMs));
                        AppMethodBeat.o(9510);
                    }

                    /**
                     * 删除不在列表中的礼物缓存文件
                     * @param files 需要保留的缓存文件（无需删除）
                     */
                    private void deleteStaleFiles(Context context, Set files, long startMs){
                        AppMethodBeat.i(9513);
                        File file = new File(CacheDirUtil.commonCacheDir(context));
                        // File.list returns null when the directory is missing or cannot be read;
                        // null and empty both end the sweep without logging.
                        String[] fullNames = file.list();
                        if(fullNames == null || fullNames.length <= 0){
                            AppMethodBeat.o(9513);
                            return;
                        }
                        for (String fullName : fullNames) {
                            if(!files.contains(fullName)){
                                // The delete result is ignored, so a non-empty subdirectory or a
                                // file that cannot be removed stays in place.
                                new File(file, fullName).delete();
                            }
                        }
                        Log.d(ChatRoomPreLoader.class.getSimpleName(), "礼物预缓存完成，耗时" + (System.currentTimeMillis() - startMs) + "ms");
                        AppMethodBeat.o(9513);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(9511);
                        super.onError(e);
                        AppMethodBeat.o(9511);
                    }
                });
        AppMethodBeat.o(9519);
    }

    /**
     * 预加载Emoji表情
     */
    private static void preloadEmoji(Context context) {
        AppMethodBeat.i(9519);
        ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .getEmojiResourcePictures()
                .map(new ResponseFunc<List<String>>())
                .compose(RxSchedulers.getIoMainTransformer())
                .subscribe(new ApiSubscriber<List<String>>() {

                    @Override
                    protected void handleData(List<String> data) {
                        AppMethodBeat.i(9518);
                        handleEmojiUrls(data);
                        AppMethodBeat.o(9518);
                    }

                    protected void handleEmojiUrls(List<String> urls) {
                        AppMethodBeat.i(9516);
                        // Null or empty lists, including the null from code "8000", leave the
                        // emoji cache untouched.
                        if(urls == null || urls.size() == 0){
                            AppMethodBeat.o(9516);
                            return;
                        }
                        final long startMs = System.currentTimeMillis();
                        final Set<String> cacheFileNames = new HashSet<>();
                        for (final String url : urls) {
                            if(TextUtils.isEmpty(url)){
                                continue;
                            }
                            // Tasks here use the emoji cache directory, the same one the sweep
                            // below lists, so kept names and scanned entries match.
                            final PreloadTask preloadTask = new PreloadTask() {
                                @Override
                                public String getCacheDir() {
                                    AppMethodBeat.i(9514);
                                    String cacheDir = CacheDirUtil.emojiCacheDir(context);
                                    AppMethodBeat.o(9514);
                                    return cacheDir;
                                }
                                @Override
                                public String getUrl() {
                                    AppMethodBeat.i(9514);
                                    String url1 = url;
                                    AppMethodBeat.o(9514);
                                    return url1;
                                }
                            };
                            cacheFileNames.add(preloadTask.getFileName());
                            PreloadService.getInstance().addTask(preloadTask);
                        }

                        /**
                         * 清理不需要的缓存文件(非上述列表中的缓存文件)
                         */
                        PreloadService.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(9515);
                                File file = new File(CacheDirUtil.emojiCacheDir(context));
                                String[] fullNames = file.list();
                                if(fullNames == null || fullNames.length <= 0){
                                    AppMethodBeat.o(9515);
                                    return;
                                }
                                for (String fullName : fullNames) {
                                    if(!cacheFileNames.contains(fullName)){
                                        new File(file, fullName).delete();
                                    }
                                }
                                Log.d(ChatRoomPreLoader.class.getSimpleName(), "emoji预缓存完成，耗时" + (System.currentTimeMillis() - startMs) + "ms");
                                AppMethodBeat.o(9515);
                            }
                        });
                        AppMethodBeat.o(9516);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(9517);
                        super.onError(e);
                        AppMethodBeat.o(9517);
                    }
                });
        AppMethodBeat.o(9519);
    }
}
