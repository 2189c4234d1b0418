/*
 * Groups labelled value items with index items, a per-name value map and an expanded flag.
 */
package solsavo.viewer.gui;

import java.util.List;
import java.util.Map;

import solsavo.viewer.IndexItem;
import solsavo.viewer.jgrdi.Value;

class ValueGroup
{
    String label;
    Value value;
    boolean expanded;
    List<ValueItem> items;
    List<IndexItem> indexItems;
    Map<String, Value> valuesByName;
}
