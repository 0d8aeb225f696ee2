/*
 * Builds RxJava Flowables that upload file paths, byte arrays or content Uris to cloud storage and
 * stream UploadResult items back to the subscriber. Each public entry point sets the business type
 * on a new UploadRequestBean when it gets no bean, fills in a channel and a numeric file type, and
 * ends in a create*Upload method that does no work until subscription. On subscribe, an emit*
 * method requests upload credentials through requestUploadPreModel, which checks them and passes
 * them to doUpload. doUpload builds a handler from UploadHandlerFactory and relays the handler's
 * callbacks to the emitter, mostly by posting to the main thread. Most methods first offer their
 * arguments to PatchDispatcher and return its result in place of their own body when it reports
 * isSupported; matching AppMethodBeat.i and AppMethodBeat.o calls bracket the bodies.
 */
package com.velvatra.fileupload;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qiniu.android.utils.AsyncRun;
import com.elralix.net.exception.ApiException;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.fileupload.constant.UploadChannel;
import com.velvatra.fileupload.constant.UploadType;
import com.velvatra.fileupload.helper.IUploadHandler;
import com.velvatra.fileupload.helper.IUploadResultCallback;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;
import com.velvatra.fileupload.repository.net.UploadApi;
import com.velvatra.fileupload.utils.UploadUtils;
import com.velvatra.util.base.ListUtils;

import factory.UploadHandlerFactory;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * describe : 文件上传对外总入口
 */
public class YppUploadManager {

