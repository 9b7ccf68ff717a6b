/*
 * Declares a two-callback listener, onEvent and onAlternateEvent, for session events.
 */
package drm;

public final class SessionEvents {
    public interface Listener {
        void onEvent();

        void onAlternateEvent();
    }
}
