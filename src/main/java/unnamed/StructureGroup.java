/*
 * Named group of structure types filled in directly by StructureParser through package-private
 * fields. getStructures gives a read-only view that still shows later changes to the list.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import solsavo.viewer.presentation.GenericLinkedView;

public class StructureGroup
{
    public List<GenericLinkedView.StructureType> getStructures()
    {
        return Collections.unmodifiableList(structures);
    }

    public String getName()
    {
        return name;
    }

    String name;
    List<GenericLinkedView.StructureType> structures;
}
