package solsavo.viewer.gui;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.ArrayValue;
import unnamed.ComponentUtil;
import unnamed.DataNode;
import unnamed.DebugContextHandler;
import unnamed.DebugNodeController;
import unnamed.SizeLimitedComboBox;
import unnamed.FormPanel;
import unnamed.HandlerRegistry;
import unnamed.Option;
import unnamed.ParseException;
import unnamed.SelectionNode;
import unnamed.ViewerModel;
import unnamed.XmlHelper;

public abstract class TreeViewer extends ViewerRoot
{
    private final Object stateLock = new Object();
    private ArrayValue selectedNode;
    private Option selectedChoice;
    private SubViewer subViewer;
    private HandlerRegistry tree;

    private static boolean equalsNullSafe(Object a, Object b)
    {
        if (a != null && b != null)
            return a.equals(b);
        return a == null && b == null;
    }

    private String expression;

    private Value selectedValue;
    private DebugNodeController typeResolver;
    private JComboBox<Option> pathCombo;
    private boolean treeBuilt;
    private ChoiceState pendingState;
    private String lastSelectionLabel;

    private Type lastDeclaredType;
    private Value currentValue;
    private String pendingSelection;
    private String selectionLabel;

    private Type lastContextClass;
    private List<? extends Option> choices;
    private String lastChoiceLabel;
    private String contextLabel;

    private boolean updatingCombo;

    public TreeViewer(ViewerCreateData data)
    {
        super(true);
    }

    @Override
    public void build(ViewerInitData viData, Element node)
    {
        this.typeResolver = ((ViewerModel)viData).getDataSource();
        super.build(viData, node);
        expression = viData.getExpression();
        if (node != null)
            init(node);
        subViewer = SubViewer.createSubViewer(this, viData);
    }

    @Override
    public void buildGui(JPanel panel)
    {
        createControls();
        createTree();
        panel.setLayout(new BorderLayout());
        panel.add(tree, strings[3]);
    }

    @Override
    public void destroy()
    {
        super.destroy();
        selectedValue = null;
        currentValue = null;
    }

    public void setSelectionViewValue(DebugContext context, boolean isReset)
    {
        if (subViewer == null)
            return;
        Value selectedValue;
        String selectionLabel;
        final boolean hadValue;
        String typeName;
        synchronized (stateLock)
        {
            selectedValue = currentValue;
            selectionLabel = this.selectionLabel;
        }
        if (selectedValue == null && this.selectedValue == null)
        {
            return;
        }
        if (selectedValue != null)
        {
            if (this.selectedValue != null)
            {
                if (selectedValue.isSameNaN(this.selectedValue))
                {
                    if (equalsNullSafe(lastSelectionLabel, this.selectionLabel))
                    {
                        return;
                    }
                }
            }
        }
        typeName = "";
        hadValue = (this.selectedValue == null);
        this.selectedValue = selectedValue;
        this.lastSelectionLabel = selectionLabel;
        if (selectionLabel == null)
            selectionLabel = " ";
        subViewer.setValue(selectedValue, context, selectionLabel, typeName, isReset);

        // Run AWT work on the EDT
        SwingUtilities.invokeLater(() ->
        {
            if ((selectedValue == null) != hadValue)
            {
                getVIData()
                    .setSubviewPanel(selectedValue == null ? null : subViewer.getComponent(), SubviewerPosition.BOTTOM);
            }
        });
    }

    @Override
    public boolean toXML(Document doc, Element node)
    {
        final boolean hasChoice;

        hasChoice = super.toXML(doc, node);
        if (selectedChoice != null)
        {
            if (!selectedChoice.isDefault())
            {
                XmlHelper.addNullableString(doc, node, strings[2], selectedChoice.toString());
                return true;
            }
        }
        return hasChoice;
    }

    @Override
    public void updateGui()
    {
        ChoiceState state;

        state = pendingState;
        if (state == null)
        {
            return;
        }
        updatingCombo = true;
        if (state.choices != null)
        {
            if (lastChoiceLabel == null || !lastChoiceLabel.equals(state.label))
            {
                pathCombo.removeAllItems();
                for (Option choice : state.choices)
                    pathCombo.addItem(choice);
                pathCombo.setSelectedIndex(state.selectedIndex);
                lastChoiceLabel = state.label;
            }
        }
        updatingCombo = false;
        if (!treeBuilt)
        {
            tree.setRoot(new SelectionNode<ArrayValue>(selectedNode, null, true, false));
            treeBuilt = true;
        }
        tree.refresh();
    }

