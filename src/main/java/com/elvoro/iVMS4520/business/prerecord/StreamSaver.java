package com.elvoro.iVMS4520.business.prerecord;

import android.text.TextUtils;
import android.util.Log;

import com.hik.streamconvert.StreamConvert;
import com.elvoro.iVMS4520.business.common.ErrorLogger;
import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving RTP Streams to local file
 */
public final class StreamSaver {

	/** Stream conversion's values */
	private int streamId = -1;
	/**
	 * Exactly 40 bytes are copied into this buffer, so start needs a header of at least 40 bytes
	 * whatever headLen is.
	 */
	private byte[] header = new byte[ProgressEvent.STREAM_HEAD_LENGTH];
	private int errorCode = 0;
	
	/** Capture additional raw streams */
	private boolean saving = false;
	private BufferedOutputStream output = null;
	
	/**
	 * Check if the stream's header marks an RTP stream
	 * @param header of stream
	 * @return true if the header marks an RTP stream
	 */
	private static boolean isRtpStream(byte[] header) {
		// Byte 8 decides whether each raw write gets a 4-byte length prefix.
		return (header[8] == 0x04);
	}
	
	/**
	 * Open the file for saving raw stream
	 * @param path to file
	 * @return true if succ
	 */
	private boolean openFile(String path) {
		boolean succ = false;
		
		// Reopening closes the previous raw file first, so at most one is open.
		if (output != null) {
			closeFile();
		}
		
		try {
			output = new BufferedOutputStream(new FileOutputStream(path));
			// Every raw file begins with the 40-byte header copy.
			output.write(header);
			succ = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return succ;
	}
	
	/**
	 * Closed any opened file stream
	 */
	private void closeFile() {
		if (output != null) {
			try {
				output.flush();
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The stream is dropped even when flush or close throws, so the close is never retried.
		output = null;
	}
	
	/**
	 * Stop saving stream to file
	 * @return true if succ
	 */
	public final synchronized boolean stop() {
		boolean succ = false;
		
		if (-1 == streamId) {
			/** Not started */
			errorCode = 5607;
		} else if (!StreamConvert.getInstance().Stop(streamId)) {
			/** Stop stream conversion failed */
			errorCode = 5607;
		} else if (!StreamConvert.getInstance().Release(streamId)) {			
			/** Release stream conversion failed */
			errorCode = 5607;
		} else {
			// streamId is cleared only after both Stop and Release succeed. On failure it stays
			// set and stop may be called again.
			streamId = -1;
			
			if (saving) {
				closeFile();
			}
			
			succ = true;
		}
		
		return succ;
	}
	
	/**
	 * Manually change the converted destination file
	 * @param path to dest file
	 * @return true if succ
	 */
	public final synchronized boolean switchFile(String path) {
		boolean succ = false;
		
		// A null or empty path is rejected with 5606 before the converter is called.
		if (TextUtils.isEmpty(path)) {
			/** Invalid argument */
			errorCode = 5606;
		} else if (!StreamConvert.getInstance().ManualSwitch(streamId, path)) {			
			/** Stream conversion failed */
			errorCode = 5502;
		} else {
			succ = true;
		}
		
		return succ;
	}
	
	/**
	 * Start saving stream to file
	 * @param path to dest file
	 * @param header of stream
	 * @param headLen dest header length
	 * @param strKey Secret Key
	 * @return true if succ
	 */
	public final boolean start(String path, byte[] header, int headLen, String strKey) {
		boolean succ = false;
		
		System.arraycopy(header, 0, this.header, 0, this.header.length);
		
		if (saving) {
			// The raw copy sits beside the converted file with the ".OriginalStream" suffix.
			openFile(path + ".OriginalStream");
		}
		Log.i("StreamSaver", "StreamSaver rtp: " + isRtpStream(header));
		// Create receives the caller's header and headLen, not the 40-byte copy.
		streamId = StreamConvert.getInstance().Create(header, headLen, 2);
		if (-1 == streamId) {
			/** Conversion initialization failed */
			ErrorLogger.logError(new Throwable("StreamConvert create() fail"));
			errorCode = 5502;
		} else {
			/** Put the secret key for stream conversion */
			if (!TextUtils.isEmpty(strKey)) {
				// getBytes uses the platform default charset. The key length goes in bits, so a
				// 16-byte key gives 128.
				byte[] key = strKey.getBytes();
				// A failed SetSecretKey is only logged, and the conversion still starts.
				if (!StreamConvert.getInstance().SetSecretKey(streamId, 1, key, key.length * 8)) {
					ErrorLogger.logError(new Throwable("StreamConvert SetSecretKey() fail"));
				}
			}
			
			if (!StreamConvert.getInstance().Start(streamId, null, path)) {
				/** Conversion initialized but cannot start */
				StreamConvert.getInstance().Release(streamId);
				streamId = -1;
				
				ErrorLogger.logError(new Throwable("StreamConvert Start() fail"));
				errorCode = 5502;
			} else {
				Log.i("StreamSaver", "StreamSaverStreamConvert start() succ");
				succ = true;
			}
		}
		
		return succ;
	}
	
	/**
	 * Put the data in the stream
	 * @param data to be written
	 * @param len of data to write
	 * @return true if succ
	 */
	public final synchronized boolean inputData(byte[] data, int len) {
		boolean succ = false;
		
		/** Failed on start */
		if (-1 == streamId) {
			errorCode = 5607;
		} else {		
		/** Write to file for debugging */
			if (saving && output != null) {
				try {
					if (isRtpStream(header)) {
						byte[] buf = new byte[4];
						/* int to byte */
						if (buf.length == 4) {
							for (int i = 0; i < 4; i++) {
								// The length is written big-endian, so len 300 (0x12C) becomes 00
								// 00 01 2C.
								buf[i] = (byte) (len >> (24 - i * 8) & 0xFF);
							}
						}
						
						try {
							output.write(buf);
						} catch (IOException e) {
							e.printStackTrace();
							return false;
						}
					}
					
					// If the raw write fails, the method returns false without setting errorCode
					// and without feeding the converter.
					output.write(data, 0, len);
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
			
			if (!StreamConvert.getInstance().InputData(streamId, 0, data, len)) {
				errorCode = 5502;
			} else {
				succ = true;
			}
		}
		
		return succ;
	}

	/**
	 * Get the most recent error code
	 * @return the most recent error code
	 */
	public final int getErrorCode() {
		return errorCode;
	}
}
