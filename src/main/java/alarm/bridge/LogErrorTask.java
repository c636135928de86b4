/*
 * Runnable that reports a caught Throwable as an error through a ResultSender, passing its message
 * and no details; QueryTask posts it to the UI thread with kind 1.
 */
package alarm.bridge;

import channels.ResultSender;

public final class LogErrorTask implements Runnable {
    /**
     * Selects the error code: 0 sends DEBUG, every other value sends QUERY.
     */
    public final int kind;
    public final ResultSender channel;
    public final Throwable error;

    public LogErrorTask(ResultSender resultSender, Throwable error, int kind) {
        this.kind = kind;
        this.channel = resultSender;
        this.error = error;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Throwable error = this.error;
        ResultSender resultSender = this.channel;
        switch (kind) {
            case 0:
                resultSender.sendError("DEBUG", error.getMessage(), null);
                return;
            default:
                resultSender.sendError("QUERY", error.getMessage(), null);
                return;
        }
    }
}
