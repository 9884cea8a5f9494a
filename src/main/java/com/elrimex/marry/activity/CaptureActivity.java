package com.elrimex.marry.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elrimex.marry.R;
import com.elrimex.marry.view.OnSingleClickListener;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * QR-code scanner, the third way into a friend's wedding. It decodes the camera's preview frames;
 * the wedding's QR code holds its invite link, whose last part is the invite code that
 * InventResActivity looks up (invent_erwei "3"). Its tabs lead to the other two ways. Like
 * InventCodeActivity and InventTwoActivity, every child is started with request 4 and a child's
 * result 4 (with the wid) closes this screen with the same result.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

	private SurfaceView preview_view;
	private TextView title_left_btn;
	private TextView xinlang, invent;

	private Camera camera;
	private Camera.Size previewSize;
	private boolean hasSurface = false;
	private QRCodeReader reader = new QRCodeReader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		findViewById();
		setOnClickListener();
		preview_view.getHolder().addCallback(this);
	}

	public void findViewById() {
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn_layout);
		xinlang = (TextView) findViewById(R.id.xinlang);
		invent = (TextView) findViewById(R.id.invent);
	}

	public void setOnClickListener() {
		xinlang.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent(CaptureActivity.this, InventTwoActivity.class);
				intent.putExtra("isIndex", getIntent().getIntExtra("isIndex", 0));
				startActivityForResult(intent, 4);
			}
		});
		invent.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent(CaptureActivity.this, InventCodeActivity.class);
				intent.putExtra("isIndex", getIntent().getIntExtra("isIndex", 0));
				startActivityForResult(intent, 4);
			}
		});
		title_left_btn.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				setResult(4);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		if (camera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			return;
		}
		camera.setDisplayOrientation(90);
		previewSize = camera.getParameters().getPreviewSize();
		camera.setPreviewCallback(previewCallback);
		if (hasSurface) {
			startPreview(preview_view.getHolder());
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e("CaptureActivity", "preview: " + e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * Each preview frame (NV21: its first width*height bytes are the luminance) is searched for a
	 * QR code. A frame without one is dropped and scanning goes on with the next.
	 */
	private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera cam) {
			String text = decode(data);
			if (text == null) {
				return;
			}
			// One code is handled at a time; scanning starts again in onResume.
			cam.setPreviewCallback(null);
			String inviteCode = text.trim();
			inviteCode = inviteCode.substring(inviteCode.lastIndexOf('/') + 1);

			Intent intent = new Intent(CaptureActivity.this, InventResActivity.class);
			intent.putExtra("invent_erwei", "3");
			intent.putExtra("erweiInventCode", inviteCode);
			intent.putExtra("isIndex", getIntent().getIntExtra("isIndex", 0));
			startActivityForResult(intent, 4);
		}
	};

	private String decode(byte[] data) {
		if (data == null || previewSize == null) {
			return null;
		}
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width,
					previewSize.height, 0, 0, previewSize.width, previewSize.height, false);
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (Exception e) {
			// NotFoundException and the like: no readable code in this frame.
			return null;
		} finally {
			reader.reset();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(4);
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a child's result 4 closes this screen, passing the wid on when there is one.
		if (requestCode == 4 && resultCode == 4) {
			if (data != null && data.getLongExtra("wid", 0) != 0) {
				Intent intent = new Intent();
				intent.putExtra("wid", data.getLongExtra("wid", 0));
				setResult(4, intent);
			} else {
				setResult(4);
			}
			finish();
		}
	}
}
