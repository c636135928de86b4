/*
 * Value object bundling the eight view ids one usage row needs: the row container, the icon, and
 * two ids each for name, time and bar. equals and hashCode cover all eight ints, so rows can be
 * compared or kept in hashed collections.
 */
package app.widget2;

/**
 * View ids for one row.
 */
public final class WidgetRow {
    public final int rowId;
    public final int iconId;
    public final int nameId;
    public final int nameIdN;
    public final int timeId;
    public final int timeIdN;
    public final int barId;
    public final int barIdN;

    public WidgetRow(int rowId, int iconId, int nameId, int nameIdN,
                     int timeId, int timeIdN, int barId, int barIdN) {
        this.rowId = rowId;
        this.iconId = iconId;
        this.nameId = nameId;
        this.nameIdN = nameIdN;
        this.timeId = timeId;
        this.timeIdN = timeIdN;
        this.barId = barId;
        this.barIdN = barIdN;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WidgetRow)) {
            return false;
        }
        WidgetRow other = (WidgetRow) o;
        // All eight ids must match, and the check stops at the first pair that differs.
        return rowId == other.rowId && iconId == other.iconId && nameId == other.nameId
                && nameIdN == other.nameIdN && timeId == other.timeId && timeIdN == other.timeIdN
                && barId == other.barId && barIdN == other.barIdN;
    }

    @Override
    public final int hashCode() {
        // Starts from rowId and folds in each later id as result*31 plus the id, in field order. A
        // row with rowId 1 and all other ids 0 gives 31 to the seventh power, 27512614111, which
        // wraps in int arithmetic to 1742810335.
        int result = Integer.hashCode(rowId);
        result = result * 31 + Integer.hashCode(iconId);
        result = result * 31 + Integer.hashCode(nameId);
        result = result * 31 + Integer.hashCode(nameIdN);
        result = result * 31 + Integer.hashCode(timeId);
        result = result * 31 + Integer.hashCode(timeIdN);
        result = result * 31 + Integer.hashCode(barId);
        result = result * 31 + Integer.hashCode(barIdN);
        return result;
    }

    @Override
    public final String toString() {
        return "Row(rowId=" + rowId + ", iconId=" + iconId + ", nameId=" + nameId + ", nameIdN=" + nameIdN
                + ", timeId=" + timeId + ", timeIdN=" + timeIdN + ", barId=" + barId + ", barIdN=" + barIdN + ")";
    }
}