    /**
     * 通过bytes[]上传单个资源
     *
     * @param bean        业务字段
     * @param uploadBytes 资源 bytes[]
     * @param channel     渠道
     */
    public static Flowable<UploadResult> uploadBytesWithBean(
            @NonNull UploadRequestBean bean,
            @NonNull byte[] uploadBytes,
            @NonNull UploadChannel channel) {
        // Uploads one byte array through createByteDataUpload with file type 1. If the bean has no
        // fileExtInfo, requestUploadPreModel fills in one suffix entry for that type when the
        // Flowable is subscribed.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{bean, uploadBytes, channel}, null, true, 16993, 9);
        // When the dispatcher reports isSupported, its result is returned as is and none of the
        // body below runs, including the AppMethodBeat pair; the same pattern opens most methods
        // in this class.
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }
        AppMethodBeat.i(31377);
        Flowable<UploadResult> flowable = createByteDataUpload(bean, uploadBytes, 1, channel);
        AppMethodBeat.o(31377);
        return flowable;
    }

    /**
     * 通过uri上传资源
     *
     * @param businessType  文件业务
     * @param uri           资源 uri
     */
    public static Flowable<UploadResult> uploadSingleUri(
            @NonNull String businessType, @NonNull Uri uri) {
        // Wraps the single uri in an immutable singleton list and goes through uploadUrisByType,
        // so this route ends in createUrisUpload with file type 1 and UploadChannel.DEFAULT.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, uri}, null, true, 16993, 4);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }
        AppMethodBeat.i(31372);
        Flowable<UploadResult> flowable = uploadUrisByType(businessType, Collections.singletonList(uri));
        AppMethodBeat.o(31372);
        return flowable;
    }

    /**
     * 通过文件路径上传资源
     *
     * @param businessType 业务id
     * @param filePath     文件真实路径
     */
    public static Flowable<UploadResult> uploadFilePath(@NonNull String businessType, @NonNull String filePath) {
        // Behaves like uploadFilePathWithChannel with UploadChannel.DEFAULT. With DEFAULT,
        // doUpload leaves the supplier that the credential response set on the model.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, filePath}, null, true, 16993, 0);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }
        AppMethodBeat.i(31368);
        Flowable<UploadResult> flowable = uploadFilePathWithChannel(businessType, filePath, UploadChannel.DEFAULT);
        AppMethodBeat.o(31368);
        return flowable;
    }

    /**
     * 通过文件路径上传资源
     *
     * @param businessType 业务id
     * @param filePath     文件真实路径
     * @param channel      渠道
     */
    public static Flowable<UploadResult> uploadFilePathWithChannel(@NonNull String businessType, @NonNull String filePath, @NonNull UploadChannel channel) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, filePath, channel}, null, true, 16993, 1);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }
        AppMethodBeat.i(31369);
        // Only businessType is set here, so the suffix list is left to requestUploadPreModel,
        // which derives it from file type 1 when the bean has none.
        UploadRequestBean bean = new UploadRequestBean();
        bean.businessType = businessType;

        Flowable<UploadResult> uploadResultFlowable = uploadFileWithChannel(bean, filePath, channel);
        AppMethodBeat.o(31369);
        return uploadResultFlowable;
    }

    /**
     * 通过文件路径上传资源
     *
     * @param businessType 业务id
     * @param filePaths    文件真实路径集合
     */
    public static Flowable<UploadResult> uploadFilePaths(@NonNull String businessType, @NonNull List<String> filePaths) {
        // Batch form that uses the default channel; all paths share one bean and one credential
        // request.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, filePaths}, null, true, 16993, 10);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }
        AppMethodBeat.i(31378);
        Flowable<UploadResult> flowable = uploadFilePathsWithChannel(businessType, filePaths, UploadChannel.DEFAULT);
        AppMethodBeat.o(31378);
        return flowable;
    }

    /**
     * 通过文件路径上传资源
     *
     * @param businessType 业务id
     * @param filePaths    文件真实路径集合
     * @param channel      渠道
     */
    public static Flowable<UploadResult> uploadFilePathsWithChannel(@NonNull String businessType, @NonNull List<String> filePaths, @NonNull UploadChannel channel) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, filePaths, channel}, null, true, 16993, 11);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }
        AppMethodBeat.i(31379);
        // One bean is made for the whole list, so every path in the batch is sent with the same
        // business type and one credential request covers all of them.
        UploadRequestBean bean = new UploadRequestBean();
        bean.businessType = businessType;

        Flowable<UploadResult> uploadResultFlowable = uploadFilePathsWithBeanChannel(bean, filePaths, channel);
        AppMethodBeat.o(31379);
        return uploadResultFlowable;
    }

    /**
     * 通过bytes[]上传单个资源
     *
     * @param businessType   文件业务
     * @param uploadBytes 资源 bytes[]
     */
    public static Flowable<UploadResult> uploadByteData(@NonNull String businessType, @NonNull byte[] uploadBytes) {
        // Bytes upload on the default channel; ends in createByteDataUpload with file type 1.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, uploadBytes}, null, true, 16993, 6);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }
        AppMethodBeat.i(31374);
        Flowable<UploadResult> flowable = uploadByteDataWithChannel(businessType, uploadBytes, UploadChannel.DEFAULT);
        AppMethodBeat.o(31374);
        return flowable;
    }

    /**
     * 通过bytes[]上传单个资源
     *
     * @param businessType   文件业务
     * @param uploadBytes 资源 bytes[]
     * @param channel     渠道
     */
    public static Flowable<UploadResult> uploadByteDataWithChannel(@NonNull String businessType, @NonNull byte[] uploadBytes, @NonNull UploadChannel channel) {

        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, uploadBytes, channel}, null, true, 16993, 7);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }
        AppMethodBeat.i(31375);
        // The bean carries only the business type, so at subscribe time the single byte array gets
        // exactly one suffix entry for file type 1.
        UploadRequestBean bean = new UploadRequestBean();
        bean.businessType = businessType;
        Flowable<UploadResult> uploadResultFlowable = uploadBytesWithBean(bean, uploadBytes, channel);
        AppMethodBeat.o(31375);
        return uploadResultFlowable;
    }

    /**
     * 通过uri集合上传资源
     *
     * @param bean    业务字段
     * @param uris 资源 uri
     */
    public static Flowable<UploadResult> uploadUris(
            @NonNull UploadRequestBean bean, @NonNull List<Uri> uris) {
        // Passes the caller's bean straight through. requestUploadPreModel may later write
        // fileExtInfo into this same object, so a bean reused for a second upload carries the
        // suffix list filled in by the first.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{bean, uris}, null, true, 16993, 15);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }
        AppMethodBeat.i(31383);
        Flowable<UploadResult> flowable = createUrisUpload(bean, uris, 1, UploadChannel.DEFAULT);
        AppMethodBeat.o(31383);
        return flowable;
    }

    /**
     * 通过uri集合上传资源
     *
     * @param businessType   文件业务
     * @param uris 资源 uri
     */
    public static Flowable<UploadResult> uploadUrisByType(
            @NonNull String businessType, @NonNull List<Uri> uris) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, uris}, null, true, 16993, 14);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }
        AppMethodBeat.i(31382);
        // A new bean per call keeps the suffix list filled in for this upload from leaking into
        // other calls.
        UploadRequestBean bean = new UploadRequestBean();
        bean.businessType = businessType;
        Flowable<UploadResult> flowable = uploadUris(bean, uris);
        AppMethodBeat.o(31382);
        return flowable;
    }

    /**
     * API: 上传文件，并且记录suffix
     */
    public static Flowable<UploadResult> uploadFileWithSuffix(@NonNull UploadRequestBean bean, @NonNull String filePath, @NonNull UploadChannel channel, String suffix) {
        // The suffix argument is used only when the bean has no fileExtInfo yet; if the bean
        // already has entries, they are kept and suffix is ignored. Example: an empty bean with
        // suffix ".aac" ends up with fileExtInfo holding one entry whose suffix is ".aac".
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{bean, filePath, channel, suffix}, null, true, 16993, 62);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }
        AppMethodBeat.i(31437);
        // A single entry is built even though one path is uploaded; the list form matches the
        // per-file layout that requestUploadPreModel builds.
        if (ListUtils.isEmpty(bean.fileExtInfo)) {
            List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfos = new ArrayList<>();
            UploadRequestBean.UploadRequestFileExtInfo fileExtInfo = new UploadRequestBean.UploadRequestFileExtInfo();
            fileExtInfo.suffix = suffix;
            fileExtInfos.add(fileExtInfo);
            bean.fileExtInfo = fileExtInfos;
        }
        // File type 4 tells requestUploadPreModel not to replace the suffix list, so the suffix
        // chosen above reaches the credential request.
        Flowable<UploadResult> flowable = createSingleFilePathUpload(bean, filePath, 4, channel);
        AppMethodBeat.o(31437);
        return flowable;

    }

    /**
     * Sets the business type on a new bean and delegates to uploadFileWithSuffix, so the suffix
     * argument is applied unless that bean already has ext info.
     */
    public static Flowable<UploadResult> uploadFileWithSuffixAndChannel(@NonNull String businessType, @NonNull String filePath, @NonNull UploadChannel channel, String suffix) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, filePath, channel, suffix}, null, true, 16993, 60);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }
        AppMethodBeat.i(31434);
        UploadRequestBean bean = new UploadRequestBean();
        bean.businessType = businessType;
        Flowable<UploadResult> flowable = uploadFileWithSuffix(bean, filePath, channel, suffix);
        AppMethodBeat.o(31434);
        return flowable;
    }

    /**
     * 上传音频文件，后缀取自文件名
     */
    public static Flowable<UploadResult> uploadAudioFile(@NonNull String businessType, @NonNull String filePath) {
        // The suffix is the text from the last dot, and only when that dot lies after the last
        // slash. Example: "/a/b.mp3" has dot 4 and slash 2, giving ".mp3"; "/a.b/c" has dot 2 and
        // slash 4, giving ""; a name with no dot and no slash compares -1 with -1 and gives "".
        int dot = filePath.lastIndexOf('.');
        return uploadFileWithSuffixDefault(businessType, filePath, dot > filePath.lastIndexOf('/') ? filePath.substring(dot) : "");
    }

    /**
     * Suffix upload on UploadChannel.DEFAULT, routed through uploadFileWithSuffixAndChannel and
     * then uploadFileWithSuffix with file type 4.
     */
    public static Flowable<UploadResult> uploadFileWithSuffixDefault(@NonNull String businessType, @NonNull String filePath, String suffix) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, filePath, suffix}, null, true, 16993, 59);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }
        AppMethodBeat.i(31432);
        Flowable<UploadResult> flowable = uploadFileWithSuffixAndChannel(businessType, filePath, UploadChannel.DEFAULT, suffix);
        AppMethodBeat.o(31432);
        return flowable;
    }

    /**
     * An RxJava Creator returns Flowable.
     *
     * @param bean     业务字段
     * @param filePaths 资源地址集合
     * @param channel  渠道
     * @param fileType 文件类型
     */
    @SuppressLint("CheckResult")
    public static Flowable<UploadResult> createFilePathsUpload(final UploadRequestBean bean, final List<String> filePaths, final int fileType,
                                                               @NonNull final UploadChannel channel) {
        // All single-path and multi-path routes end here with the file type they chose.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{bean, filePaths, new Integer(fileType), channel}, null, true,
                16993, 57);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }
        AppMethodBeat.i(31429);
        // Flowable.create is lazy. Nothing runs until a subscriber arrives, and each subscription
        // makes its own credential request and upload. BUFFER queues every emitted item without
        // limit when the downstream is slower than the handler.
        Flowable<UploadResult> flowable = Flowable.create(emitter -> {
            emitFilePathUpload(bean, filePaths, fileType, channel, emitter);
        }, BackpressureStrategy.BUFFER);
        AppMethodBeat.o(31429);
        return flowable;
    }

    /**
     * An RxJava Creator returns Flowable.
     *
     * @param bean     业务字段
     * @param uris 资源 uri
     * @param channel  渠道
     * @param fileType 文件类型
     */
    @SuppressLint("CheckResult")
    public static Flowable<UploadResult> createUrisUpload(final UploadRequestBean bean, final List<Uri> uris, final int fileType,
                                                          @NonNull final UploadChannel channel) {
        // Uri counterpart of createFilePathsUpload; each subscription calls emitUriUpload afresh,
        // and items are queued under BackpressureStrategy.BUFFER.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{bean, uris, new Integer(fileType), channel}, null, true,
                16993, 58);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }
        AppMethodBeat.i(31431);
        Flowable<UploadResult> flowable = Flowable.create(emitter -> {
            emitUriUpload(bean, uris, fileType, channel, emitter);
        }, BackpressureStrategy.BUFFER);
        AppMethodBeat.o(31431);
        return flowable;
    }

    /**
     * API: 上传文件
     */
    public static Flowable<UploadResult> uploadFileByBean(@NonNull UploadRequestBean bean, @NonNull String filePath, @NonNull UploadChannel channel) {
        // Single path with file type 2, unlike uploadFileWithChannel, which uses type 1 for the
        // same arguments.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{bean, filePath, channel}, null, true, 16993, 19);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }
        AppMethodBeat.i(31387);
        Flowable<UploadResult> flowable = createSingleFilePathUpload(bean, filePath, 2, channel);
        AppMethodBeat.o(31387);
        return flowable;
    }

    /**
     * 通过uri上传资源
     *
     * @param businessType   文件业务
     * @param uri 资源 uri
     */
    public static Flowable<UploadResult> uploadUriByType(
            @NonNull String businessType, @NonNull Uri uri) {
        // Goes through uploadUrisByBusiness and uploadUrisWithType, so this single-uri route uses
        // file type 2, while uploadSingleUri uses type 1.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, uri}, null, true, 16993, 20);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }

        AppMethodBeat.i(31388);
        Flowable<UploadResult> flowable = uploadUrisByBusiness(businessType, Collections.singletonList(uri));
        AppMethodBeat.o(31388);
        return flowable;
    }

    /**
     * 通过文件路径上传资源
     *
     * @param businessType 业务id
     * @param filePath     文件真实路径
     */
    public static Flowable<UploadResult> uploadFileWithChannelDefault(@NonNull String businessType, @NonNull String filePath) {
        // Default-channel form of uploadFileWithChannelType, which ends in file type 2.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, filePath}, null, true, 16993, 16);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }

        AppMethodBeat.i(31384);
        Flowable<UploadResult> flowable = uploadFileWithChannelType(businessType, filePath, UploadChannel.DEFAULT);
        AppMethodBeat.o(31384);
        return flowable;
    }

    /**
     * 通过文件路径上传资源
     *
     * @param businessType 业务id
     * @param filePath     文件真实路径
     * @param channel      渠道
     */
    public static Flowable<UploadResult> uploadFileWithChannelType(@NonNull String businessType, @NonNull String filePath, @NonNull UploadChannel channel) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, filePath, channel}, null, true, 16993, 17);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }

        AppMethodBeat.i(31385);
        // Sets only the business type on a new bean and hands it to uploadFileByBean, which
        // applies file type 2.
        UploadRequestBean bean = new UploadRequestBean();
        bean.businessType = businessType;
        Flowable<UploadResult> uploadResultFlowable = uploadFileByBean(bean, filePath, channel);
        AppMethodBeat.o(31385);
        return uploadResultFlowable;
    }

    /**
     * API: 通过uri集合上传文件
     */
    public static Flowable<UploadResult> uploadUrisWithType(@NonNull UploadRequestBean bean, @NonNull List<Uri> uris) {
        // Uri list with file type 2 on the default channel; the caller's bean may have fileExtInfo
        // filled in at subscribe time.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{bean, uris}, null, true, 16993, 31);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }

        AppMethodBeat.i(31399);
        Flowable<UploadResult> flowable = createUrisUpload(bean, uris, 2, UploadChannel.DEFAULT);
        AppMethodBeat.o(31399);
        return flowable;
    }

    /**
     * 通过 file uri 上传资源
     *
     * @param businessType 业务id
     * @param uris         文件的uri集合
     */
    public static Flowable<UploadResult> uploadUrisByBusiness(@NonNull String businessType, @NonNull List<Uri> uris) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, uris}, null, true, 16993, 30);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }

        AppMethodBeat.i(31398);
        // A new bean per call, so the suffix list built for file type 2 stays with this upload
        // only.
        UploadRequestBean bean = new UploadRequestBean();
        bean.businessType = businessType;

        Flowable<UploadResult> uploadResultFlowable = uploadUrisWithType(bean, uris);
        AppMethodBeat.o(31398);
        return uploadResultFlowable;
    }

    /**
     * Every failure in the credential stage goes through here, so each is reported with the same
     * fixed description plus the given detail; this method runs without a dispatcher check.
     */
    public static void reportUploadFailure(String businessType, String errMsg) {
        AppMethodBeat.i(31457);
        reportEncryptInfoFailure(businessType, errMsg);
        AppMethodBeat.o(31457);
    }

    /**
     * Called from the credential subscriber once the model passes its checks; it forwards every
     * argument unchanged to doUpload.
     */
    public static void startUploadTask(FlowableEmitter<UploadResult> emitter, String businessType, UploadPreModel mo,
                                       List<String> filePaths, byte[] uploadBytes, List<Uri> uris, int fileType, UploadChannel currChannel,
                                       UploadType currUploadType, UploadRequestBean uploadRequestBean) {
        AppMethodBeat.i(31458);
        doUpload(emitter, businessType, mo, filePaths, uploadBytes, uris, fileType, currChannel, currUploadType, uploadRequestBean);
        AppMethodBeat.o(31458);
    }

    /**
     * 获取加密信息，请求成功后启动上传任务，根据类型调用对应的上传方式
     */
    public static ResultSubscriber<UploadPreModel> requestUploadPreModel(@NonNull FlowableEmitter<UploadResult> emitter,
                                                                         @NonNull UploadRequestBean bean, @NonNull List<String> filePaths, byte[] uploadBytes, List<Uri> uris,
                                                                         int fileType, @NonNull UploadChannel currChannel, UploadType currUploadType) {
        // Builds the credential subscriber, fills in a missing suffix list and starts the
        // credential request. The returned subscriber is what the emit* methods register with
        // setDisposable.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{emitter, bean, filePaths, uploadBytes, uris, new Integer(fileType), currChannel, currUploadType},
                null, true, 16993, 66);
        if (patch.isSupported) {
            return (ResultSubscriber<UploadPreModel>) patch.result;
        }

        AppMethodBeat.i(31442);

        // 未指定扩展信息时按文件类型补齐后缀，类型 4 由调用方自行指定
        if (ListUtils.isEmpty(bean.fileExtInfo) && fileType != 4) {
            // Paths take precedence over uris, and bytes get exactly one entry. Every entry gets
            // the same suffix, from UploadUtils.getFileSuffix(fileType, ""), whatever the file
            // name. Example: two paths with type 1 give two entries with identical suffixes. With
            // no paths, uris or bytes, the list is set empty.
            List<UploadRequestBean.UploadRequestFileExtInfo> exInfo = new ArrayList<>();
            if (!ListUtils.isEmpty(filePaths)) {
                for (String filePath : filePaths) {
                    UploadRequestBean.UploadRequestFileExtInfo fileExtInfo = new UploadRequestBean.UploadRequestFileExtInfo();
                    fileExtInfo.suffix = UploadUtils.getFileSuffix(fileType, "");
                    exInfo.add(fileExtInfo);
                }
            } else if (!ListUtils.isEmpty(uris)) {
                for (Uri uri : uris) {
                    UploadRequestBean.UploadRequestFileExtInfo fileExtInfo = new UploadRequestBean.UploadRequestFileExtInfo();
                    fileExtInfo.suffix = UploadUtils.getFileSuffix(fileType, "");
                    exInfo.add(fileExtInfo);
                }
            } else if (uploadBytes != null) {
                UploadRequestBean.UploadRequestFileExtInfo fileExtInfo = new UploadRequestBean.UploadRequestFileExtInfo();
                fileExtInfo.suffix = UploadUtils.getFileSuffix(fileType, "");
                exInfo.add(fileExtInfo);
            }
            bean.fileExtInfo = exInfo;
        }

        // Each failure path first ends the stream through emitter.onError and then reports with
        // the bean's business type; the success path continues the upload with the same emitter.
        ResultSubscriber<UploadPreModel> resultSubscriber = new ResultSubscriber<UploadPreModel>() {
            @Override
            public void onSuccess(UploadPreModel mo) {
                PatchResult patch = PatchDispatcher.dispatch(new Object[]{mo}, this, false, 16990, 0);
                if (patch.isSupported) {
                    return;
                }

                AppMethodBeat.i(31121);
                super.onSuccess(mo);
                // The model must have the credentials its supplier needs: qiniu needs a non-empty
                // unifyToken, tencent needs both bucket and region, and any other supplier is
                // refused. Each refusal is an ApiException with code "1001".
                if (mo != null) {
                    if (mo.isQiniu()) {
                        if (TextUtils.isEmpty(mo.unifyToken)) {
                            emitter.onError(new ApiException("1001", "七牛加密信息为空"));
                            reportUploadFailure(bean.businessType, "七牛加密信息为空");
                            // AppMethodBeat.o is called before each early return so the i and o
                            // pair opened above stays matched.
                            AppMethodBeat.o(31121);
                            return;
                        }
                    } else if (mo.isTencent()) {
                        if (TextUtils.isEmpty(mo.bucket) || TextUtils.isEmpty(mo.region)) {
                            emitter.onError(new ApiException("1001", "腾讯加密信息为空"));
                            reportUploadFailure(bean.businessType, "腾讯加密信息为空");
                            AppMethodBeat.o(31121);
                            return;
                        }
                    } else {
                        emitter.onError(new ApiException("1001", "渠道为空"));
                        reportUploadFailure(bean.businessType, "渠道为空");
                        AppMethodBeat.o(31121);
                        return;
                    }
                    // The business type handed to the upload is mo.businessType from the
                    // credential response, not bean.businessType; the bean is still passed for its
                    // suffix list and uploadId.
                    startUploadTask(emitter, mo.businessType, mo, filePaths, uploadBytes, uris, fileType, currChannel, currUploadType, bean);
                } else {
                    // A null model ends the stream with the same "1001" code as the credential
                    // checks.
                    emitter.onError(new ApiException("1001", "加密信息模型为空"));
                    reportUploadFailure(bean.businessType, "加密信息模型为空");
                }
                AppMethodBeat.o(31121);
            }

            @Override
            public void onError(@NotNull Throwable e) {
                PatchResult patch = PatchDispatcher.dispatch(new Object[]{e}, this, false, 16990, 2);
                if (patch.isSupported) {
                    return;
                }

                AppMethodBeat.i(31356);
                // super.onError runs before the emitter is ended, so the base class handles the
                // error first.
                super.onError(e);
                emitter.onError(e);
                // The report text joins a fixed prefix with e.getMessage(); a throwable without a
                // message gives the prefix followed by "null".
                reportUploadFailure(bean.businessType, "token接口错误," + e.getMessage());
                AppMethodBeat.o(31356);
            }

            @Override
            public void onFailure(@Nullable String errCode, @Nullable String errMsg) {
                PatchResult patch = PatchDispatcher.dispatch(new Object[]{errCode, errMsg}, this, false, 16990, 1);
                if (patch.isSupported) {
                    return;
                }

                AppMethodBeat.i(31355);
                super.onFailure(errCode, errMsg);
                // errCode and errMsg may be null, and they go into the ApiException and the report
                // as they are.
                emitter.onError(new ApiException(errCode, errMsg));
                reportUploadFailure(bean.businessType, "token接口失败," + errMsg);
                AppMethodBeat.o(31355);
            }
        };
        // The credential request starts here, during subscription. subscribeWith returns the same
        // subscriber it was given, so the caller can dispose it to drop the pending request.
        ResultSubscriber<UploadPreModel> stringResultSubscriber = UploadApi.requestUploadPreData(bean, fileType).subscribeWith(resultSubscriber);
        AppMethodBeat.o(31442);
        return stringResultSubscriber;
    }

    /**
     * 获取加密信息，请求成功后启动上传任务，类型 bytes
     */
    public static ResultSubscriber<UploadPreModel> subscribeBytesUpload(@NonNull final FlowableEmitter<UploadResult> emitter, @NonNull final UploadRequestBean bean,
                                                                        @NonNull final byte[] uploadBytes, int fileType, @NonNull UploadChannel currChannel, UploadType currUploadType) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{emitter, bean, uploadBytes, new Integer(fileType), currChannel, currUploadType},
                null, true, 16993, 64);
        if (patch.isSupported) {
            return (ResultSubscriber<UploadPreModel>) patch.result;
        }

        AppMethodBeat.i(31439);
        // Bytes route: paths and uris are null, so the suffix fill-in falls through to the one
        // entry for uploadBytes.
        ResultSubscriber<UploadPreModel> stringResultSubscriber =
                requestUploadPreModel(emitter, bean, null, uploadBytes, null, fileType, currChannel, currUploadType);
        AppMethodBeat.o(31439);
        return stringResultSubscriber;
    }

    /**
     * 获取加密信息，请求成功后启动上传任务，类型 filePath
     */
    public static ResultSubscriber<UploadPreModel> subscribeFilePathUpload(@NonNull final FlowableEmitter<UploadResult> emitter, @NonNull final UploadRequestBean bean,
                                                                           @NonNull final List<String> filePaths, int fileType, @NonNull UploadChannel currChannel, UploadType currUploadType) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{emitter, bean, filePaths, new Integer(fileType), currChannel, currUploadType},
                null, true, 16993, 63);
        if (patch.isSupported) {
            return (ResultSubscriber<UploadPreModel>) patch.result;
        }

        AppMethodBeat.i(31438);
        // Path route: bytes and uris are null, so each path gets its own suffix entry.
        ResultSubscriber<UploadPreModel> stringResultSubscriber =
                requestUploadPreModel(emitter, bean, filePaths, null, null, fileType, currChannel, currUploadType);
        AppMethodBeat.o(31438);
        return stringResultSubscriber;
    }

    /**
     * 获取加密信息，请求成功后启动上传任务，类型 uri
     */
    public static ResultSubscriber<UploadPreModel> subscribeUriUpload(@NonNull final FlowableEmitter<UploadResult> emitter, @NonNull final UploadRequestBean bean,
                                                                      @NonNull final List<Uri> uris, int fileType, @NonNull UploadChannel currChannel, UploadType currUploadType) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{emitter, bean, uris, new Integer(fileType), currChannel, currUploadType},
                null, true, 16993, 65);
        if (patch.isSupported) {
            return (ResultSubscriber<UploadPreModel>) patch.result;
        }

        AppMethodBeat.i(31441);
        // Uri route: paths and bytes are null, so each uri gets its own suffix entry.
        ResultSubscriber<UploadPreModel> stringResultSubscriber =
                requestUploadPreModel(emitter, bean, null, null, uris, fileType, currChannel, currUploadType);
        AppMethodBeat.o(31441);
        return stringResultSubscriber;
    }

    /**
     * The throws clause matches the FlowableOnSubscribe signature, so the create lambda can call
     * this directly.
     */
    public static void emitUriUpload(final UploadRequestBean bean, final List<Uri> uris, final int fileType,
                                     @NonNull final UploadChannel channel, FlowableEmitter<UploadResult> emitter)
            throws Exception {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{bean, uris, new Integer(fileType), channel, emitter},
                null, true, 16993, 69);
        if (patch.isSupported) {
            return;
        }

        AppMethodBeat.i(31448);
        // setDisposable links cancellation to the credential subscriber, so disposing the Flowable
        // while credentials are pending also disposes that request; after that the handler gets
        // the emitter itself.
        emitter.setDisposable(subscribeUriUpload(emitter, bean, uris, fileType, channel, UploadType.TYPE_URIS));
        AppMethodBeat.o(31448);
    }

    /**
     * Path counterpart of emitUriUpload; it marks the upload as TYPE_FILEPATH, which sends
     * doUpload to uploadPathList.
     */
    public static void emitFilePathUpload(final UploadRequestBean bean, final List<String> filePaths, final int fileType,
                                          @NonNull final UploadChannel channel, FlowableEmitter<UploadResult> emitter)
            throws Exception {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{bean, filePaths, new Integer(fileType), channel, emitter},
                null, true, 16993, 70);
        if (patch.isSupported) {
            return;
        }

        AppMethodBeat.i(31450);
        emitter.setDisposable(subscribeFilePathUpload(emitter, bean, filePaths, fileType, channel, UploadType.TYPE_FILEPATH));
        AppMethodBeat.o(31450);
    }

    /**
     * Bytes counterpart; TYPE_BYTEDATA sends doUpload to uploadBytes.
     */
    public static void emitBytesUpload(final UploadRequestBean bean, final byte[] uploadBytes, final int fileType,
                                       @NonNull final UploadChannel channel, FlowableEmitter<UploadResult> emitter)
            throws Exception {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{bean, uploadBytes, new Integer(fileType), channel, emitter},
                null, true, 16993, 71);
        if (patch.isSupported) {
            return;
        }

        AppMethodBeat.i(31452);
        emitter.setDisposable(subscribeBytesUpload(emitter, bean, uploadBytes, fileType, channel, UploadType.TYPE_BYTEDATA));
        AppMethodBeat.o(31452);
    }

    /**
     * Last step before the transfer. It may override the supplier on the model, builds a handler
     * from the model, gives it the suffix list and starts the handler method that matches
     * currUploadType.
     */
    public static void doUpload(final FlowableEmitter<UploadResult> emitter, String businessType,
                                UploadPreModel mo, List<String> filePaths, byte[] uploadBytes, List<Uri> uris, int fileType,
                                @NonNull UploadChannel currChannel, UploadType currUploadType, UploadRequestBean uploadRequestBean) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{emitter, businessType, mo, filePaths, uploadBytes, uris, new Integer(fileType), currChannel, currUploadType, uploadRequestBean},
                null, true, 16993, 68);
        if (patch.isSupported) {
            return;
        }

        AppMethodBeat.i(31445);
        // An explicit QINIU or TENCENT channel overwrites the supplier from the credential
        // response. Any other channel, such as DEFAULT, keeps the server's choice. The overwrite
        // happens before the factory call below, so the factory gets the updated model.
        switch (currChannel) {
            case QINIU:
                mo.supplier = "qiniu";
                break;
            case TENCENT:
                mo.supplier = "tencent";
                break;
            default:
                break;
        }
        // Relays handler callbacks to the emitter. Each callback does nothing once the emitter is
        // cancelled, and apart from progress on the main thread, each hands its emission to
        // AsyncRun.runInMain.
        IUploadResultCallback callback = new IUploadResultCallback() {

            @Override
            public void onSuccess(UploadResult uploadResult) {
                PatchResult patch = PatchDispatcher.dispatch(new Object[]{uploadResult}, this, false, 16991, 0);
                if (patch.isSupported) {
                    return;
                }
                AppMethodBeat.i(31358);
                // A successful result is emitted with onNext only; the stream ends only when the
                // handler calls onComplete.
                if (!emitter.isCancelled()) {
                    AsyncRun.runInMain(() -> emitMainResult(emitter, uploadResult));
                }
                AppMethodBeat.o(31358);
            }

            @Override
            public void onFailure(UploadResult uploadResult) {
                PatchResult patch = PatchDispatcher.dispatch(new Object[]{uploadResult}, this, false, 16991, 1);
                if (patch.isSupported) {
                    return;
                }
                AppMethodBeat.i(31359);
                // A failed result is also delivered with onNext, not onError, so the stream stays
                // open and subscribers must inspect each UploadResult to tell failure from
                // success.
                if (!emitter.isCancelled()) {
                    AsyncRun.runInMain(() -> emitResult(emitter, uploadResult));
                }
                AppMethodBeat.o(31359);
            }

            @Override
            public void onProgress(UploadResult uploadResult) {
                PatchResult patch = PatchDispatcher.dispatch(new Object[]{uploadResult}, this, false, 16991, 2);
                if (patch.isSupported) {
                    return;
                }
                AppMethodBeat.i(31360);
                if (!emitter.isCancelled()) {
                    // Progress already on the main thread is emitted at once; from other threads
                    // it is posted to the main thread like the other callbacks.
                    if (UploadUtils.isMainThread()) {
                        emitter.onNext(uploadResult);
                    } else {
                        AsyncRun.runInMain(() -> emitNextResult(emitter, uploadResult));
                    }
                }
                AppMethodBeat.o(31360);
            }

            @Override
            public void onComplete() {
                PatchResult patch = PatchDispatcher.dispatch(new Object[0], this, false, 16991, 3);
                if (patch.isSupported) {
                    return;
                }
                AppMethodBeat.i(31361);
                if (!emitter.isCancelled()) {
                    // Completion is posted to the main thread as well, so it is queued behind any
                    // earlier posted results.
                    AsyncRun.runInMain(emitter::onComplete);
                }
                AppMethodBeat.o(31361);
            }

            @Override
            public void onError(Throwable throwable) {
                PatchResult patch = PatchDispatcher.dispatch(new Object[]{throwable}, this, false, 16991, 4);
                if (patch.isSupported) {
                    return;
                }
                AppMethodBeat.i(31362);
                if (!emitter.isCancelled()) {
                    // Throwables from the handler end the stream on the main thread with the
                    // throwable unchanged.
                    AsyncRun.runInMain(() -> emitError(emitter, throwable));
                }
                AppMethodBeat.o(31362);
            }

            // emitError, emitNextResult, emitResult and emitMainResult are separate methods so
            // that each has its own dispatcher check; apart from emitError, which calls onError,
            // they all call onNext.
            private void emitError(FlowableEmitter<UploadResult> emitter, Throwable throwable) {
                PatchResult patch = PatchDispatcher.dispatch(new Object[]{emitter, throwable}, null, true, 16991, 5);
                if (patch.isSupported) {
                    return;
                }
                AppMethodBeat.i(31363);
                emitter.onError(throwable);
                AppMethodBeat.o(31363);
            }

            private void emitNextResult(FlowableEmitter<UploadResult> emitter, UploadResult uploadResult) {
                PatchResult patch = PatchDispatcher.dispatch(new Object[]{emitter, uploadResult}, null, true, 16991, 6);
                if (patch.isSupported) {
                    return;
                }
                AppMethodBeat.i(31364);
                emitter.onNext(uploadResult);
                AppMethodBeat.o(31364);
            }

            private void emitResult(FlowableEmitter<UploadResult> emitter, UploadResult uploadResult) {
                PatchResult patch = PatchDispatcher.dispatch(new Object[]{emitter, uploadResult}, null, true, 16991, 7);
                if (patch.isSupported) {
                    return;
                }
                AppMethodBeat.i(31365);
                emitter.onNext(uploadResult);
                AppMethodBeat.o(31365);
            }

            private void emitMainResult(FlowableEmitter<UploadResult> emitter, UploadResult uploadResult) {
                PatchResult patch = PatchDispatcher.dispatch(new Object[]{emitter, uploadResult}, null, true, 16991, 8);
                if (patch.isSupported) {
                    return;
                }
                AppMethodBeat.i(31366);
                emitter.onNext(uploadResult);
                AppMethodBeat.o(31366);
            }
        };
        // The suffix list comes from the bean, which at this point may hold the entries that
        // requestUploadPreModel filled in; with a null bean the handler gets none.
        IUploadHandler uploadHandler = UploadHandlerFactory.create(mo);
        if (uploadRequestBean != null) uploadHandler.setFileExtInfos(uploadRequestBean.fileExtInfo);

        // Exactly one handler method runs, chosen by currUploadType; a type matched by no branch
        // starts no upload.
        if (currUploadType == UploadType.TYPE_FILEPATH) {
            uploadHandler.uploadPathList(businessType, mo, fileType, filePaths, callback, emitter);
        } else if (currUploadType == UploadType.TYPE_BYTEDATA) {
            uploadHandler.uploadBytes(businessType, mo, fileType, uploadBytes, callback, emitter);
        } else if (currUploadType == UploadType.TYPE_URIS) {
            uploadHandler.uploadUriList(businessType, mo, fileType, uris, callback, emitter);
        } else if (currUploadType == UploadType.TYPE_RESUMABLE) {
            // Resumable uploads send only the first path, or "" for an empty or null list, with
            // the bean's uploadId, or null when there is no bean.
            String filePath = !ListUtils.isEmpty(filePaths) ? filePaths.get(0) : "";
            uploadHandler.uploadSingleFile(businessType, mo, fileType, filePath, uploadRequestBean != null ? uploadRequestBean.uploadId : null, callback, emitter);
        } else if (currUploadType == UploadType.TYPE_RESUMABLE_URI) {
            Uri uri = !ListUtils.isEmpty(uris) ? uris.get(0) : null;
            // A missing uri ends the stream with IllegalArgumentException before any handler call,
            // closing the AppMethodBeat pair before returning.
            if (uri == null) {
                emitter.onError(new IllegalArgumentException("uploadVideoResumable(uri): uri is null"));
                AppMethodBeat.o(31445);
                return;
            }
            uploadHandler.uploadSingleUri(businessType, mo, fileType, uri, uploadRequestBean != null ? uploadRequestBean.uploadId : null, callback, emitter);
        }

        AppMethodBeat.o(31445);
    }

    /**
     * Reports a failure through UploadUtils.reportTokenError with a fixed description and the
     * given detail text.
     */
    public static void reportEncryptInfoFailure(String businessType, String error) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, error}, null, true, 16993, 67);
        if (patch.isSupported) {
            return;
        }
        AppMethodBeat.i(31444);
        UploadUtils.reportTokenError(businessType, "加密信息获取失败", error);
        AppMethodBeat.o(31444);
    }

    /**
     * An RxJava Creator returns Flowable.
     *
     * @param bean      业务字段
     * @param filePath  资源地址
     * @param fileType  文件类型
     * @param currChannel 渠道
     */
    @SuppressLint("CheckResult")
    public static Flowable<UploadResult> createSingleFilePathUpload(UploadRequestBean bean, final String filePath, final int fileType,
                                                                    @NonNull final UploadChannel currChannel) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{bean, filePath, new Integer(fileType), currChannel}, null, true, 16993,
                55);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }

        AppMethodBeat.i(31426);
        // A new single-element list is built, so the batch path can treat one file the same as
        // many.
        List<String> filePathList = new ArrayList<>();
        filePathList.add(filePath);
        Flowable<UploadResult> uploadResultFlowable = createFilePathsUpload(bean, filePathList, fileType, currChannel);
        AppMethodBeat.o(31426);
        return uploadResultFlowable;
    }

    /**
     * An RxJava Creator returns Flowable.
     *
     * @param bean      业务字段
     * @param fileType  文件类型
     * @param currChannel 渠道
     */
    @SuppressLint("CheckResult")
    public static Flowable<UploadResult> createByteDataUpload(UploadRequestBean bean, final byte[] uploadBytes, final int fileType,
                                                              @NonNull final UploadChannel currChannel) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{bean, uploadBytes, new Integer(fileType), currChannel}, null, true,
                16993, 56);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }

        AppMethodBeat.i(31427);
        // Deferred like the other creators: emitBytesUpload runs once per subscription, and the
        // byte array is captured, not copied, so changes the caller makes before subscribing are
        // what get uploaded.
        Flowable<UploadResult> flowable = Flowable.create(emitter -> emitBytesUpload(bean, uploadBytes, fileType, currChannel, emitter), BackpressureStrategy.BUFFER);
        AppMethodBeat.o(31427);
        return flowable;
    }

    /**
     * API: 上传文件
     */
    public static Flowable<UploadResult> uploadFileByType3(@NonNull UploadRequestBean bean, @NonNull String filePath, @NonNull UploadChannel channel) {
        // Single path with file type 3; the caller's bean may receive a suffix list for that type
        // at subscribe time.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{bean, filePath, channel}, null, true, 16993, 42);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }

        AppMethodBeat.i(31410);
        Flowable<UploadResult> flowable = createSingleFilePathUpload(bean, filePath, 3, channel);
        AppMethodBeat.o(31410);
        return flowable;
    }

    /**
     * 通过 file uri 上传资源
     *
     * @param businessType 业务id
     * @param uri          文件的uri
     */
    public static Flowable<UploadResult> uploadUriWithType3(@NonNull String businessType, @NonNull Uri uri) {
        // Routes through uploadUrisByType3Business, so this single uri is uploaded with file type
        // 3 on the default channel.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, uri}, null, true, 16993, 43);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }

        AppMethodBeat.i(31411);
        Flowable<UploadResult> uploadResultFlowable = uploadUrisByType3Business(businessType, Collections.singletonList(uri));
        AppMethodBeat.o(31411);
        return uploadResultFlowable;
    }

    /**
     * 通过文件路径上传资源
     *
     * @param businessType 业务id
     * @param filePath     文件真实路径
     */
    public static Flowable<UploadResult> uploadFileWithType3Default(@NonNull String businessType, @NonNull String filePath) {
        // Default-channel form of uploadFileWithType3Channel.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, filePath}, null, true, 16993, 39);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }

        AppMethodBeat.i(31407);
        Flowable<UploadResult> flowable = uploadFileWithType3Channel(businessType, filePath, UploadChannel.DEFAULT);
        AppMethodBeat.o(31407);
        return flowable;
    }

    /**
     * 通过文件路径上传资源
     *
     * @param businessType 业务id
     * @param filePath     文件真实路径
     * @param channel      渠道
     */
    public static Flowable<UploadResult> uploadFileWithType3Channel(@NonNull String businessType, @NonNull String filePath, @NonNull UploadChannel channel) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, filePath, channel}, null, true, 16993, 40);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }

        AppMethodBeat.i(31408);
        // Sets only the business type on a new bean and hands it to uploadFileByType3, which
        // applies file type 3.
        UploadRequestBean bean = new UploadRequestBean();
        bean.businessType = businessType;
        Flowable<UploadResult> uploadResultFlowable = uploadFileByType3(bean, filePath, channel);
        AppMethodBeat.o(31408);
        return uploadResultFlowable;
    }

    /**
     * API: 通过uri集合上传文件
     */
    public static Flowable<UploadResult> uploadUrisWithType3(@NonNull UploadRequestBean bean, @NonNull List<Uri> uris) {
        // Uri list with file type 3 on UploadChannel.DEFAULT; no channel argument is accepted on
        // this route.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{bean, uris}, null, true, 16993, 54);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }

        AppMethodBeat.i(31425);
        Flowable<UploadResult> flowable = createUrisUpload(bean, uris, 3, UploadChannel.DEFAULT);
        AppMethodBeat.o(31425);
        return flowable;
    }

    /**
     * 通过 file uri 上传资源
     *
     * @param businessType 业务id
     * @param uris         文件的uri集合
     */
    public static Flowable<UploadResult> uploadUrisByType3Business(@NonNull String businessType, @NonNull List<Uri> uris) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{businessType, uris}, null, true, 16993, 53);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }

        AppMethodBeat.i(31424);
        // A new bean per call, with the business type only, passed on to uploadUrisWithType3.
        UploadRequestBean bean = new UploadRequestBean();
        bean.businessType = businessType;
        Flowable<UploadResult> uploadResultFlowable = uploadUrisWithType3(bean, uris);
        AppMethodBeat.o(31424);
        return uploadResultFlowable;
    }

    /**
     * 通过文件路径上传资源
     *
     * @param bean     业务字段
     * @param filePath 资源地址
     */
    public static Flowable<UploadResult> uploadFileWithBean(@NonNull UploadRequestBean bean, @NonNull String filePath) {
        // Caller-supplied bean on the default channel; same as uploadFileWithChannel with
        // UploadChannel.DEFAULT.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{bean, filePath}, null, true, 16993, 2);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }

        AppMethodBeat.i(31370);
        Flowable<UploadResult> uploadResultFlowable = uploadFileWithChannel(bean, filePath, UploadChannel.DEFAULT);
        AppMethodBeat.o(31370);
        return uploadResultFlowable;
    }

    /**
     * 通过文件路径上传资源
     *
     * @param bean     业务字段
     * @param filePath 资源地址
     * @param channel  渠道
     */
    public static Flowable<UploadResult> uploadFileWithChannel(@NonNull UploadRequestBean bean, @NonNull String filePath, @NonNull UploadChannel channel) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{bean, filePath, channel}, null, true, 16993, 3);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }

        AppMethodBeat.i(31371);

        // File type 1 on the caller's channel; this is also where uploadFilePathWithChannel ends.
        Flowable<UploadResult> flowable = createSingleFilePathUpload(bean, filePath, 1, channel);
        AppMethodBeat.o(31371);
        return flowable;
    }

    /**
     * 通过文件路径上传资源
     *
     * @param bean      业务字段
     * @param filePaths 资源地址集合
     */
    public static Flowable<UploadResult> uploadFilePathsWithBean(@NonNull UploadRequestBean bean, @NonNull List<String> filePaths) {
        // Bean-based batch upload on the default channel; one credential request covers every
        // path.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{bean, filePaths}, null, true, 16993, 12);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }

        AppMethodBeat.i(31380);
        Flowable<UploadResult> uploadResultFlowable = uploadFilePathsWithBeanChannel(bean, filePaths, UploadChannel.DEFAULT);
        AppMethodBeat.o(31380);
        return uploadResultFlowable;
    }

    /**
     * 通过文件路径上传资源
     *
     * @param bean      业务字段
     * @param filePaths 资源地址集合
     * @param channel   渠道
     */
    public static Flowable<UploadResult> uploadFilePathsWithBeanChannel(@NonNull UploadRequestBean bean, @NonNull List<String> filePaths, @NonNull UploadChannel channel) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{bean, filePaths, channel}, null, true, 16993, 13);
        if (patch.isSupported) {
            return (Flowable<UploadResult>) patch.result;
        }

        AppMethodBeat.i(31381);
        // File type 1 for the whole list; requestUploadPreModel builds one suffix entry per path
        // when the bean has none.
        Flowable<UploadResult> filePathsFlowable = createFilePathsUpload(bean, filePaths, 1, channel);
        AppMethodBeat.o(31381);
        return filePathsFlowable;
    }
}
