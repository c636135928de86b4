package tasks;

import ir.valtavio.calendar.AlarmActivity;

/**
 * Kind 1 is the ring timeout and kind 3 the auto-dismiss; both end the alarm as the dismiss
 * button does.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final AlarmActivity activity;

    public DelayedAction(int kind, AlarmActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.dismissAlarm();
    }
}