    @Override
    public void updateState(
        ViewerValueData vvData,
        ViewerUpdateData vuData,
        DebugContext context)
        throws ViewerException
    {
        ChoiceState state;
        int selectedIndex;
        Type declaredType;
        Type contextClass;

        if (typeResolver == null)
            return;
        state = new ChoiceState();
        selectedIndex = 0;
        declaredType = vvData.getEffectiveDeclaredType();
        contextClass = context.getContextClass();
        // Rebuild the option list when the declared or context type changes.
        if (choices == null || !equalsNullSafe(lastDeclaredType, declaredType)
            || !equalsNullSafe(lastContextClass, contextClass))
        {
            String label;

            label = declaredType.getName(context) + "" + (contextClass == null ? strings[4] : contextClass.getName(context));
            contextLabel = label;
            choices = typeResolver.getOptions(declaredType, contextClass);
            String choiceName;
            if (pendingSelection != null)
            {
                choiceName = pendingSelection;
                pendingSelection = null;
            }
            else
            {
                choiceName = selectedChoice == null ? null : selectedChoice.toString();
            }
            
            int choiceIndex = -1;
            for (int i = 0; i < choices.size(); i++)
            {
                final Option choice = choices.get(i);
                if (choice.isDefault())
                {
                    selectedIndex = i;
                }
                if (choice.toString().equals(choiceName))
                {
                    choiceIndex = i;
                }
            }
            if (choiceIndex >= 0)
            {
                selectedIndex = choiceIndex;
            }
            selectedChoice = choices.get(selectedIndex);
        }
        
        state.choices = choices;
        state.label = contextLabel;
        lastDeclaredType = declaredType;
        lastContextClass = contextClass;
        state.selectedIndex = selectedIndex;
        
        if (selectedNode == null)
        {
            selectedNode = typeResolver.createRootNode(context, vvData.getValue(),
                vvData.getEffectiveDeclaredType(), selectedChoice, expression,
                getVIData().getNeedParen());
        }
        else
        {
            typeResolver.updateRootNode(context, selectedNode, vvData.getValue(),
                vvData.getEffectiveDeclaredType(), selectedChoice);
        }
        pendingState = state;
        setSelectionViewValue(context, vuData.isReset());
    }

    private void createControls()
    {
        pathCombo = new SizeLimitedComboBox<>(strings[7]);
        pathCombo.addActionListener(e ->
        {
            if (!e.getActionCommand().equals(strings[6]))
            {
                return;
            }
            if (updatingCombo)
            {
                return;
            }
            final Option choice = ComponentUtil.getSelectedItem(pathCombo);
            typeResolver.execute((DebugContextHandler) cx ->
            {
                if (!choices.contains(choice))
                {
                    return;
                }
                if (selectedChoice.equals(choice))
                    return;
                selectedChoice = choice;
                getVIData().update();
                getVIData().stateChanged();
            });
        });
        final FormPanel panel = new FormPanel();
        panel.addLabel(strings[5], 1154);
        panel.add(pathCombo, 1419);
        panel.finishLayout();
        getVIData().setControls(panel);
    }

    private void createTree()
    {
        tree = new ViewerTree(this, true, true, false, strings[0]);
        tree.setNodeController(typeResolver);
        tree.setScope(getVIData().getScope());
        tree.addTreeSelectionListener(e ->
        {
            final TreePath path = tree.getSelectionPath();
            if (path != null)
            {
                ArrayValue selectedNode = (ArrayValue)((DataNode<?>)path.getLastPathComponent()).getData();
                final Value v = typeResolver.getNodeValue(selectedNode);
                synchronized (stateLock)
                {
                    currentValue = v;
                    selectionLabel = selectedNode.getLabel();
                }
            }
            else
            {
                currentValue = null;
            }
            getVIData().update();
        });
    }

    protected void init(Element node)
    {
        try
        {
            pendingSelection = XmlHelper.getStringOr(node, strings[1], false, null);
        }
        catch (ParseException e)
        {
        }
    }
    
    private static final String[] strings;

    static
    {
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int length = ""
            .length();
        char segmentLength = '\u0006';
        int pos = -1;
        outer: while (true)
        {
            int key = 61;
            pos++;
            String segment = packed.substring(pos, Math.min(pos + segmentLength, packed.length()));
            int state = -1;
            while (true)
            {
                String value = decode(key, toChars(segment));
                switch (state)
                {
                case 0:
                    decoded[count++] = value;
                    if ((pos += segmentLength) < length)
                    {
                        segmentLength = packed.charAt(pos);
                        break;
                    }
                    break outer;
                default:
                    decoded[count++] = value;
                    if ((pos += segmentLength) < length)
                    {
                        segmentLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    length = "".length();
                    segmentLength = '\u000f';
                    pos = -1;
                    break;
                }
                key = 68;
                pos++;
                segment = packed.substring(pos, Math.min(pos + segmentLength, packed.length()));
                state = 0;
            }
        }
        strings = decoded;
    }
    
    private static String decode
        (int key, char[] chars)
    {
        for (int mask = key, pos = 0, length = chars.length; length > pos; mask = key, pos++)
        {
            switch (pos % 7)
            {
            case 0:
                mask ^= 115;
                break;
            case 1:
                mask ^= 110;
                break;
            case 2:
                mask ^= 84;
                break;
            case 3:
                mask ^= 107;
                break;
            case 4:
                mask ^= 91;
                break;
            case 5:
                mask ^= 101;
                break;
            default:
                mask ^= 82;
                break;
            }
            chars[pos] = (char)(chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }
    
    private static char[] toChars(String text)
    {
        char[] chars = text.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 82;
        }
        return chars;
    }
}
