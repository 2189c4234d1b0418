/*
 * Gives empty bodies for five ProcessListener callbacks, so subclasses such as DialogCloser and
 * FirstStopHandler override only the event they react to.
 */
package unnamed;

public abstract class ProcessAdapter implements ProcessListener {
    @Override
    public void onFirstStop(ProcessEvent process) {
    }

    @Override
    public void onStart(ProcessEvent process) {
    }

    @Override
    public void onDone(ProcessEvent process) {
    }

    @Override
    public void onError(ProcessEvent process) {
    }

    @Override
    public void onResume(ProcessEvent process) {
    }
}
