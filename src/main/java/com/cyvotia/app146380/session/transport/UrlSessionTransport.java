/*
 * Reports a session by issuing an HTTP GET to a URL built from the app configuration. init must
 * run before send: it reads the device ID, app ID and build ID and builds the URL, or turns
 * sending off when no host is configured. send then calls that URL and returns false on any status
 * other than 200, so the caller keeps the session queued.
 */
package com.cyvotia.app146380.session.transport;

import android.content.Context;

import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.config.AppConfig;
import com.cyvotia.app146380.session.ISessionTransport;
import com.cyvotia.app146380.session.Session;
import com.cyvotia.app146380.systems.LogSystem;
import com.cyvotia.app146380.util.HashUtils;
import com.cyvotia.app146380.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlSessionTransport implements ISessionTransport {

	private String url;
	private boolean sendOk = true;

	public void init( Context context ) {
		AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();

		if( !StringUtils.isNull( config.getCyvotiaHost() ) ) {
			String deviceId = config.getDeviceID();
			int appId = config.getAppID();
			String build = config.getBuildID();

			String data = "MD5_SECRET_PLACEHOLDER";
			data += ( deviceId );
			data += appId;

			// k is the uppercased MD5 hash of a fixed prefix followed by the device ID and the app
			// ID; the build ID is not part of it.
			String k = HashUtils.getMd5Hash( data ).toUpperCase();

			// The path comes from the session.url.root system property, defaulting to
			// /analytics/log_application_download, and the query carries udid, app, build and k.
			url = config.getCyvotiaHost() +
					SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty( "session.url.root", "/analytics/log_application_download" ) +
					"?udid=" + deviceId +
					"&app=" + appId +
					"&build=" + build +
					"&k=" + k;
		}
		else {
			sendOk = false;
		}
	}

	@Override
	public boolean send( Context context, Session session ) throws Exception {
		boolean ok = true;

		// With sending off, ok stays true, so the session counts as delivered and is dropped
		// rather than queued.
		if( sendOk ) {
			DefaultHttpClient httpclient = new DefaultHttpClient();

			LogSystem.getLogger().info( "Calling session api [" + url + "]" );

			HttpGet httpget = new HttpGet( url );

			HttpResponse rs = httpclient.execute( httpget );

			Integer statusCode = rs.getStatusLine().getStatusCode();

			if( statusCode == HttpStatus.SC_OK ) {
				ok = true;
			}
			else {

				LogSystem.getLogger().warn( "Session api responded with [" + statusCode + "].  Session will be queued" );

				ok = false;
			}
		}

		// if the send was a success, the session is no longer required to be queued
		return ok;
	}
}
