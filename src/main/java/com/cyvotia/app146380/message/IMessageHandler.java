/*
 * Contract for handling an Android Message on behalf of a BaseActivity container.
 */
package com.cyvotia.app146380.message;

import android.os.Message;

import com.cyvotia.app146380.activity.BaseActivity;

/**
 * Message handler
 * 
 *
 */
public interface IMessageHandler {
	public void handleMessage(BaseActivity container, Message message);
}
