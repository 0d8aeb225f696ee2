/*
 * Drives one log upload for a subclass that supplies the file list and the zip name. The
 * constructor reads remark, traceId and businessId from the JSON parameters and fixes the zip path
 * in the app's external files directory. uploadLog then runs on a single background thread shared
 * by all instances: it deletes any old zip, packs the listed files into a fresh one and uploads
 * it. It then reports the returned file key with the metadata and deletes the zip once that report
 * succeeds or fails.
 */
package com.velvatra.logan;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.fileupload.UploadResultSubscriber;
import com.velvatra.fileupload.repository.model.UploadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jetbrains.annotations.NotNull;

public abstract class UploadUtil {

    /**
     * One thread is shared across every subclass and instance, so queued uploads run one after
     * another and their zipping never overlaps.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Raw parameters, read by the read methods and by the TRTC subclass. A null value is
     * tolerated: the readers then return empty strings.
     */
    public JSONObject params;
    public String remark;
    public String traceId;
    /**
     * Full zip path, made of the external files directory, a separator and getZipName, such as the
     * directory followed by /_zegoLog.zip for ZegoUploadUtil.
     */
    public String logPath;
    public String businessId;

    public UploadUtil(JSONObject jsonObject) {
        params = jsonObject;
        remark = readRemark();
        traceId = readTraceId();
        businessId = readBusinessId();
        // getZipName is called from this constructor, before any subclass field initializers run,
        // so an override must not rely on its own fields; both subclasses here return literals.
        logPath = EnvironmentService.getInstance().getContext().getExternalFilesDir(null) + File.separator + getZipName();
    }

