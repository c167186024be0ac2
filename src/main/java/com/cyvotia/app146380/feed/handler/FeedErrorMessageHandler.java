/*
 * Shows the error screen after a failed feed load. It reads a result code, a view id and a section
 * from the message bundle, and Result turns the code into a description for the error text. The
 * slider text gets a fixed heading, and the view system is asked to show the error view with that
 * view id and section.
 */
package com.cyvotia.app146380.feed.handler;

import android.os.Message;
import android.widget.TextView;

import com.cyvotia.app146380.R;
import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.activity.BaseActivity;
import com.cyvotia.app146380.cache.Result;
import com.cyvotia.app146380.message.IMessageHandler;
import com.cyvotia.app146380.message.Messages;

public class FeedErrorMessageHandler implements IMessageHandler {
	
	@Override
    public void handleMessage(BaseActivity activity, Message message) {
		TextView txt = (TextView)activity.findViewById(R.id.sliderText);
		TextView error = (TextView)activity.findViewById(R.id.error_text);
        // Bundle getters return 0 for a missing int key and null for a missing string key, and
        // these values are passed on as they are.
        int errorId = message.getData().getInt(Messages.KEY_RESULT);
        int viewId = message.getData().getInt(Messages.KEY_VIEW);
        String section = message.getData().getString(Messages.KEY_SECTION);
        
        String resultDescription = Result.getResultDescription(activity, errorId);
        
        error.setText(resultDescription);
        txt.setText("Aw Snap!");
        SystemManager.getInstance().getViewSystem().showView(R.id.errorview, viewId, section);
    }

}
