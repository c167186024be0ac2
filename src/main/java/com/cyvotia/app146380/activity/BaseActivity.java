package com.cyvotia.app146380.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.cyvotia.app146380.R;
import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.message.Messages;

/**
 * Base of the app's activities: its message handler shows status messages in the status line and
 * gives every other message to the message system.
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Bound to the main looper, so status text is set on the UI thread.
	 */
	private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Messages.STATUS_MSG) {
				// Not every layout has the status line. When it is missing, the status message is
				// dropped.
				TextView status = (TextView) findViewById(R.id.sliderText);
				if (status != null) {
					status.setText(msg.getData().getString(Messages.KEY_TEXT));
				}
			} else {
				SystemManager.getInstance().getMessageSystem().handleMessage(BaseActivity.this, msg);
			}
		}
	};

	/**
	 * Subclasses may return another handler; AlbumImageActivity does.
	 */
	public Handler getMessageHandler() {
		return messageHandler;
	}
}
