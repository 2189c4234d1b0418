/*
 * Feeds context updates into a debug session, and reports auto-update only when the session's
 * current entry exists and its model enables it.
 */
package unnamed;

class AutoUpdateListener implements ContextUpdateListener {
   final DebugSession4 session;

   AutoUpdateListener(DebugSession4 session) {
      this.session = session;
   }

   @Override
   public boolean isAutoUpdate() {
      ViewEntry entry = this.session.current;
      // A null current entry counts as auto-update off.
      return entry != null && entry.binding.model.getAutoUpdate();
   }

   @Override
   public void onUpdate(DebugContextEvent event) {
      // Each update hands the event's context to the session.
      this.session.handleContext(event.getContext());
   }
}
