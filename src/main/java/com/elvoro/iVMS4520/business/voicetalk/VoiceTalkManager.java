/*
 * Runs a two-way voice talk session with one device. An AudioEngine plays the remote audio that
 * VoiceDataHandler receives from the SDK voice channel, and records local audio that
 * RecordDataHandler sends back over that channel. startTalk opens the play engine, the SDK voice
 * channel and the record engine in that order, stopping earlier stages when a later one fails;
 * stopTalk undoes them in reverse. The handle, engine and listener fields are package-visible so
 * those handlers and NetEventHandler can read them. While talking, the event listener is
 * registered with DeviceEventHub, so state changes reach the VoiceTalkStateListener.
 */
package com.elvoro.iVMS4520.business.voicetalk;

import com.hikvision.audio.AudioCodecParam;
import com.hikvision.audio.AudioEngine;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_AUDIO_CHANNEL;
import com.hikvision.netsdk.NET_DVR_COMPRESSION_AUDIO;
import com.hikvision.netsdk.VoiceDataCallBack;
import com.elvoro.iVMS4520.common.DeviceEventHub;
import com.elvoro.iVMS4520.common.DeviceEventListener;
import com.elvoro.iVMS4520.common.error.ErrorReporter;

public final class VoiceTalkManager {
	/**
	 * 获取VoiceTalkManager实例
	 * 
	 * @return VoiceTalkManager实例
	 */
	public static synchronized VoiceTalkManager getInstance() {
		if (instance == null) {
			instance = new VoiceTalkManager();
		}

		return instance;
	}

	private static VoiceTalkManager instance = null;
	/**
	 * Set only after all three stages start. It makes startTalk refuse a second session and
	 * stopTalk do nothing when no session is running.
	 */
	private boolean talking = false;
	private int userId;
	AudioEngine audioEngine = null;
	VoiceTalkStateListener stateListener = null;
	/**
	 * -1 means no voice channel is open. RecordDataHandler sends only while it is not -1, and
	 * startVoiceCom refuses to open another channel while it is 0 or more.
	 */
	int voiceComHandle = -1;
	private DeviceEventListener eventListener = null;

	private VoiceTalkManager() {
		eventListener = new NetEventHandler(this);
	}

	/**
	 * Returns -1 when there is no engine, otherwise the engine's own stop result.
	 */
	private synchronized int stopAudio(int audioType) {
		if (audioEngine == null) {
			return -1;
		}

		int iRet = -1;
		if (audioType == 0) {
			iRet = audioEngine.stopRecord();
		} else {
			iRet = audioEngine.stopPlay();
		}

		return iRet;
	}

