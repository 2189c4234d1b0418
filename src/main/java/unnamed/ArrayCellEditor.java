package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.EnumSet;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * Tree cell editor for arrays, with a size slider, a size label and a resize button.
 */
@SuppressWarnings("serial")
class ArrayCellEditor extends JPanel implements TreeCellEditor {
		
	private final JTree tree;
	private final DebugNodeController treeActions;
	private final JSlider sizeSlider;
	private final JLabel sizeLabel;
	private final JButton resizeButton;
	private boolean updating;
	private Object editValue;
	ArrayValue arrayValue;
	private final BorderLayout layout;
	private final ChangeNotifier debugState;
	
	private static Font baseFont;
	private static Font derivedFont;
	static JButton sharedButton;
    
    private static final String[] messages;

	// Decodes the message table.
	static {
		String[] decoded = new String[11];
		int index = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0004';
		int pos = -1;
		outer: while (true) {
			int key = 93;
			pos++;
			String chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
			int stage = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (stage) {
					case 0:
						decoded[index++] = value;
						if ((pos += chunkLength) < encodedLength) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						messages = decoded;
						break outer;
					default:
						decoded[index++] = value;
						if ((pos += chunkLength) < encodedLength) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						encodedLength = "".length();
						chunkLength = '\u0014';
						pos = -1;
						break;
				}
				key = 75;
				pos++;
				chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
				stage = 0;
			}
		}
	}
		
	ArrayCellEditor(JTree tree, 
	                DebugNodeController treeActions,
	                ChangeNotifier debugState) {
		super(false);
		this.tree = tree;
		this.treeActions = treeActions;
		this.debugState = debugState;
		layout = new BorderLayout();
		setLayout(layout);
		resizeButton = new ResizeButton(this, messages[4]);
		resizeButton.setToolTipText(""); // empty but non-null => registers the tooltip
		resizeButton.setVisible(false);
		resizeButton.addActionListener(e -> showResizeDialog());
		add(resizeButton, messages[0]);
		sizeSlider = new JSlider();
		sizeSlider.getAccessibleContext().setAccessibleName(messages[5]);
		sizeSlider.setBorder(ColorScheme3.getInstance().getSliderBorder());
		add(sizeSlider, messages[8]);
		sizeLabel = new JLabel("");
		sizeSlider.addChangeListener(e -> {
			if (updating) {
				return;
			}
			int newArraySize = sizeSlider.getValue();
			if (arrayValue != null) {
				synchronized (arrayValue.getLock()) {
					if (arrayValue.getValue() == newArraySize) {
						return;
					}
					arrayValue.setValue(newArraySize);
				}
			}
			sizeLabel.setText(String.valueOf(newArraySize));
			notifySelectedValue();
		});
		add(sizeLabel, messages[1]);
		setOpaque(false);
	}

	/**
	 * Does nothing; listeners are ignored. 
	 */
	@Override
	public void addCellEditorListener(CellEditorListener listener) {
	}

	/**
	 * Clears the current edit value and array. 
	 */
	@Override
	public void cancelCellEditing() {
		editValue = null;
		arrayValue = null;
	}

	/**
	 * Gets the edit value for the current tree row. 
	 */
	@Override
	public Object getCellEditorValue() {
		return editValue;
	}

	/**
	 * Calculates the preferred size for this component based on its font at the time. 
	 * The width is eight line heights plus the width of the resize button. 
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension result = super.getPreferredSize();
		Font font = getFont();
		if (font != null) {
			FontMetrics fm = getFontMetrics(font);
			result.width = fm.getHeight() * 8 + resizeButton.getPreferredSize().width;
		}
		return result;
	}
	
	/**
	 * Ensures that the layout's spacing is proportional to the current component height. 
	 */
	@Override
	public void doLayout() {
		Font font = getFont();
		if (font != null) {
			FontMetrics fm = getFontMetrics(font);
			layout.setHgap((fm.getHeight() + 1) / 2);
		}
		super.doLayout();
	}

	/**
	 * Gets the editor component for a tree cell; stores the value and loads its array into the controls. 
	 */
	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row) {
		updating = true;
		editValue = value;
		Object nodeValue = ((DataNode) value).getValue();
		if (nodeValue instanceof ArrayValue) {
			arrayValue = (ArrayValue) nodeValue;
			sizeSlider.setMinimum(arrayValue.getMin());
			updateControls();
		}
		updating = false;
		return this;
	}
	
	/**
	 * Decides if the current selection is appropriate for editing; this is true if there's an array
	 * that is either resizable or has a range greater than zero. 
	 */
	@Override
	public boolean isCellEditable(EventObject evt) {
		TreePath selectionPath = tree.getSelectionPath();
		if (selectionPath != null) {
			Object nodeValue = ((DataNode) selectionPath.getLastPathComponent()).getValue(); 
			if (nodeValue instanceof ArrayValue) {
				ArrayValue av = (ArrayValue) nodeValue;
				return av.getModifiers().contains(ValueFlag.CATEGORY_ARBITRARY_SIZE) || av.getMax() - av.getMin() > 0;
			}
		}
		return false;
	}

	/**
	 * Does nothing; listeners are ignored. 
	 */
	@Override
	public void removeCellEditorListener(CellEditorListener listener) {
	}
	
	/**
	 * Always allows a selection. 
	 */
	@Override
	public boolean shouldSelectCell(EventObject event) {
		return true;
	}

	/**
	 * Stops editing trivially. 
	 */
	@Override
	public boolean stopCellEditing() {
		return true;
	}
		
	/**
	 * Loads information from the current array into the slider and/or resize button. 
	 */
	private void updateControls() {
		synchronized (arrayValue.getLock()) {
			int diff = arrayValue.getMax() - arrayValue.getMin();
			sizeSlider.setVisible(diff > 0);
			sizeLabel.setVisible(diff > 0);
			sizeSlider.setMaximum(Math.max(arrayValue.getMax(), arrayValue.getMin()));
			sizeSlider.setValue(arrayValue.getValue());
			sizeLabel.setText(String.valueOf(arrayValue.getValue()));
			boolean resizing = arrayValue.getModifiers().contains(ValueFlag.CATEGORY_ARBITRARY_SIZE);
			resizeButton.setVisible(resizing);
		}
	}
	
	/**
	 * Gets a font three quarters the size of the given font; the result is cached.
	 */
	private static Font getSmallFont(Font baseFont) {
		if (!baseFont.equals(ArrayCellEditor.baseFont)) {
			ArrayCellEditor.baseFont = baseFont;
			derivedFont = baseFont.deriveFont((float) (baseFont.getSize() * 3 / 4));
		}
		return derivedFont;
	}
	
	/**
	 * Shows the dialog for resizing the current array. 
	 */
	private void showResizeDialog() {
		int limit = arrayValue.getMax();
		String question = messages[6];
		if (limit > 1) {
			question += messages[3];
		}
		int defaultValue = limit < 50? 100: limit * 2;
		MessageDialog.showInputDialog(this, question, messages[10], String.valueOf(defaultValue), 
		                              EnumSet.noneOf(DialogOption.class),
		                              text -> {
		    if (text.isEmpty()) {
		        return messages[9];
		    }
		    int newSize;
		    try {
		        newSize = Integer.parseInt(text);
		    }
		    catch (NumberFormatException e) {
		        return messages[7];
		    }
		    if (newSize < 1) {
		        return messages[2];
		    }
		    synchronized (arrayValue.getLock()) {
		        arrayValue.setMax(newSize);
		    }
		    notifySelectedValue();
		    treeActions.forEachContext(context -> {
		        SwingUtilities.invokeLater(() -> {
		            updateControls();
		        });
		        return true;
		    });
		    return null;
		});
	}
	
	/**
	 * Passes the node for the current selection back to the tree actions so that it is refreshed. 
	 */
	private void notifySelectedValue() {
		TreePath selectionPath = tree.getSelectionPath();
		if (selectionPath != null) {
			DataNode node = HandlerRegistry.lookup((DataNode) selectionPath.getLastPathComponent());
			treeActions.selectNode(node, node.getContext(), debugState, true, false);
		}
	}

	/**
	 * Converts an encoded chunk to characters, masking a single character.
	 */
	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x7a;
		}
		return chars;
	}

	/**
	 * Decodes characters in place with the given key and returns the interned result.
	 */
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 37;
					break;
				case 1:
					mask = 103;
					break;
				case 2:
					mask = 72;
					break;
				case 3:
					mask = 22;
					break;
				case 4:
					mask = 71;
					break;
				case 5:
					mask = 19;
					break;
				default:
					mask = 122;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
