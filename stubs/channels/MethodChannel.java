// Stand-in for the Flutter engine's method channel, which is not part of this build: a call sent
// on it is handed to the handler set on it.
package channels;

import java.util.Map;

public final class MethodChannel {
    public interface Handler {
        void onMethodCall(String method, Map arguments);
    }

    public Handler handler;

    public final void setMethodCallHandler(Handler handler) {
        this.handler = handler;
    }

    public final void invokeMethod(String method, Map arguments) {
        if (handler != null) handler.onMethodCall(method, arguments);
    }
}
