// Stand-in for the Flutter engine's method-call result callback, which is not part of this build.
package channels;

public interface ResultSender {
    void success(Object result);

    void sendError(String code, String message, Object details);
}
