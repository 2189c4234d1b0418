/*
 * Opens a list of files one after another, each one started from the post-execution callback of
 * the previous run. Each callback opens the next file through DisplayOptions.openFile and passes
 * itself as the listener, so the chain continues. The chain ends when the list runs out, when a
 * run was aborted, or when a run failed while stopOnError is set. Nothing is opened at
 * construction; the first file opens on the first callback.
 */
package unnamed;

import java.io.File;
import java.util.List;

import solsavo.tool.PostExecData;

class SequentialFileRunner
implements PostExecListener {
    /**
     * Set to null once the chain ends.
     */
    private List<? extends File> pendingFiles;
    /**
     * Index of the next file to open; it starts at 0 and only grows.
     */
    private int currentIndex;
    /**
     * When true, a run with errors or a nonzero exit value stops the chain.
     */
    private final boolean stopOnError;
    final FileScanChooser chooser;
    private static final String flagName = decode(12, prepareChars(""));

    SequentialFileRunner(FileScanChooser chooser, boolean stopOnError, List list) {
        this.chooser = chooser;
        this.stopOnError = stopOnError;
        this.pendingFiles = list;
    }

    @Override
    public void onPostExec(PostExecData data) {
        // Continue only if files remain and the run was not aborted; a failed run stops the chain
        // only under stopOnError, e.g. with stopOnError false an exit value of 1 still opens the
        // next file.
        if (this.currentIndex < this.pendingFiles.size() && !data.wasAborted() && (!data.hasErrors() && data.getExitValue() == 0 || !this.stopOnError)) {
            // The post-increment moves the index past this file before openFile is called.
            DisplayOptions.openFile(this.pendingFiles.get(this.currentIndex++).getAbsolutePath(), flagName, 10, this.chooser, this, null, null, null, true);
        } else {
            this.pendingFiles = null;
        }
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character array gets this extra XOR; other arrays reach decode unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x3a;
        }
        return chars;
    }

    // Decodes an obfuscated string constant.
    private static String decode(int seed, char[] chars) {
        // Each char is XORed with seed ^ key, where key repeats every seven positions; the result
        // is interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 30;
                    break;
                case 4:
                    key = 53;
                    break;
                case 5:
                    key = 117;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
