/*
 * Loads the media cursor for one album and publishes it through LiveData for observers. loadCursor
 * runs the loader on the calling thread and posts the cursor only when it is non-null.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.app.Application;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.viewmodel.RxViewModel;
import com.velvatra.android.luxalbum.collection.AlbumMediaLoader;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.avenger.base.PatchDispatcher;

public class PreviewViewModel extends RxViewModel {

    public MutableLiveData<Cursor> cursorLiveData;

    public PreviewViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(7023);
        cursorLiveData = new MutableLiveData<>();
        AppMethodBeat.o(7023);
    }

    public void loadCursor(Album album) {
        if (PatchDispatcher.dispatch(new Object[]{album}, this, false, 14653, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(7026);
        // loadInBackground is called directly here, so the query runs on whichever thread calls
        // loadCursor and blocks it until done.
        Cursor cursor = AlbumMediaLoader.newInstance(getApplication(), album, false, SelectionSpec.getInstance().mimeTypes).loadInBackground();
        if (cursor != null) {
            // postValue works from any thread. A null cursor posts nothing, so observers keep the
            // previous value.
            cursorLiveData.postValue(cursor);
        }
        AppMethodBeat.o(7026);
    }
}
