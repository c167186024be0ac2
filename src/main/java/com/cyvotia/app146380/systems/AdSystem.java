package com.cyvotia.app146380.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.ads.IAdViewFactory;
import com.cyvotia.app146380.ads.debug.DebugAdViewFactory;
import com.cyvotia.app146380.ads.millennial.MillennialAdViewFactory;
import com.cyvotia.app146380.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public class AdSystem extends BaseSystem {

	/**
	 * Lookups match the ad type string exactly, so a key added here must match the configured ad
	 * type.
	 */
	private final Map<String, IAdViewFactory<?, ?>> factories = new TreeMap<String, IAdViewFactory<?, ?>>();

	private boolean enabled = true;

	@Override
	protected void doOnCreate( Context context ) throws Exception {

		// you may add your own ad types and factories to the subsequent code
		factories.put("debug", new DebugAdViewFactory() );
		factories.put("millennial", new MillennialAdViewFactory());
		
		// set the enabled value
		enabled = SystemManager.getInstance().getConfigSystem().getSysConfig().getBooleanProperty( "ads.enabled", true ) && 
				!StringUtils.isNull( SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType() );
	}

	/**
	 * @return the factory that creates ads of the specified type, or null if not found
	 */
	@SuppressWarnings( "unchecked" )
	public final <T, V extends View> IAdViewFactory<T, V> getFactory( String adType ) {
		// The cast is unchecked, so a caller's type arguments are not checked against the stored
		// factory.
		return (IAdViewFactory<T, V>)factories.get( adType );
	}

	public void triggerUpdate( Activity context, View view, String adType ) {
		IAdViewFactory<Object, View> factory = getFactory( adType );

		if( factory != null ) {
			factory.triggerUpdate( context, view );
		}
	}

	/**
	 * Creates the correct advertisement view based on the ad type
	 * @param context an android context
	 * @param adType the advertisement type
	 * @return the view containing the advertisement
	 */
	public View createAd( Activity context, String adType ) {
		IAdViewFactory<Object, View> factory = getFactory( adType );

		return factory != null ?
				factory.createAd( context, factory.getExtras( context ) ) :  new View( context );
	}

	/**
	 * @return true if ads are enabled in this application
	 */
	public boolean isEnabled() {
		return enabled;
	}

}
