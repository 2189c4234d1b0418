/*
 * Plain record of a project's name, config file, binding and visible, read-only and enabled flags.
 */
package unnamed;

class ProjectInfo {
    String name;
    boolean visible;
    SourceFile config;
    ConfigBinding project;
    boolean readOnly;
    boolean enabled;
}
