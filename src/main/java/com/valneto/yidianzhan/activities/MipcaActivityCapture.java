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
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valneto.yidianzhan.R;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Scans a charging stake's QR code with the back camera. Preview frames are decoded on a worker
 * thread one at a time; the first code found beeps and finishes with RESULT_OK and its text in
 * the "result" extra.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {

	private Camera camera;
	private Camera.Size previewSize;
	private boolean hasSurface;
	private SurfaceHolder holder;
	private View viewfinderView;
	private ViewfinderDrawable viewfinder;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private boolean rotated;

	// Results of the decode thread, handled on the main thread.
	private final Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == R.id.decode_succeeded) {
				handleDecode((String) msg.obj);
			} else if (msg.what == R.id.decode_failed) {
				requestFrame();
			}
		}
	};

	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera cam) {
			if (decodeHandler != null && previewSize != null) {
				decodeHandler.obtainMessage(R.id.decode, previewSize.width, previewSize.height,
						data).sendToTarget();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		viewfinderView = findViewById(R.id.viewfinder_view);
		viewfinder = new ViewfinderDrawable(this);
		viewfinderView.setBackgroundDrawable(viewfinder);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		rotated = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		if (rotated) {
			camera.setDisplayOrientation(90);
		}
		previewSize = camera.getParameters().getPreviewSize();
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(decodeThread, mainHandler, viewfinder);
		// While the surface exists the callback stays registered, so hasSurface stays true.
		if (hasSurface) {
			startPreview();
		} else {
			holder.addCallback(this);
		}
		requestFrame();
	}

	@Override
	protected void onPause() {
		if (!hasSurface) {
			holder.removeCallback(this);
		}
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if (decodeThread != null) {
			decodeThread.quit();
			decodeThread = null;
			decodeHandler = null;
		}
		mainHandler.removeMessages(R.id.decode_failed);
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		hasSurface = true;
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

	private void handleDecode(String text) {
		viewfinder.showResult();
		viewfinderView.invalidate();
		playBeep();
		Intent data = new Intent();
		data.putExtra("result", text);
		setResult(RESULT_OK, data);
		finish();
	}

	/** Beeps once unless the phone is silenced; the player frees itself when done. */
	private void playBeep() {
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			return;
		}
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

	/** Decodes one NV21 preview frame per R.id.decode message and reports to the main thread. */
	private static class DecodeHandler extends Handler {
		private final Handler mainHandler;
		private final QRCodeReader reader = new QRCodeReader();
		private final Map<DecodeHintType, Object> hints =
				new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

		DecodeHandler(HandlerThread thread, Handler mainHandler, ResultPointCallback pointCallback) {
			super(thread.getLooper());
			this.mainHandler = mainHandler;
			List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
			formats.add(BarcodeFormat.QR_CODE);
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
			hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, pointCallback);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what != R.id.decode) {
				return;
			}
			byte[] data = (byte[]) msg.obj;
			int width = msg.arg1;
			int height = msg.arg2;
			try {
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
						0, 0, width, height, false);
				String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints)
						.getText();
				mainHandler.obtainMessage(R.id.decode_succeeded, text).sendToTarget();
			} catch (ReaderException e) {
				mainHandler.sendEmptyMessage(R.id.decode_failed);
			} finally {
				reader.reset();
			}
		}
	}

	/**
	 * The viewfinder over the preview: a dimmed mask around a centred square frame, and the
	 * points the decoder has seen as possible parts of a code.
	 */
	private class ViewfinderDrawable extends Drawable implements ResultPointCallback {
		private static final int MAX_POINTS = 20;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final int maskColor;
		private final int resultColor;
		private final int pointColor;
		private final List<ResultPoint> points = new ArrayList<ResultPoint>();
		private boolean result;

		ViewfinderDrawable(Context context) {
			maskColor = context.getResources().getColor(R.color.viewfinder_mask);
			resultColor = context.getResources().getColor(R.color.result_view);
			pointColor = context.getResources().getColor(R.color.possible_result_points);
		}

		void showResult() {
			result = true;
		}

		// Called on the decode thread with points in preview frame coordinates.
		@Override
		public void foundPossibleResultPoint(ResultPoint point) {
			synchronized (points) {
				if (points.size() >= MAX_POINTS) {
					points.remove(0);
				}
				points.add(point);
			}
			viewfinderView.postInvalidate();
		}

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			int side = Math.min(b.width(), b.height()) * 5 / 8;
			int left = b.left + (b.width() - side) / 2;
			int top = b.top + (b.height() - side) / 2;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(result ? resultColor : maskColor);
			canvas.drawRect(b.left, b.top, b.right, top, paint);
			canvas.drawRect(b.left, top, left, top + side, paint);
			canvas.drawRect(left + side, top, b.right, top + side, paint);
			canvas.drawRect(b.left, top + side, b.right, b.bottom, paint);
			paint.setColor(pointColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			canvas.drawRect(left, top, left + side, top + side, paint);
			paint.setStyle(Paint.Style.FILL);
			Camera.Size size = previewSize;
			if (size == null || result) {
				return;
			}
			synchronized (points) {
				for (ResultPoint p : points) {
					float x, y;
					// The preview shows the frame turned by 90 degrees in portrait.
					if (rotated) {
						x = b.left + (size.height - p.getY()) * b.width() / size.height;
						y = b.top + p.getX() * b.height() / size.width;
					} else {
						x = b.left + p.getX() * b.width() / size.width;
						y = b.top + p.getY() * b.height() / size.height;
					}
					canvas.drawCircle(x, y, 6, paint);
				}
			}
		}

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
