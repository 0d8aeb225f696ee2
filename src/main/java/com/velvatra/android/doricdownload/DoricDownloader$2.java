package com.velvatra.android.doricdownload;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.doricdownload.repository.VersionPath;
import com.velvatra.android.doricdownload.utils.DoricCacheHelper;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Runnable that downloads one component file of the given type through a newly created helper.
 */
public class DoricDownloader$2 implements Runnable {
    public String componentName;
    public String fileType;
    public DoricDownloader.DoricFileDownloaderCallBack callback;
    public DoricDownloader downloader;

    public DoricDownloader$2(final DoricDownloader downloader, final String componentName, final String fileType, final DoricDownloader.DoricFileDownloaderCallBack callback) {
        this.downloader = downloader;
        this.componentName = componentName;
        this.fileType = fileType;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 15656, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(75829);
        VersionPath path = DoricCacheHelper.findVersionPathForCache(this.componentName, this.fileType);
        // The type is copied onto the path because downloadDoricFile receives only the path.
        path.fileType = this.fileType;
        final DoricDownloaderHelper helper = new DoricDownloaderHelper();
        // Each run replaces the downloader's shared helper before using it, so whichever run
        // starts last owns the field.
        DoricDownloader.setHelper(this.downloader, helper);
        DoricDownloader.getHelper(this.downloader).downloadDoricFile(this.componentName, path, this.callback);
        AppMethodBeat.o(75829);
    }
}
