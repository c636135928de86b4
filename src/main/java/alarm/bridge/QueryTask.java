/*
 * Runnable that fetches usage stats for a time range from MainActivity and answers through a
 * ResultSender; the result and any failure are both posted to the UI thread.
 */
package alarm.bridge;

import channels.ResultSender;

import ir.valtavio.calendar.MainActivity;

import tasks.MainThreadMessage;

public final class QueryTask implements Runnable {
    public final MainActivity activity;
    public final ResultSender channel;
    public final long end;
    public final boolean includeAll;
    public final long start;

    public QueryTask(MainActivity mainActivity, long start, long end, boolean includeAll, ResultSender resultSender) {
        this.activity = mainActivity;
        this.start = start;
        this.end = end;
        this.includeAll = includeAll;
        this.channel = resultSender;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        long start = this.start;
        long end = this.end;
        boolean includeAll = this.includeAll;
        ResultSender resultSender = this.channel;
        try {
            // getUsageStats runs on whatever thread executes run(), and only the reply, wrapped in
            // a message of kind 3, is handed to the UI thread.
            mainActivity.runOnUiThread(new MainThreadMessage(3, resultSender, mainActivity.getUsageStats(start, end, includeAll)));
        } catch (Throwable error) {
            // Any Throwable, errors included, is reported as a QUERY error through LogErrorTask
            // kind 1.
            mainActivity.runOnUiThread(new LogErrorTask(resultSender, error, 1));
        }
    }
}
