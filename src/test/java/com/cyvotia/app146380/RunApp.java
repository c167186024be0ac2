package com.cyvotia.app146380;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app146380.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/**
 * Starts the app in Robolectric against the stand-in server and prints what its screen shows:
 * the status line, the sections of the drawer and the rows of the section shown.
 * Run it with: mvn -B -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		StubServer.start();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		ListView rows = (ListView) activity.findViewById(R.id.feedview);
		// Up to 500 rounds with a 10 ms sleep, about 5 seconds, running the main looper until rows
		// appear. It prints whatever is shown even if none did.
		for (int i = 0; i < 500 && rows.getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}

		System.out.println("Status line: " + text(activity.getWindow().getDecorView(), R.id.sliderText));
		ListView sections = (ListView) activity.findViewById(R.id.section_list);
		for (int i = 0; i < sections.getAdapter().getCount(); i++) {
			View section = sections.getAdapter().getView(i, null, sections);
			System.out.println("Section: " + text(section, R.id.sectionName));
		}
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			System.out.println("Row: " + text(row, R.id.entryTitle) + " | " + text(row, R.id.entryDescription)
					+ " | " + text(row, R.id.authorName) + " | " + text(row, R.id.pubDate));
		}

		// The server is stopped last, after the activity is gone.
		controller.pause().stop().destroy();
		StubServer.stop();
	}

	private static CharSequence text(View parent, int id) {
		View view = parent.findViewById(id);
		// Hidden fields print as empty, so rows without an author or date still keep all four
		// columns.
		return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() : "";
	}
}