    public String readRemark() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17570, 1);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String remark;
        try {
            // fastjson's getString gives null for an absent key without throwing, so the empty
            // string is used only when the call throws, for example when params is null.
            remark = params.getString("remark");
        } catch (Exception e2) {
            remark = "";
            Log.e("Logan", "remark null");
        }
        return remark;
    }

    public String readTraceId() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17570, 2);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String traceId;
        try {
            traceId = params.getString("traceId");
        } catch (Exception e2) {
            traceId = "";
            Log.e("Logan", "remark null");
        }
        return traceId;
    }

    public String readBusinessId() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17570, 0);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String businessId;
        try {
            businessId = params.getString("businessId");
        } catch (Exception e2) {
            businessId = "";
            Log.e("Logan", "businessId null");
        }
        return businessId;
    }

    public String readLogDate() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17570, 3);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String monitorTime;
        try {
            // monitorTime is parsed as a JSON array and its first element taken; any failure, such
            // as a null params, an absent key or an empty array, yields the empty string.
            monitorTime = JSON.parseArray(params.getString("monitorTime")).getString(0);
        } catch (Exception e2) {
            monitorTime = "";
            Log.e("Logan", "loadLogDate jsonObject null");
        }
        return monitorTime;
    }

    public void uploadLog() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17570, 5).isSupported) {
            return;
        }
        // The file list is checked on the calling thread, before the work is queued.
        if (hasLogFiles()) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchDispatcher.dispatch(new Object[0], this, false, 17569, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(28921);
                    // Without a zip name the path would end at the directory itself, so the task
                    // stops here.
                    if (TextUtils.isEmpty(UploadUtil.this.getZipName())) {
                        Log.e("Logan", "logname  null");
                        AppMethodBeat.o(28921);
                        return;
                    }
                    // Any zip left by an earlier run is removed before a new one is built at the
                    // same path.
                    UploadUtil.deleteFileAt(UploadUtil.this, UploadUtil.getLogPath(UploadUtil.this));
                    // zipFiles writes the archive at the path the upload reads from next; if
                    // zipping fails before the file exists, uploadFile ends without any callback.
                    UploadUtil.this.zipFiles(UploadUtil.this.getLogFilePaths(), UploadUtil.getLogPath(UploadUtil.this));
                    final File file = new File(UploadUtil.getLogPath(UploadUtil.this));
                    final UploadExecutor finalUploadExecutor = new UploadExecutor();
                    // Only the success path continues; a failed or erroring file upload leaves the
                    // zip in place until the next uploadLog call deletes it.
                    finalUploadExecutor.uploadFile(file, ".zip", new UploadResultSubscriber() {
                        @Override
                        public void onSingleFileUploadFailure(UploadResult result) {
                        }

                        @Override
                        public void onSingleFileUploadSuccess(UploadResult uploadResult) {
                            if (PatchDispatcher.dispatch(new Object[]{uploadResult}, this, false, 17568, 0).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(28917);
                            Log.e("Logan", "onSingleFileUploadSuccess :" + uploadResult.toString());
                            // The stored file key, the zip's size at this moment, the trace id,
                            // the date from monitorTime, the remark and the business id are
                            // reported, with the VIP flag always sent as false.
                            finalUploadExecutor.upload(uploadResult.fileKey, file.length(), UploadUtil.getTraceId(UploadUtil.this), UploadUtil.this.readLogDate(), UploadUtil.getRemark(UploadUtil.this), UploadUtil.getBusinessId(UploadUtil.this), "false", new ResultSubscriber<String>() {
                                @Override
                                public void onError(@NotNull Throwable e2) {
                                    if (PatchDispatcher.dispatch(new Object[]{e2}, this, false, 17567, 1).isSupported) {
                                        return;
                                    }
                                    AppMethodBeat.i(28530);
                                    super.onError(e2);
                                    Log.e("Logan", "上报nim error");
                                    // The zip is deleted after the report, whether the report
                                    // fails or succeeds.
                                    UploadUtil.deleteFileAt(UploadUtil.this, UploadUtil.getLogPath(UploadUtil.this));
                                    AppMethodBeat.o(28530);
                                }

                                @Override
                                public void onSuccess(@NotNull ResponseResult<String> response) {
                                    if (PatchDispatcher.dispatch(new Object[]{response}, this, false, 17567, 0).isSupported) {
                                        return;
                                    }
                                    AppMethodBeat.i(28529);
                                    super.onSuccess(response);
                                    Log.e("Logan", "上报nim success=" + response.getCode() + " msg :" + response.getMsg() + " mcode: " + response.getMCode() + " data: " + response.getData());
                                    UploadUtil.deleteFileAt(UploadUtil.this, UploadUtil.getLogPath(UploadUtil.this));
                                    AppMethodBeat.o(28529);
                                }
                            });
                            AppMethodBeat.o(28917);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }
                    });
                    AppMethodBeat.o(28921);
                }
            });
        } else {
            Log.e("Logan", "uploadLog path null");
        }
    }

    public boolean hasLogFiles() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17570, 4);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        boolean hasLogFiles = false;
        // Returns true when at least one listed path is a non-empty string. Whether the file
        // exists is not checked, so ZegoUploadUtil's fixed paths count even when those files are
        // absent. getLogFilePaths is evaluated afresh up to three times here.
        if (getLogFilePaths() == null || getLogFilePaths().isEmpty()) {
            return false;
        }
        Iterator it = getLogFilePaths().iterator();
        while (true) {
            if (it.hasNext()) {
                if (!TextUtils.isEmpty((String) it.next())) {
                    hasLogFiles = true;
                    break;
                }
            } else {
                break;
            }
        }
        return hasLogFiles;
    }

    public abstract List<String> getLogFilePaths();

    public abstract String getZipName();

    public void addFileToZip(File file, ZipOutputStream zipOutputStream) {
        if (!PatchDispatcher.dispatch(new Object[]{file, zipOutputStream}, this, false, 17570, 8).isSupported) {
            try {
                if (file.exists() && !file.isDirectory()) {
                    // Only the file's own name is stored, so two inputs with the same name
                    // collide; ZipOutputStream then throws for the duplicate entry, which is
                    // logged and that file skipped.
                    ZipEntry entry = new ZipEntry(file.getName());
                    FileInputStream fileInputStream = new FileInputStream(file);
                    zipOutputStream.putNextEntry(entry);
                    // Copies in 4096-byte chunks until read returns -1 at end of file.
                    byte[] temp = new byte[4096];
                    while (true) {
                        int subByte = fileInputStream.read(temp);
                        if (subByte == -1) {
                            break;
                        }
                        zipOutputStream.write(temp, 0, subByte);
                    }
                    fileInputStream.close();
                    zipOutputStream.closeEntry();
                }
            } catch (Exception e2) {
                Log.e("Logan", "zip error:" + e2.getMessage());
            }
        }
    }

    public void zipFiles(List<String> inputFilePaths, String outPutZipPath) {
        if (!PatchDispatcher.dispatch(new Object[]{inputFilePaths, outPutZipPath}, this, false, 17570, 7).isSupported) {
            try {
                // The output file is created or truncated even if no input adds an entry, leaving
                // an empty archive.
                ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(new File(outPutZipPath)));
                for (String filePath : inputFilePaths) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        if (file.isDirectory()) {
                            // Directories are expanded one level only: their subdirectories reach
                            // addFileToZip and are skipped there.
                            for (File file2 : file.listFiles()) {
                                addFileToZip(file2, zipOutputStream);
                            }
                        } else if (file.isFile()) {
                            addFileToZip(file, zipOutputStream);
                        }
                    }
                }
                // finish writes the archive's central directory, without which the zip cannot be
                // read.
                zipOutputStream.finish();
                zipOutputStream.close();
            } catch (Exception e2) {
                Log.e("Logan", "zipFolder error:" + e2.getMessage());
            }
        }
    }

    /**
     * Static helpers take the instance explicitly; the anonymous runnable and callbacks in
     * uploadLog reach fields and deletion through them.
     */
    public static void deleteFileAt(UploadUtil uploadUtil, String x1) {
        uploadUtil.deleteFile(x1);
    }

    public static String getLogPath(UploadUtil uploadUtil) {
        return uploadUtil.logPath;
    }

    public static String getTraceId(UploadUtil uploadUtil) {
        return uploadUtil.traceId;
    }

    public static String getRemark(UploadUtil uploadUtil) {
        return uploadUtil.remark;
    }

    public static String getBusinessId(UploadUtil uploadUtil) {
        return uploadUtil.businessId;
    }

    public final void deleteFile(String path) {
        if (!PatchDispatcher.dispatch(new Object[]{path}, this, false, 17570, 6).isSupported) {
            File file = new File(path);
            // Nothing happens for a missing path, and the result of delete is not checked before
            // the second log line.
            if (file.exists()) {
                Log.e("Logan", "deleteFile lengnth" + file.length());
                file.delete();
                Log.e("Logan", "deleteFile success=" + "");
            }
        }
    }
}
