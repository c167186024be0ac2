/*
 * Keeps a bounded back-stack of visited locations: the newest entry is held apart as the current
 * location and older ones sit on a stack. add pushes the current entry down before replacing it,
 * and previous pops one back up. size counts the stack plus the current entry, and maxHistory caps
 * that total.
 */
package com.cyvotia.app146380.history;

import java.util.Stack;

public class History {
    private int maxHistory = 10;
    private HistoryLocation lastLocation;
    private final HistoryLocation holder = new HistoryLocation();

    private Stack<HistoryLocation> history = new Stack<HistoryLocation>();

    public HistoryLocation add(String url, String section, int view) {
        // Evicts the oldest stacked entries first; with a cap of 10 and size 10, one is removed,
        // then the old current entry is pushed, and size is back to 10.
        while (size() >= maxHistory) {
            history.remove(history.firstElement());
		}
		
		HistoryLocation loc = new HistoryLocation();
		loc.url = url; 
		loc.view = view;
		loc.section = section;
		if(lastLocation != null) {
		    history.add(lastLocation);
		}
		lastLocation = loc;

		return loc;
	}

	public HistoryLocation previous() {
	    if(history.size()==0) {
	        return null;
	    } else {
	        // The popped entry replaces the current one, which is dropped and not kept for a
	        // forward move.
	        lastLocation=history.pop();
	    }
	    return lastLocation;
	}
	
	public HistoryLocation peekPrevious() {
	    if(history.size()==0) {
	        return null;
	    } else {
	        return history.peek();
	    }
	}

	public final int size() {
	    return history.size() + (lastLocation==null?0:1);
	}
	
	public final synchronized boolean contains(String url) {
	    // Reuses one shared probe object, so the method is synchronized to keep concurrent callers
	    // from overwriting each other's url.
	    holder.url = url;
	    return contains(holder);
	}
	
	public final boolean contains(HistoryLocation location) {
	    if (history.contains(location)) {
	        return true;
	    } else if (lastLocation == null) {
	        return false;
	    } else {
	        // Only the current entry is matched by url here; stacked entries go through the
	        // stack's own contains check.
	        return lastLocation.url.equals(location.url);
	    }
	}

    public final int getMaxHistory() {
        return maxHistory;
    }

    public final void setMaxHistory(int maxHistory) {
        this.maxHistory = maxHistory;
    }
}
