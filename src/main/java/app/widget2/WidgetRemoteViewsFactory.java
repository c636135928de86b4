/*
 * Supplies the rows of a collection widget from a JSON array stored in shared preferences.
 * onDataSetChanged reloads the array and this widget's theme, and getCount, getViewAt and
 * getItemId then read that cached state by position. Each row draws its title and time through
 * WidgetHelper with a palette color chooser and tints a dot from the item's color, with reduced
 * alpha when the item is done.
 */
package app.widget2;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import ir.valtavio.calendar.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;
    public final int appWidgetId;
    /**
     * Replaced as a whole on each reload and emptied in onDestroy, it stays empty until the first
     * onDataSetChanged runs.
     */
    public JSONArray items;
    public Theme theme;
    public final int maxItems;

    public WidgetRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        this.appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
        this.items = new JSONArray();
        this.theme = Theme.AUTO;
        // getCount never reports more than this many rows, even when the stored array is longer.
        this.maxItems = 50;
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onDataSetChanged() {
        SharedPreferences prefs = WidgetHelper.homeWidgetPrefs(context);
        boolean dataStale = WidgetHelper.isDataStale(prefs);
        // Stale data and a missing key both read as an empty array, so the widget shows no rows
        // instead of outdated entries.
        String itemsJson = dataStale ? "[]" : prefs.getString("today_items_json", "[]");
        if (itemsJson == null) itemsJson = "[]";
        JSONArray parsed;
        try {
            parsed = new JSONArray(itemsJson);
        } catch (Throwable t) {
            // Malformed JSON becomes an empty list instead of failing the reload.
            parsed = new JSONArray();
        }
        items = parsed;
        WidgetConfig config = WidgetHelper.loadWidgetConfig(context, appWidgetId);
        // The theme is read for this widget id on each reload, so a config change shows after the
        // next data refresh.
        theme = config.theme;
    }

    @Override
    public final void onDestroy() {
        items = new JSONArray();
    }

    @Override
    public final int getCount() {
        return Math.min(items.length(), maxItems);
    }

    @Override
    public final RemoteViews getViewAt(int position) {
        RemoteViews views = new RemoteViews(context.getPackageName(), 2131494052);

        // optJSONObject returns null for an out-of-range position or a non-object entry, and every
        // field then falls back to its empty or false default.
        JSONObject item = items.optJSONObject(position);
        String title = item != null ? item.optString("title", "") : "";
        if (title == null) title = "";
        String time = item != null ? item.optString("time", "") : "";
        if (time == null) time = "";
        long colorMaybe = item != null ? item.optLong("color", 0L) : 0L;
        boolean doneFlag = item != null ? item.optBoolean("done", false) : false;
        boolean missedFlag = item != null ? item.optBoolean("missed", false) : false;

        WidgetHelper.setThemedTextImage(
            context, views,
            R.id.title, R.id.title_n,
            title,
            2131230726,
            14f,
            theme, 550,
            doneFlag,
            new StatusColorSelector(missedFlag, doneFlag));
        WidgetHelper.setThemedTextImage(
            context, views,
            R.id.time, R.id.time_n,
            time,
            2131230724,
            13f,
            theme, 0,
            doneFlag,
            new DoneColorSelector(doneFlag));
        // A stored color of 0, or a missing one, selects the default constant. A nonzero long
        // keeps only its low 32 bits, so 4294901760 becomes -65536.
        int color = colorMaybe != 0L ? (int) colorMaybe : -10777105;
        int finalColor;
        // Missed is checked first, so an item flagged both missed and done gets the fixed missed
        // color. For a done item, 0xFF3366CC becomes 0x663366CC: the RGB bits stay and only the
        // alpha byte is replaced.
        if (missedFlag) {
            finalColor = 0xFFE26D6D;
        } else if (doneFlag) {
            // Finished items keep their hue at 40% alpha.
            finalColor = (color & 0x00FFFFFF) | 0x66000000;
        } else {
            finalColor = color;
        }
        views.setInt(R.id.dot, "setColorFilter", finalColor);

        Intent fillIn = new Intent();
        // An empty fill-in intent still registers the row for clicks, and Android merges it with
        // the collection's pending-intent template.
        views.setOnClickFillInIntent(R.id.row_root, fillIn);
        return views;
    }

    @Override
    public final RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final long getItemId(int position) {
        JSONObject item = items.optJSONObject(position);
        String id = item != null ? item.optString("id", "") : "";
        if (id == null) id = "";
        // Since hasStableIds is true, a row's id comes from the hash of its id string. An item
        // without an id falls back to its position, so position 3 yields id 3.
        return id.length() > 0 ? id.hashCode() : position;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
