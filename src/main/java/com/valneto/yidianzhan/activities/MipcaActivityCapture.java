/*
 * onResume opens the camera, starts a decode HandlerThread, starts the preview if the surface
 * already exists, and asks for one preview frame; if the surface arrives later, surfaceCreated
 * starts the preview. Each frame comes through a one-shot callback and is posted to the decode
 * thread. decode reports success or failure to mainHandler, and a failure asks for the next frame,
 * so at most one frame is being decoded at a time. onPause releases the camera, quits the decode
 * thread and drops pending main-thread messages.
 */
package com.valneto.yidianzhan.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valneto.yidianzhan.R;

/**
 * Scans a charging stake's QR code with the back camera. Preview frames are decoded one at a time on
 * a worker thread; the first code found beeps and finishes with RESULT_OK and its text in the
 * "result" extra.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {

	/**
	 * Opened in onResume and set to null in onPause; while it is null, startPreview and
	 * requestFrame do nothing.
	 */
	private Camera camera;
	private Camera.Size previewSize;
	private SurfaceHolder holder;
	/**
	 * Kept by the surface callbacks so onResume knows whether the preview can start at once or
	 * must wait for surfaceCreated.
	 */
	private boolean hasSurface;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Used only on the decode thread, one frame at a time; decode resets it after every attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();

	// Results of the decode thread, handled on the main thread.
	private final Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == R.id.decode_succeeded) {
				handleDecode((String) msg.obj);
			} else if (msg.what == R.id.decode_failed) {
				// No code in that frame, so ask for another; this keeps the request-decode loop
				// going until a code is found.
				requestFrame();
			}
		}
	};

	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(final byte[] data, Camera cam) {
			// Preview callbacks arrive on the main thread here, so the slow decode is handed to
			// the worker thread.
			decodeHandler.post(new Runnable() {
				@Override
				public void run() {
					decode(data);
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		findViewById(R.id.viewfinder_view).setBackgroundDrawable(
				new ViewfinderDrawable(getResources().getColor(R.color.viewfinder_mask)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() returns null when there is no back-facing camera and throws when the
			// camera cannot be opened; both cases end the screen.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Rotates only the on-screen preview; the frame bytes passed to decode keep the
			// sensor's orientation.
			camera.setDisplayOrientation(90);
		}
		// Read once per resume; decode needs this size to interpret each frame's bytes.
		previewSize = camera.getParameters().getPreviewSize();
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		if (hasSurface) {
			startPreview();
		}
		// May be called before the preview runs; the one-shot callback then fires on the first
		// frame once startPreview has been called.
		requestFrame();
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.release();
			camera = null;
			// Inside the null check because the thread is only started when the camera opened.
			decodeThread.quit();
		}
		// Drops a decode result that arrived after pausing, so neither handleDecode nor
		// requestFrame runs on a paused screen.
		mainHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		hasSurface = true;
		// Covers the case where the camera opened before the surface existed.
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		hasSurface = false;
	}

	private void startPreview() {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/** Asks the camera for the next preview frame to decode. */
	private void requestFrame() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/** On the decode thread: looks for a QR code in one NV21 preview frame. */
	private void decode(byte[] data) {
		int width = previewSize.width;
		int height = previewSize.height;
		try {
			// Only the first width*height bytes (the luminance plane) are read, and cropping from
			// (0, 0) at full size scans the whole frame; a 640x480 preview reads 307200 bytes.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
					width, height, false);
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			mainHandler.obtainMessage(R.id.decode_succeeded, text).sendToTarget();
		} catch (ReaderException e) {
			// ReaderException covers not-found, checksum and format errors; each just leads to
			// another frame being requested.
			mainHandler.sendEmptyMessage(R.id.decode_failed);
		} finally {
			// Clears the reader's state so one attempt does not affect the next frame.
			reader.reset();
		}
	}

	private void handleDecode(String text) {
		playBeep();
		Intent data = new Intent();
		data.putExtra("result", text);
		// The caller reads the scanned text from the "result" extra.
		setResult(RESULT_OK, data);
		finish();
	}

	/** Beeps once unless the phone is silenced; the player frees itself when done. */
	private void playBeep() {
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Both silent and vibrate modes skip the sound.
		if (audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			return;
		}
		// create returns null when the sound cannot be prepared; the scan result is still returned
		// without a beep.
		MediaPlayer player = MediaPlayer.create(getApplicationContext(), R.raw.beep);
		if (player == null) {
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}

	/** Dims the preview around the centred square the code is aimed into. */
	private static class ViewfinderDrawable extends Drawable {
		private final Paint paint = new Paint();

		ViewfinderDrawable(int maskColor) {
			paint.setColor(maskColor);
		}

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			// The clear square is five eighths of the shorter side; for 1080x1920 bounds, side is
			// 675, left is 202 and top is 622.
			int side = Math.min(b.width(), b.height()) * 5 / 8;
			int left = b.left + (b.width() - side) / 2;
			int top = b.top + (b.height() - side) / 2;
			// Four bands (top full width, left and right beside the square, bottom full width)
			// cover everything except the square without overlapping.
			canvas.drawRect(b.left, b.top, b.right, top, paint);
			canvas.drawRect(b.left, top, left, top + side, paint);
			canvas.drawRect(left + side, top, b.right, top + side, paint);
			canvas.drawRect(b.left, top + side, b.right, b.bottom, paint);
		}

		/**
		 * Alpha and colour filter are ignored, so the mask always uses the paint colour given to
		 * the constructor.
		 */
		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
