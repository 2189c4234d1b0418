/*
 * Runs after an execution. It first passes the data to an optional delegate, then resets projects
 * and unregisters them from the project view. With a target, that project is handled only if
 * Project.isResetNeeded agrees. With no target, every project from Project.getAll is reset without
 * that check.
 */
package unnamed;

import solsavo.tool.PostExecData;

public class PostExecResetter implements PostExecListener {
  private final PostExecListener delegate;
  private final Project target;

  public PostExecResetter(PostExecListener delegate, Project target) {
    this.delegate = delegate;
    this.target = target;
  }

  @Override
  public void onPostExec(PostExecData postExecData) {
    if (delegate != null) {
      delegate.onPostExec(postExecData);
    }

    if (target != null) {
      if (Project.isResetNeeded(target)) {
        resetAndUnregister(target);
      }
    }
    else {
      for (Project p : Project.getAll()) {
        resetAndUnregister(p);
      }
    }
  }

  /**
   * Resets with all four flags false, then removes the project from the application's project
   * view.
   */
  private static void resetAndUnregister(Project target) {
    target.reset(false, false, false, false);

    AppContext.getProjectView().unregister(target);
  }
}
