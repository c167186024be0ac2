package com.cyvotia.app146380.session;

import android.content.Context;

/**
 * A session transport.  In charge of sending/transporting sessions to the application
 * in the format and to the destination specified by the transport.
 */
public interface ISessionTransport {
	
	/**
	 * Send the session.
	 * @param context an android context
	 * @param session the session to send
	 * @return true if the send succeeded
	 * @throws Exception
	 */
	boolean send(Context context, Session session) throws Exception;

}
