/*
 * Decodes an H.264 stream with an Android MediaCodec in asynchronous callback mode and renders the
 * frames to a Surface. The public lifecycle calls (start, stop, release, pauseRender,
 * resumeRender) only post messages to a Handler on the main looper, where mEventCallback checks
 * mState before it configures, starts, stops or releases the codec. The codec's
 * onInputBufferAvailable callback pushes free input indices into a blocking deque. addVideoFrame,
 * on the caller's thread, drops frames until an SPS arrives, then takes an index and copies the
 * frame into that input buffer. Output buffers go straight back to the codec, rendered or not
 * according to mIsNeedRender, and the feed and output times drive a stall check. initWithSurface
 * must come before start, because configuration fails on a null or invalid surface.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import com.cvt.library.clog.CLog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class AsyncVideoHwDecoder extends AbsVideoHwDecoder {

	private static final String TAG = "AsyncVideoHWDecoder";
	private static final String MIME_H264 = "video/avc";
	/**
	 * Message codes posted by the public methods and handled by mEventCallback on the main thread.
	 */
	private static final int WHAT_CONFIG_START = 2;
	private static final int WHAT_STOP = 3;
	private static final int WHAT_RELEASE = 4;
	private static final int WHAT_PAUSE_RENDER = 257;
	private static final int WHAT_RESUME_RENDER = 258;
	/**
	 * mState moves Uninitialized, Configured, Executing, Stopped, then Released; stop is accepted
	 * only from Executing, and release from Configured, Executing or Stopped.
	 */
	private static final int STATE_UNINITIALIZED = 0x01;
	private static final int STATE_CONFIGURED = 0x02;
	private static final int STATE_EXECUTING = 0x03;
	private static final int STATE_STOPPED = 0x04;
	private static final int STATE_RELEASED = 0x05;
	private MediaCodec mH264Decoder;
	private Surface mSurface;
	/**
	 * Volatile because the main thread writes it and addVideoFrame polls it on the caller's
	 * thread. Once the handler has stopped or released the codec, the feed loop exits within one
	 * 100 ms poll.
	 */
	private volatile int mState = STATE_UNINITIALIZED;
	/**
	 * Passed as the render flag of releaseOutputBuffer; false still returns each decoded buffer
	 * but does not show it on the Surface.
	 */
	private boolean mIsNeedRender = true;
	/**
	 * Input buffer indices handed out by the codec callback and taken by addVideoFrame.
	 */
	private BlockingDeque<Integer> mInputBufferIndexQueue;
	private long mLastFeedInputBufferTime = 0;
	/**
	 * Both times are elapsedRealtime milliseconds; starting the output time at Long.MAX_VALUE
	 * keeps the difference in checkDecodingStatus negative until the first output frame arrives.
	 */
	private long mLastOutputFrameTime = Long.MAX_VALUE;
	/**
	 * Gates addVideoFrame; it is reset by configAndStart and stopDecoder, so each new codec
	 * session also starts from an SPS.
	 */
	private boolean mIsSpsCome = false;

	private volatile Handler mHandler;

	private MediaCodec.Callback codecCallback = new MediaCodec.Callback() {

		// codecCallback is one object reused for every codec this instance creates, so
		// onFirstFrameCome fires once per decoder object, not once per restart.
		private boolean isFirstFrameCome = false;

		@Override
		public void onInputBufferAvailable(MediaCodec mediaCodec, int index) {
			if (isDebug()) {
				Log.i(TAG, mUserId + "-->onInputBufferAvailable: index=" + index);
			}

			// Indices that arrive outside Executing are dropped and never reach the deque.
			if (mState != STATE_EXECUTING) {
				return;
			}
			checkDecodingStatus();
			mInputBufferIndexQueue.add(index);
		}

		@Override
		public void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo bufferInfo) {
			if (isDebug()) {
				Log.i(TAG, ">>" + Thread.currentThread().getName() + "<<" + mUserId + "-->onOutputBufferAvailable: index=" + index + ", BufferInfo=" + bufferInfo.toString());
			}

			if (bufferInfo != null) {
				// End of stream posts a stop message, and this buffer is still released below.
				if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
					Log.d(TAG, "Reach the end of stream");
					stop();
				} else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
					Log.d(TAG, "This is key frame");
				}
			}

			if (!isFirstFrameCome) {
				onFirstFrameCome();
				isFirstFrameCome = true;
			}

			if (mH264Decoder != null) {
				try {
					// The output time is recorded before the buffer is released; a buffer released
					// with mIsNeedRender true is drawn to the Surface.
					mLastOutputFrameTime = SystemClock.elapsedRealtime();
					mH264Decoder.releaseOutputBuffer(index, mIsNeedRender);
				} catch (IllegalStateException e) {
					Log.i(TAG, "onInputBufferAvailable: " + "IllegalStateException-->State=" + mState + " when release output buffer");
					stopAndRelease();
				}
			}
		}

		@Override
		public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
			if (isDebug()) {
				Log.i(TAG, mUserId + "-->onOutputFormatChanged: format=" + mediaFormat.toString());
			}
			onFormatChanged(mediaFormat);

		}

		@Override
		public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {
			stopAndRelease();
		}

		private void stopAndRelease() {
		}

		private void checkDecodingStatus() {
			// Example: last feed at 10000 ms and last output at 6000 ms gives 4000 > 3000, so the
			// error is reported and the reference moves to 30000; no new report comes until the
			// feed time passes 33000 or an output frame resets the reference.
			if (mLastFeedInputBufferTime - mLastOutputFrameTime > 3000) {
				onInputStreamMayErr();
				// push the reference time ahead so the error is not reported again right away
				mLastOutputFrameTime = mLastFeedInputBufferTime + 20000;
			}
		}

	};

	private Handler.Callback mEventCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Each case checks mState first, so duplicate or out-of-order requests are logged and
			// ignored.
			switch (msg.what) {
				case WHAT_CONFIG_START:
					if (mState != STATE_UNINITIALIZED) {
						printIllegalStatusLog("Start");
						break;
					}
					configAndStart();
					break;
				case WHAT_STOP:
					if (mState != STATE_EXECUTING) {
						printIllegalStatusLog("Stop");
						break;
					}
					stopDecoder();
					break;
				case WHAT_RELEASE:
					if (mState == STATE_CONFIGURED || mState == STATE_EXECUTING || mState == STATE_STOPPED) {
						releaseDecoder();
						releaseResource();
						quitLooper();
					} else {
						printIllegalStatusLog("Release");
					}
					break;
				case WHAT_PAUSE_RENDER:
					setRender(false);
					break;
				case WHAT_RESUME_RENDER:
					setRender(true);
					break;
				default:
					break;
			}
			return true;
		}
	};

	/**
	 * The handler is always bound to the main looper, whatever thread constructs the decoder.
	 */
	public AsyncVideoHwDecoder() {
		super();
		initHandler();
		mInputBufferIndexQueue = new LinkedBlockingDeque<>();
	}

	@Override
	public void initWithSurface(Surface surface) {
		mSurface = surface;
	}

	@Override
	public void start(OnDecoderPreparedListener listener) {
		Log.i(TAG, mUserId + "-->start()");
		mOnDecoderPreparedListener = listener;
		// Removing a pending message first collapses repeated calls into a single queued request.
		mHandler.removeMessages(WHAT_CONFIG_START);
		mHandler.sendEmptyMessage(WHAT_CONFIG_START);
	}

	@Override
	public void stop() {
		Log.i(TAG, mUserId + "-->stop()");
		mHandler.removeMessages(WHAT_STOP);
		mHandler.sendEmptyMessage(WHAT_STOP);
	}

	@Override
	public void release() {
		Log.i(TAG, mUserId + "-->release()");
		mHandler.removeMessages(WHAT_RELEASE);
		mHandler.sendEmptyMessage(WHAT_RELEASE);
	}

	/**
	 * 将一帧码流送入解码器，SPS到来之前的帧会被丢弃
	 */
	@Override
	public void addVideoFrame(VideoFrame frame) {
		if (frame == null) {
			return;
		}

		if (!mIsSpsCome) {
			if (!NALUType.isSpsFrame(frame.getData())) {
				Log.i(TAG, "addVideoFrame sps not come, ignore it, NALUType  " + NALUType.parseNaluType(frame.getData()));
				return;
			}
			mIsSpsCome = true;
			Log.i(TAG, "addVideoFrame mIsSpsCome ");
		}

		// The loop runs while the codec is Configured or Executing and polls every 100 ms; each
		// frame is fed at most once, and after a failed feed the frame is dropped.
		try {
			while (!(mState == STATE_STOPPED || mState == STATE_RELEASED || mState == STATE_UNINITIALIZED)) {
				// 等待输入buffer时设置超时，以便在stop时能及时退出等待
				Integer index = mInputBufferIndexQueue.poll(100, TimeUnit.MILLISECONDS);
				if (index != null && index >= 0) {
					if (!feedInputBuffer(index, frame)) {
						// A failed feed (the frame is larger than the buffer) leaves the index
						// unused, so it goes back on the deque for the next frame.
						mInputBufferIndexQueue.add(index);
					}
					break;
				}
			}
		} catch (IllegalStateException e) {
			Log.w(TAG, e.toString());
			e.printStackTrace();
			// An IllegalStateException from the codec calls makes the codec be recreated at once
			// on this thread.
			onDecoderOccurException();
		} catch (InterruptedException e) {
			Log.w(TAG, e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 在addVideoFrame中，当解码器状态非法时会异常，此时需要重启解码器
	 */
	private void onDecoderOccurException() {
		// Runs on the caller's thread, not the handler. The old codec is released and the state set
		// to uninitialized so that configureDecoder's state check passes.
		mH264Decoder.release();
		mState = STATE_UNINITIALIZED;
		// configAndStart also clears mIsSpsCome and the index deque, so the next frame accepted
		// must again be an SPS.
		configAndStart();
	}

	@Override
	public void pauseRender() {
		Log.i(TAG, mUserId + "-->pauseRender()");
		mHandler.removeMessages(WHAT_PAUSE_RENDER);
		mHandler.sendEmptyMessage(WHAT_PAUSE_RENDER);
	}

	@Override
	public void resumeRender() {
		Log.i(TAG, mUserId + "-->resumeRender()");
		mHandler.removeMessages(WHAT_RESUME_RENDER);
		mHandler.sendEmptyMessage(WHAT_RESUME_RENDER);
	}

	private void initHandler() {
		mHandler = new Handler(Looper.getMainLooper(), mEventCallback);
	}

	private void printIllegalStatusLog(String operation) {
		Log.w(TAG, mUserId + "-->" + operation + "<--Illegal Operation: status now is " + getStatusStr());
	}

	private String getStatusStr() {
		String statusStr;
		switch (mState) {
			case STATE_UNINITIALIZED:
				statusStr = "Uninitialized";
				break;
			case STATE_CONFIGURED:
				statusStr = "Configured";
				break;
			case STATE_EXECUTING:
				statusStr = "Executing";
				break;
			case STATE_RELEASED:
				statusStr = "Released";
				break;
			case STATE_STOPPED:
				statusStr = "Stopped";
				break;
			default:
				statusStr = "UnKnow";
				break;
		}
		return statusStr;
	}

	/**
	 * Returns false without queuing for a negative index, a null frame, or a frame longer than the
	 * buffer capacity. Otherwise it copies the frame, queues it with the frame timestamp as
	 * presentation time in microseconds and no flags, and records the feed time.
	 */
	private boolean feedInputBuffer(int index, VideoFrame videoFrame) throws IllegalStateException {
		if (isDebug()) {
			Log.i(TAG, mUserId + "-->feedInputBuffer: index=" + index);
		}

		if (index < 0) {
			return false;
		}

		if (videoFrame == null) {
			if (isDebug()) {
				Log.i(TAG, mUserId + "-->feedInputBuffer: videoFrame is null");
			}
			return false;
		}

		ByteBuffer buffer = mH264Decoder.getInputBuffer(index);

		if (videoFrame.getLength() > buffer.capacity()) {
			Log.w(TAG, mUserId + "-->feedInputBuffer: Buffer is too small to copy a frame. buffer.capacity="
					+ buffer.capacity() + ", videoFrame.getLength=" + videoFrame.getLength());
			return false;
		}

		int length = fillFrameToBuf(videoFrame, buffer);

		long presentationTimeUs = videoFrame.getTimeStamp();

		// Offset 0 matches fillFrameToBuf, which writes from the start of the fresh input buffer.
		mH264Decoder.queueInputBuffer(index, 0, length, presentationTimeUs, 0);

		if (isDebug()) {
			Log.i(TAG, mUserId + "-->feedInputBuffer: Feed decoder buffer(" + index + ") width length-->"
					+ videoFrame.getLength() + " ,Data-->" + ByteUtils.byteArrayToStr(videoFrame.getData(), 24));
		}

		mLastFeedInputBufferTime = SystemClock.elapsedRealtime();

		return true;
	}

	/**
	 * 将码流数据拷贝到buffer中
	 */
	private int fillFrameToBuf(VideoFrame videoFrame, ByteBuffer buffer) {
		// feedInputBuffer has already checked the length against capacity, so the whole frame is
		// normally copied; for example, 5000 bytes into a 1 MiB buffer copies 5000.
		int length = Math.min(videoFrame.getLength(), buffer.remaining());
		buffer.put(videoFrame.getData(), 0, length);
		return length;
	}

	/**
	 * Returns false, leaving mState unchanged, unless the state is Uninitialized, the surface is
	 * valid and both sizes are at least 1.
	 */
	private boolean configureDecoder(Surface surface, int w, int h) {
		Log.i(TAG, mUserId + "-->configureDecoder: Config decoder manually:with=" + w + "height=" + h);

		if (mState != STATE_UNINITIALIZED) {
			return false;
		}

		if (surface == null || !surface.isValid()) {
			return false;
		}

		if (w < 1 || h < 1) {
			return false;
		}

		try {
			mH264Decoder = MediaCodec.createDecoderByType(MIME_H264);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		MediaFormat format = new MediaFormat();
		format.setString(MediaFormat.KEY_MIME, MIME_H264);
		format.setInteger(MediaFormat.KEY_WIDTH, w);
		format.setInteger(MediaFormat.KEY_HEIGHT, h);
		format.setInteger("priority", 0);
		// 1048576 bytes equals VideoFrame's default array length of 1024 * 1024.
		format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1048576);
		format.setInteger("rk-immediate-out", 1);// 是否马上渲染输出

		boolean isSuccess = false;
		int tryCount = 0;
		// Up to five configure attempts, with a 20 ms sleep after each failure; if that sleep is
		// interrupted, tryCount stays 0 and the count starts over.
		while (!isSuccess && tryCount++ < 5) {
			try {
				mH264Decoder.configure(format, surface, null, 0);
				isSuccess = true;
			} catch (Exception e) {
				int triedCount = tryCount;
				tryCount = 0;
				try {
					Thread.sleep(20);
					tryCount = triedCount;
				} catch (InterruptedException e1) {
				}
				CLog.i(TAG, "configure fail " + e.toString());
				isSuccess = false;
			}
		}
		CLog.i(TAG, mUserId + "-->configureDecoder: cfg try count == " + tryCount);
		if (!isSuccess) {
			return false;
		}

		// The callback is registered here, before startDecoder runs.
		mH264Decoder.setCallback(codecCallback);

		mState = STATE_CONFIGURED;

		return true;
	}

	private void startDecoder() {
		Log.i(TAG, mUserId + "-->startDecoder: ");
		mH264Decoder.start();
		mState = STATE_EXECUTING;
	}

	private void configAndStart() {
		mIsSpsCome = false;
		// Indices queued by an earlier codec mean nothing to the new one.
		mInputBufferIndexQueue.clear();
		// The codec is configured at a fixed 1280x720; format changes it reports later reach
		// onFormatChanged through the callback.
		if (configureDecoder(mSurface, 1280, 720)) {
			try {
				// The listener is told after configure but before start.
				if (mOnDecoderPreparedListener != null) {
					mOnDecoderPreparedListener.onDecoderPrepared();
				}
				startDecoder();
			} catch (MediaCodec.CodecException e) {
				Log.e(TAG, mUserId + "-->configAndStart: ", e);
			}
		} else {
			Log.w(TAG, mUserId + "-->prepare: STATIC configure failed");
		}
	}

	private void stopDecoder() {
		Log.i(TAG, mUserId + "-->stopDecoder: ");
		mIsSpsCome = false;
		try {
			// If stop throws, mState stays Executing.
			mH264Decoder.stop();
			mState = STATE_STOPPED;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	private void releaseDecoder() {
		Log.i(TAG, mUserId + "-->releaseDecoder()");
		if (mH264Decoder != null) {
			mH264Decoder.release();
			Log.i(TAG, mUserId + "-->releaseDecoder:  mH264Decoder now is released");
			// Clearing the field makes the null check in onOutputBufferAvailable skip any late
			// callbacks.
			mH264Decoder = null;
		}
		mState = STATE_RELEASED;
	}

	private void releaseResource() {
		Log.i(TAG, mUserId + "-->releaseResource()");

	}

	private void quitLooper() {
		Log.i(TAG, mUserId + "-->quitLooper()");
		// The main looper is never quit; only a looper other than the main one would be.
		if(!Looper.myLooper().equals(Looper.getMainLooper())) {
			mHandler.getLooper().quitSafely();
		}
	}

	private void setRender(boolean isNeedRender) {
		// Applies from the next output buffer onward.
		mIsNeedRender = isNeedRender;
	}

	private boolean isDebug() {
		return true;
	}

}
