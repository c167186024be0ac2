/*
 * Joins an Address's feature name, each of its address lines, its locality, admin area and country
 * into one space-separated string, skipping any part StringUtils.isNull rejects.
 */
package com.cyvotia.app146380.util;

import android.location.Address;

/**
 * Utilities for Geo/Location/MapView type information
 *
 */
public final class GeoUtils {

	public static final String getAddressForMaps(Address address ) {
		StringBuilder b = new StringBuilder();
		
		if (!StringUtils.isNull(address.getFeatureName())) {
			b.append(address.getFeatureName());
			b.append(" ");
		}

		// Address line indices run from 0 to getMaxAddressLineIndex inclusive, hence <=. With no
		// lines that index is -1 and the loop does not run.
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (!StringUtils.isNull(address.getAddressLine(i))) {
				b.append(address.getAddressLine(i));
				b.append(" ");
			}
		}

	       
		if (!StringUtils.isNull(address.getLocality())) {
			b.append(address.getLocality());
			b.append(" ");
		}
		
		if (!StringUtils.isNull(address.getAdminArea())) {
			b.append(address.getAdminArea());
			b.append(" ");
		}
		
		if (!StringUtils.isNull(address.getCountryName())) {
			b.append(address.getCountryName());
			b.append(" ");
		}
		
		// trim removes the trailing space left by the last appended part.
		return b.toString().trim();
	}
	
}
