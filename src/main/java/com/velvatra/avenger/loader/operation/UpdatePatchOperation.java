/*
 * Applies a pushed patch list. An anonymous UpdatePatchMachine, given the pushed entries and the
 * "update" tag, returns the changes keyed by component. Each install is then moved into place and
 * recorded in the inherited localPatchLoadInfo map. The returned map keeps only the entries that
 * were applied.
 */
package com.velvatra.avenger.loader.operation;

import android.content.Context;

import com.velvatra.avenger.loader.model.PatchLoadInfo;
import com.velvatra.avenger.loader.net.PatchApiInfo;
import com.velvatra.avenger.loader.tools.FileUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 远程下发补丁的更新: 下载校验后移入补丁目录, 并更新本地补丁记录
 */
public class UpdatePatchOperation extends PatchOperationImp {

    private final PatchApiInfo patchApiInfo;

    public UpdatePatchOperation(PatchApiInfo patchApiInfo) {
        this.patchApiInfo = patchApiInfo;
    }

    @Override
    public Map<String, PatchLoadInfo> getPatchInfo(Context context) {
        // The anonymous subclass only supplies the input. The comparison and download happen in
        // machinePatchInfo.
        Map<String, PatchLoadInfo> updateInfo = new UpdatePatchMachine() {
            @Override
            public List<PatchApiInfo.PatchMetaEntity> provideMetaEntityList() {
                return patchApiInfo == null ? null : patchApiInfo.patchList;
            }

            @Override
            public String provideOptions() {
                return UpdatePatchOperation.this.provideOptions();
            }
        }.machinePatchInfo(context);

        // Uses an explicit iterator so that failed installs can be dropped from the map while
        // looping.
        Iterator<Map.Entry<String, PatchLoadInfo>> iterator = updateInfo.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PatchLoadInfo> entry = iterator.next();
            PatchLoadInfo info = entry.getValue();
            // An uninstall only removes the component from the local record. No file is touched
            // here.
            if (info.isUninstall) {
                localPatchLoadInfo.remove(entry.getKey());
                continue;
            }
            File patchFile = getPatchFileToComponent(context, entry.getKey());
            // Swaps the files through a .bak copy. Any old backup is deleted, the current patch
            // file is renamed aside, and then the temporary file is renamed into its place.
            File backupFile = new File(patchFile.getPath() + ".bak");
            FileUtils.delete(backupFile);
            patchFile.renameTo(backupFile);
            // On success the backup is deleted and the record points at the final absolute path.
            if (new File(info.getTempFileLocalPath()).renameTo(patchFile)) {
                FileUtils.delete(backupFile);
                info.setFileLocalPath(patchFile.getAbsolutePath());
                localPatchLoadInfo.put(entry.getKey(), info);
            } else {
                // On failure the previous file is moved back and the entry dropped, so the
                // returned map lists only patches that are in place.
                backupFile.renameTo(patchFile);
                iterator.remove();
            }
        }
        return updateInfo;
    }

    @Override
    public String provideOptions() {
        return "update";
    }
}
