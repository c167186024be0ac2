/*
 * List adapter that shows each configured section as a row with its name and an optional icon
 * loaded from the app's assets. The constructor copies the config's section map values into a list
 * once, so rows follow that map's iteration order and sections added to the config later are not
 * shown. getView reuses recycled rows through a ViewHolder kept in the row's tag, so the two views
 * are looked up only when a row is first inflated.
 */
package com.cyvotia.app146380.section;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app146380.R;
import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.activity.BaseActivity;
import com.cyvotia.app146380.config.Section;
import com.cyvotia.app146380.error.ErrorHandler;
import com.cyvotia.app146380.ui.ViewHolder;
import com.cyvotia.app146380.util.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<Section> sections;
    private BaseActivity context;
	
	public SectionAdapter(BaseActivity context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
	}

	public int getCount() {
		return sections.size();
	}

	public Object getItem(int position) {
		return sections.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the item ID.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View cView = convertView;
		ViewHolder holder;
		if(cView == null) {
			// Inflated with a null parent, so layout parameters on the row layout's root are not
			// applied.
			cView = inflater.inflate(R.layout.section_entry, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) cView.findViewById(R.id.sectionIcon);
			holder.title = (TextView) cView.findViewById(R.id.sectionName);
			cView.setTag(holder); 
		} else {
			holder = (ViewHolder) cView.getTag();
		}
		
		Section p = sections.get(position);
		holder.title.setText(p.getSectionName());
		// The icon is cleared first, so a recycled row never shows the icon of an earlier section.
		holder.imageView.setImageDrawable(null);
		if(p.getIconPath()!=null) {
            // Icons come from the tabbar_images asset folder; an icon path of home.png is opened
            // as tabbar_images/home.png.
            String path = "tabbar_images/" + p.getIconPath();
            InputStream imageStream = null;
		    try {
                imageStream = context.getAssets().open(path);
                Bitmap bmp = ImageUtils.load(imageStream);
                holder.imageView.setImageBitmap(bmp);
            } catch (IOException e) {
                // A missing or unreadable icon is reported, and the row keeps the cleared image
                // while still showing its name.
                ErrorHandler.handleException(e);
            } finally {
                if (imageStream != null) {
                    try {
                        imageStream.close();
                    } catch (IOException e) {
                        ErrorHandler.handleException(e);
                    }
                }
            }
		}
		
		cView.setTag(holder);
		
		return cView;
	}
}
