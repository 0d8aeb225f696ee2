/*
 * Declares a music track that reports readiness and errors through listeners and exposes its
 * format and duration. It also supports preparing, seeking, starting, reading raw bytes or frame
 * info, stopping and destroying.
 */
package com.tencent.txcopyrightedmedia;

public interface ITXCMMusicTrack {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnErrorListener {
        /**
         * 错误码
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         */
        void onError(int errorCode, String errorMsg);
    }

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    int getMinBufferSize();

    int getDuration();

    int getSampleRate();

    int getChannelCount();

    void prepare();

    /**
     * Seek positions are whole seconds, while getPresentTimeMs reports milliseconds.
     */
    void seek(int secs);

    void start();

    int read(byte[] buffer);

    void stop();

    void destroy();
    /**
     * 当前位置，proxy Audio 播放的位置。
     */
    long getPresentTimeMs();

    int readAudioFrame(TXCMAudioFrameInfo audioFrameInfo);

    <T> T getProxy(Object owner);
}
