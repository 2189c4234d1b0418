/*
 * Base class for sub-viewers attached to a Viewer, plus static maps shared by all instances. One
 * map lists the sub-viewers each Viewer owns. The other redirects a shared Viewer to the original
 * whose list it reads. Construction registers a sub-viewer, closed unregisters it, and releaseAll
 * drops both map entries and closes every listed sub-viewer.
 */
package solsavo.viewer.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import solsavo.Viewer;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import unnamed.DefaultSubViewer;

public abstract class SubViewer
{
    private final Viewer viewer;

    private static final Map<Viewer, List<SubViewer>> viewerSubViewers = new HashMap<>();

    /**
     * Keys are shared viewers and values are the viewers whose sub-viewer lists they reuse.
     */
    private static final Map<Viewer, Viewer> linkedViewers = new HashMap<>();

    /**
     * The factory always builds a DefaultSubViewer, whatever the viewer is.
     */
    public static SubViewer createSubViewer(Viewer viewer, ViewerInitData viData)
    {
        return new DefaultSubViewer(viewer, viData);
    }

    public static List<SubViewer> getSubViewers(Viewer viewer)
    {
        List<SubViewer> result;

        // Only one link is followed, so a chain of links is not resolved past its first step.
        Viewer realParent = linkedViewers.get(viewer);
        if (realParent != null)
            viewer = realParent;
        result = viewerSubViewers.get(viewer);

        // Both an absent list and an empty list give null, so callers must check for null rather
        // than for empty.
        if (result == null || result.isEmpty())
            return null;

        // The view is read-only, but it still reflects later registrations and closes.
        return Collections.unmodifiableList(result);
    }

    public static void linkSubViewers(Viewer shared, Viewer original)
    {
        linkedViewers.put(shared, original);
    }

    /**
     * The list is fetched before any entry is removed, because after removal the lookup would
     * return null.
     */
    public static void releaseAll(Viewer viewer)
    {
        List<SubViewer> value = getSubViewers(viewer);
        Viewer sharedParent = linkedViewers.get(viewer);
        unlinkSubViewers(viewer);
        // Both possible keys are removed before closing. The base closed then finds no list and
        // removes nothing from the list being iterated.
        viewerSubViewers.remove(viewer);
        if (sharedParent != null)
            viewerSubViewers.remove(sharedParent);
        if (value == null)
            return;
        for (var subViewer : value)
            subViewer.closed();
    }

    public static void unlinkSubViewers(Viewer parent)
    {
        linkedViewers.remove(parent);
    }

    protected SubViewer(Viewer viewer)
    {
        this.viewer = viewer;
        // Registration happens in the constructor, so it runs before any subclass constructor
        // body. The list is created on the first registration for that viewer.
        viewerSubViewers.computeIfAbsent(viewer, k -> new ArrayList<>())
            .add(this);
    }

    public void closed()
    {
        List<SubViewer> list = viewerSubViewers.get(viewer);
        if (list != null)
            list.remove(this);
    }

    public abstract void update();

    public abstract void update(DebugContext context);

    public abstract void setValue(Value value, DebugContext context,
        String name, String fullClassName, boolean reset);

    public abstract JComponent getComponent();
}
