/*
 * Navigates between feed, album and other views while recording visited locations in a History.
 * The public go records each new location; reload and the two back-navigation methods call the
 * same private go without recording, so stepping back or reloading adds no entry. last holds the
 * most recently recorded or revisited location.
 */
package com.cyvotia.app146380.systems;

import android.content.Context;

import com.cyvotia.app146380.R;
import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.activity.BaseActivity;
import com.cyvotia.app146380.feed.FeedManager;
import com.cyvotia.app146380.feed.callback.FeedLoadCallBack;
import com.cyvotia.app146380.history.History;
import com.cyvotia.app146380.history.HistoryLocation;

/**
 * Keeps track of the application history
 */
public final class HistorySystem extends BaseSystem {

    private History history;

    private HistoryLocation last;

    @Override
    protected void doOnCreate(Context context) throws Exception {
        history = new History();
    }

    /**
     * Moves to the location returned by History.previous; returns false when there is no history
     * yet or no previous location.
     */
    public boolean goToPrevious(BaseActivity source) {
        if (history != null) {
            HistoryLocation location = history.previous();

            if (location != null) {

                last = location;

                go(source, location.url, location.section, location.view, false);

                return true;
            }
        }

        return false;
    }

    /**
     * Works like goToPrevious but takes its location from History.peekPrevious instead.
     */
    public boolean sneakPrevious(BaseActivity source) {
        if (history != null) {
            HistoryLocation location = history.peekPrevious();

            if (location != null) {

                last = location;

                go(source, location.url, location.section, location.view, false);

                return true;
            }
        }

        return false;
    }

    public final FeedLoadCallBack go(BaseActivity source, HistoryLocation location) {
        return go(source, location.url, location.section, location.view);
    }

    public final FeedLoadCallBack reload(BaseActivity source, String url, String section, int view) {
        return go(source, url, section, view, false);
    }

    public final FeedLoadCallBack go(BaseActivity source, String url, String section, int view) {
        return go(source, url, section, view, true);
    }

    /**
     * record is true only for the public go, and recording needs the history that doOnCreate
     * creates.
     */
    private final FeedLoadCallBack go(BaseActivity source, String url, String section, int view, boolean record) {
        FeedLoadCallBack ret = null;

        if (record) {
            // add this url to the history
            last = history.add(url, section, view);
        }

        // Only feedview returns a callback, the one from FeedManager.loadFeed; albumview loads
        // through FeedManager and any other id is shown by the view system, and both of those
        // return null.
        switch (view) {
            case R.id.feedview :
                // fill in the feedview
                ret = FeedManager.getInstance().loadFeed(source, url, section);
                break;
            case R.id.albumview :
                FeedManager.getInstance().loadAlbum(source, url, section);
                break;
            default :
                SystemManager.getInstance().getViewSystem().showView(view);
                break;
        }

        return ret;
    }

    public final HistoryLocation getLast() {
        return last;
    }
}
