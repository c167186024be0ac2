/*
 * Click handler for the error page's button that leaves the error screen. It first asks the
 * history system to step back. If that fails, it picks a target view and an optional title from
 * the error view's tag and shows that view.
 */
package com.cyvotia.app146380.error;

import android.view.View;
import android.widget.TextView;

import com.cyvotia.app146380.R;
import com.cyvotia.app146380.SystemManager;
import com.cyvotia.app146380.activity.BaseActivity;

public class ErrorPageButtonClickListener implements View.OnClickListener {

  private BaseActivity context;

  public ErrorPageButtonClickListener(BaseActivity context) {
    this.context = context;
  }

  @Override
  public void onClick(View v) {

    // some error pages define the previous page.  Others do not.
    if ( !SystemManager.getInstance().getHistorySystem().sneakPrevious(context)) {

      // default
      int targetView = R.id.feedview;

      // The error view's tag is an Object array: index 0 is the view id to show, and an optional
      // index 1 is a title for the slider text. With a tag of {R.id.albumview, "Photos"}, the
      // album view is shown under the title Photos. With no view or no tag, the feed view is used.
      View errorPage = SystemManager.getInstance().getViewSystem().getView(R.id.errorview);
      if (errorPage != null) {
        if (errorPage.getTag() != null) {

          Object[] customPrev = (Object[])errorPage.getTag();
          targetView = (Integer)customPrev[0];
          if (customPrev.length > 1) {
            String title = (String)customPrev[1];
            TextView status = (TextView)context.findViewById(R.id.sliderText);
            status.setText(title);
          }
        }
      }

      SystemManager.getInstance().getViewSystem().showView(targetView);
    }
  }
}
