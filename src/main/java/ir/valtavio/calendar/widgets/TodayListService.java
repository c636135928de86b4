/*
 * Returns a new WidgetRemoteViewsFactory for each list binding, built from the app context and the
 * binding intent.
 */
package ir.valtavio.calendar.widgets;

import app.widget2.WidgetRemoteViewsFactory;

import android.content.Intent;
import android.widget.RemoteViewsService;

public final class TodayListService extends RemoteViewsService {
	@Override
	public final RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new WidgetRemoteViewsFactory(getApplicationContext(), intent);
	}
}
