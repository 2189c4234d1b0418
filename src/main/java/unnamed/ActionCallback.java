/*
 * Callback pair that receives a project view result and then a completion signal.
 */
package unnamed;

public interface ActionCallback {
    void onResult(ProjectView result);
    void onDone();
}
