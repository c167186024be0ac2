/*
 * Reads the whole asset into a JSON object and copies its fields into the given AppConfig. A
 * missing required key or a bad colour throws out of loadConfig, and any fields already set stay
 * set. The device id is taken from the device's ANDROID_ID setting, not from the asset.
 */
package com.cyvotia.app146380.config;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;

import com.cyvotia.app146380.util.JSONUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the application configuration from a JSON asset; the device id comes from the device.
 */
public class AssetJSONConfigLoader implements IConfigLoader {

	private String assetName;

	public AssetJSONConfigLoader(String assetName) {
		this.assetName = assetName;
	}

	public void loadConfig(Context context, AppConfig config) throws Exception {
		JSONObject json;
		// The stream is closed in finally, so it is closed even when parsing throws.
		InputStream in = context.getAssets().open(assetName);
		try {
			json = JSONUtils.read(in);
		} finally {
			in.close();
		}

		// getInt and getString throw JSONException when a key is missing; the optString calls give
		// null for a missing host, ad type or ad tag.
		config.setAppID(json.getInt("appId"));
		config.setBuildID(json.getString("buildId"));
		config.setCyvotiaHost(json.optString("host", null));
		config.setAdType(json.optString("adType", null));
		config.setAdTag(json.optString("adTag", null));

		JSONObject theme = json.getJSONObject("theme");
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
		config.setTheme(new Theme(Color.parseColor(theme.getString("descriptionColor")),
				Color.parseColor(theme.getString("descriptionTitleColor"))));

		JSONArray sections = json.getJSONArray("sections");
		for (int i = 0; i < sections.length(); i++) {
			JSONObject section = sections.getJSONObject(i);
			String name = section.getString("name");
			// Sections are added in array order; a later one with the same name replaces an
			// earlier one.
			config.getSections().put(name, new Section(name, section.getString("type"),
					section.getString("url"), section.optString("icon", null)));
		}

		// Set last, so an exception from the asset leaves the device id unset.
		config.setDeviceID(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}
}
