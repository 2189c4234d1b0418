/*
 * Describes one displayed value: its name, type, expression, scope, viewer and state flags.
 */
package solsavo.viewer.gui;

import solsavo.viewer.jgrdi.Value;

import unnamed.WrappedText;

class ValueItem
{
    String typeName;
    String name;
    Value value;
    String viewerName;
    String expression;
    WrappedText scope;
    public boolean selected;
    boolean editable;
    boolean resolved;
}
