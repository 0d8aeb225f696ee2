package com.velvatra.capture.audio

/**
 * 描述：音频采集结果监听
 *
 */
interface XYZLiveAudioCaptureListener : XYZLiveAacDataCall, XYZLiveMicrophoneDataCall
