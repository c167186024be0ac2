/*
 * Handles a tap on a section row: it closes the sliding drawer if the activity has one, refreshes
 * the ad view when one was given, then opens the tapped section through the history system. The
 * listener builds its own list from the same config map as SectionAdapter, so a position maps to
 * the right section only while both lists come out in the same order.
 */
package com.cyvotia.app146380.section;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app146380.R;
import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.activity.BaseActivity;
import com.cyvotia.app146380.config.Section;

import java.util.ArrayList;
import java.util.List;

public class SectionOnClickListener implements AdapterView.OnItemClickListener {
	
	private BaseActivity source;
	private List<Section> sections;
	private View ad;

	public SectionOnClickListener(BaseActivity source, View ad) {
		this.source = source;
		this.sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
		this.ad = ad;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		SlidingDrawer drawer = (SlidingDrawer) source.findViewById(R.id.slider);
		if(drawer!=null) {
			drawer.close();
		}
		
		if(ad!=null) {
			SystemManager.getInstance().getAdSystem().triggerUpdate(source, ad, SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType());
		}
		
		Section section = sections.get(position);
		// The section type picks the view used to show the section's URL.
		int view2Use = SystemManager.getInstance().getViewSystem().getViewForType(section.getSectionType());
		
		SystemManager.getInstance().getHistorySystem().go(source, section.getUrl(), section.getSectionName(), view2Use);
	}

}