	/**
	 * 开启本地录音engine或播放engine
	 * 
	 * @param type
	 *            声音编码类型
	 * @param audioType
	 *            0代表录音engine，其他代表播放engine
	 * @return true代表成功，false代表失败
	 */
	private boolean startAudio(int type, int audioType) {
		if (audioEngine == null) {
			ErrorReporter.getInstance().report(5607);
			return false;
		}

		boolean isCodecSuccess = true;
		AudioCodecParam param = new AudioCodecParam();

		// Maps the device's audio encoding type to codec parameters. Only types 0, 1, 2 and 6 are
		// handled; any other reports 5204 and fails before the engine is touched.
		switch (type) {
		case 0:
			param.nCodecType = 3;
			param.nSampleRate = 16000;
			param.nBitRate = 16000;
			param.nBitWidth = 2;
			param.nChannel = 2;
			break;
		case 1:
			param.nCodecType = 2;
			param.nSampleRate = 8000;
			param.nBitRate = 64000;
			param.nBitWidth = 2;
			param.nChannel = 2;
			break;
		case 2:
			param.nCodecType = 1;
			param.nSampleRate = 8000;
			param.nBitRate = 64000;
			param.nBitWidth = 2;
			param.nChannel = 2;
			break;
		case 6:
			param.nCodecType = 4;
			param.nSampleRate = 8000;
			param.nBitRate = 16000;
			param.nBitWidth = 2;
			param.nChannel = 2;
			break;
		default:
			isCodecSuccess = false;
			ErrorReporter.getInstance().report(5204);
			break;
		}

		if (isCodecSuccess) {
			int iRet = -1;
			if (audioType == 0) {
				audioEngine.setAudioParam(param, AudioEngine.RECORD);
				iRet = audioEngine.startRecord();
			} else {
				audioEngine.setAudioParam(param, AudioEngine.PLAY);
				iRet = audioEngine.startPlay();
			}

			if (AudioEngine.OK != iRet) {
				ErrorReporter.getInstance().report(iRet);
				return false;
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * 注册对讲监听器
	 * 
	 * @param stateListener
	 *            监听器
	 */
	public final void setStateListener(VoiceTalkStateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * 开始对讲
	 * 
	 * @param userId
	 *            设备userId
	 * @param chl
	 *            通道号
	 * @param speakerType
	 *            0代表获取设备当前音频压缩参数，其他代表按通道获取
	 * @return true代表成功，false代表失败
	 */
	public final boolean startTalk(int userId, int chl, int speakerType) {
		// userId is stored even when the call then fails or a session is already running.
		this.userId = userId;
		boolean result = false;

		if (talking) {
			ErrorReporter.getInstance().report(5607);
		} else {
			NET_DVR_COMPRESSION_AUDIO audioCompress = new NET_DVR_COMPRESSION_AUDIO();
			boolean gotCompression;
			if (speakerType == 0) {
				gotCompression = HCNetSDK.getInstance()
						.NET_DVR_GetCurrentAudioCompress(userId, audioCompress);
			} else {
				NET_DVR_AUDIO_CHANNEL audioChannel = new NET_DVR_AUDIO_CHANNEL();
				audioChannel.dwChannelNum = chl;
				gotCompression = HCNetSDK
						.getInstance()
						.NET_DVR_GetCurrentAudioCompress_V50(userId,
								audioChannel, audioCompress);
			}
			int type = 0;
			// When the compression query fails, type stays 0 and the first codec case is used.
			if (gotCompression) {
				type = audioCompress.byAudioEncType;
			}

			if (audioEngine == null) {
				// The engine is created once and kept across sessions; open and close bracket each
				// attempt.
				audioEngine = new AudioEngine(3);
			}

			boolean isNotError = true;
			// 初始化对讲所需参数
			audioEngine.open();

			// 开启本地播放engine
			isNotError = startAudio(type, 1);
			if (!isNotError) {
				stopAudio(1);
			} else {
				// 注册接收远端语音数据回调函数
				VoiceDataCallBack voiceDataCallBack = new VoiceDataHandler(this);
				// Remote data delivered to VoiceDataHandler goes into the engine just started for
				// playback.
				isNotError = startVoiceCom(userId, chl, voiceDataCallBack);
				if (!isNotError) {
					stopAudio(1);
				} else {
					// 注册对讲本地音频回调函数
					RecordDataHandler recordCallBack = new RecordDataHandler(this);
					// The callback is installed before recording starts, so captured audio is
					// passed to RecordDataHandler and sent on voiceComHandle.
					audioEngine.setAudioCallBack(recordCallBack, 2);

					// 开启本地录音engine
					isNotError = startAudio(type, 0);
					if (!isNotError) {
						stopAudio(0);
						// Resetting the handle after closing the channel lets the next startTalk
						// open a new one.
						HCNetSDK.getInstance().NET_DVR_StopVoiceCom(voiceComHandle);
						voiceComHandle = -1;
						stopAudio(1);
					}
				}
			}

			// 切换进入对讲状态
			if (isNotError) {
				DeviceEventHub.getInstance().addListener(eventListener);
				talking = true;
				result = true;
			} else {
				// A failed stage leaves nothing open: what it started is stopped above.
				audioEngine.close();
			}
		}

		return result;
	}

	/**
	 * 结束对讲
	 */
	public final void stopTalk() {
		if (talking) {
			// 释放对讲资源
			stopAudio(0);
			// Resetting to -1 lets the next startVoiceCom open a channel instead of refusing
			// with 5607.
			if (voiceComHandle >= 0) {
				HCNetSDK.getInstance().NET_DVR_StopVoiceCom(voiceComHandle);
				voiceComHandle = -1;
			}
			stopAudio(1);
			audioEngine.close();

			// 释放与对讲相关的内部资源
			this.userId = -1;

			// 切换到非对讲状态
			DeviceEventHub.getInstance().removeListener(eventListener);
			talking = false;
		}
	}

	/**
	 * 获取VoiceTalkManager实际锁定的登录设备userId
	 * 
	 * @return 设备userId
	 */
	public final int getUserId() {
		// Holds the id from the latest startTalk call, or -1 after stopTalk; it is 0 before any
		// call.
		return userId;
	}

	/**
	 * 对讲是否在进行中
	 * 
	 * @return true代表正在进行，false代表未进行
	 */
	public final boolean isTalking() {
		return talking;
	}

	/**
	 * 启动语音通道，以向远端语音的端发送数据。
	 * 
	 * @param userId
	 *            登陆设备Id
	 * @param chl
	 *            通道号
	 * @param voiceDataCallBack
	 *            接收语音数据回调函数
	 * @return 成功返回True，失败返回False
	 */
	boolean startVoiceCom(int userId, int chl, VoiceDataCallBack voiceDataCallBack) {

		// A handle of 0 or more means a channel is already open, so the call reports 5607 instead
		// of opening a second one.
		if (voiceComHandle >= 0) {
			ErrorReporter.getInstance().report(5607);
			return false;
		}

		voiceComHandle = HCNetSDK.getInstance().NET_DVR_StartVoiceCom_MR_V30(
				userId, chl, voiceDataCallBack);

		// On failure the handle is left at -1, so RecordDataHandler sends nothing.
		if (-1 == voiceComHandle) {
			ErrorReporter.getInstance().report(
					HCNetSDK.getInstance().NET_DVR_GetLastError());
			// 获取失败
			return false;
		}

		return true;
	}
}
