package com.cyvotia.app146380.history;

/**
 * One place in the history: a url shown in a view for a section. Locations are equal when their
 * urls are.
 */
public class HistoryLocation {
	public String url;
	public String section;
	public int view;

	@Override
	public boolean equals(Object o) {
		// Only url counts; section and view are ignored. A location with a null url equals no
		// location.
		return o instanceof HistoryLocation && url != null && url.equals(((HistoryLocation) o).url);
	}

	@Override
	public int hashCode() {
		return url == null ? 0 : url.hashCode();
	}
}
