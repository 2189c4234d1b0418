/*
 * Mutable holder for one Process reference, so several pieces of code can share it.
 */
package unnamed;

class ProcessHolder {
    Process process;
}
