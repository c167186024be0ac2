/*
 * Opens the picture whose url and caption come in the intent extras, and starts a load through the
 * image cache. The result comes back as an image loaded message on this activity's own handler,
 * which passes it to the album handler. Because getMessageHandler is overridden, messages sent to
 * this activity never reach BaseActivity's status line or the message system.
 */
package com.cyvotia.app146380.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app146380.R;
import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.album.callback.ImageLoadCallback;
import com.cyvotia.app146380.album.handler.AlbumLoadMessageHandler;
import com.cyvotia.app146380.message.Messages;

/**
 * Shows one album picture with its caption: the picture is asked of the image cache, and the album
 * handler shows it, or its error page, once the image loaded message comes.
 */
public class AlbumImageActivity extends BaseActivity {

	private AlbumLoadMessageHandler albumHandler;

	/**
	 * Runs on the main looper, so the album handler touches its views on the UI thread; every
	 * message other than IMAGE_LOADED is dropped.
	 */
	private final Handler imageHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Messages.IMAGE_LOADED) {
				albumHandler.handleMessage(AlbumImageActivity.this, msg);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_image);

		String url = getIntent().getStringExtra(Messages.KEY_URL);
		// Must be set before the cache request below, because the image handler uses albumHandler
		// as soon as the loaded message arrives.
		albumHandler = new AlbumLoadMessageHandler((ViewFlipper) findViewById(R.id.album_flipper),
				(ImageView) findViewById(R.id.album_image), (TextView) findViewById(R.id.album_caption),
				url, getIntent().getStringExtra(Messages.KEY_CAPTION));

		// The callback is given this activity, which offers imageHandler through
		// getMessageHandler.
		SystemManager.getInstance().getCacheSystem().getImageCache().get(url, new ImageLoadCallback(this));
	}

	@Override
	public Handler getMessageHandler() {
		return imageHandler;
	}

	@Override
	protected void onDestroy() {
		// The album handler is disposed before the activity itself is torn down.
		albumHandler.dispose();
		super.onDestroy();
	}
}
