package unnamed;

/**
 * Callback for a running process: start, stop, and messages that carry a code, a text and a
 * detail.
 */
public interface StatusListener {
   void onStart();

   void onStop();

   void onMessage(int code, String message, String detail);
}
