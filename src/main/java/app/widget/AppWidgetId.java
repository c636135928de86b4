/*
 * Value wrapper for an app-widget id whose equality, hash and text depend only on that int, so it
 * can serve as a map or set key.
 */
package app.widget;

public final class AppWidgetId {
    public final int appWidgetId;

    public AppWidgetId(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AppWidgetId)) {
            return false;
        }
        AppWidgetId other = (AppWidgetId) object;
        return appWidgetId == other.appWidgetId;
    }

    public final int hashCode() {
        return Integer.hashCode(appWidgetId);
    }

    /**
     * For id 5 this prints AppWidgetId(appWidgetId=5).
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("AppWidgetId(appWidgetId=");
        sb.append(appWidgetId);
        sb.append(")");
        return sb.toString();
    }
}
