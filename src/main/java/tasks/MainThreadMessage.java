package tasks;

import channels.ResultSender;

/** Kind 3 answers the sender with the value. */
public final class MainThreadMessage implements Runnable {
    public final int kind;
    public final ResultSender channel;
    public final Object value;

    public MainThreadMessage(int kind, ResultSender resultSender, Object value) {
        this.kind = kind;
        this.channel = resultSender;
        this.value = value;
    }

    @Override
    public final void run() {
        channel.success(value);
    }
}
