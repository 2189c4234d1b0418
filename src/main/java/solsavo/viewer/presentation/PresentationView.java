package solsavo.viewer.presentation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.Viewer;
import solsavo.tool.SolsaVoDialog;
import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.SelfDrawnComponent;
import solsavo.viewer.Sizes;
import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerDefaultSize;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerTransparency;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.ActionSpec;
import unnamed.AutosizedButton;
import unnamed.ColorScheme3;
import unnamed.ComponentUtil;
import unnamed.FormPanel;
import unnamed.HistoryTextField;
import unnamed.IconFactory;
import unnamed.MessageDialog;
import unnamed.ParseException;
import unnamed.PlainToolBar;
import unnamed.SizedTextArea;
import unnamed.ToggleIconButton;
import unnamed.ValueReadout;
import unnamed.XmlHelper;

public abstract class PresentationView<T extends PresentationView.Settings> extends SelfDrawnComponent implements Viewer
{
	// Dialog asking the user for a new size limit.
	
	static public class SizeLimitDialog extends SolsaVoDialog
	{
		private int result = -1;
    	private int limit, minimum;
    	private JTextField inputField;
    	
    	static private final String s[];

    	static {
    		String[] decoded = new String[11];
    		int count = 0;
    		String packed = "";
    		int packedLength = "".length();
    		char chunkLength = '\u001f';
    		int pos = -1;
    		decoding: while(true) {
    			int key = 62;
    			pos++;
    			String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
    			int pass = -1;
    			while(true) {
    				String text = decode(key, toChars(chunk));
    				if(pass == 0) {
    					decoded[count++] = text;
    					if((pos += chunkLength) < packedLength) {
    						chunkLength = packed.charAt(pos);
    					} else {
    						break decoding;
    					}
    				} else {
    					decoded[count++] = text;
    					if((pos += chunkLength) < packedLength) {
    						chunkLength = packed.charAt(pos);
    						continue decoding;
    					}
    					// Switch over to the second packed table.
    					packed = "";
    					packedLength = "".length();
    					chunkLength = '\t';
    					pos = -1;
    				}
    				key = 15;
    				pos++;
    				chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
    				pass = 0;
    			}
    		}
    		s = decoded;
    	}

    	public SizeLimitDialog(Window window, String message, int limit, int minimum)
    	{
    		super(window, EnumSet.of(SolsaVoDialog.Flags.MODAL));
    		
    		initLayout(message, limit, minimum);
    	}
    	
    	private void handleAction(ActionEvent event)
    	{
    		String action = event.getActionCommand();
    		
    		if(action.equals(s[4]))
    		{
    			String input = inputField.getText();
    			int value;
    			try 
    			{
    				value = Integer.parseInt(input);
    			} 
    			catch(NumberFormatException ex) 
    			{
    				MessageDialog.showAlert(this, s[3] + input + s[1]);
    				return;
    			}
    			if(value < minimum) {
    				MessageDialog.showAlert(this, s[0] + minimum + "");
    				return;
    			}
    			if(value > limit) {
    				if(MessageDialog.confirmAction(this, s[7], s[8])) {
    					return;
    				}
    			}
    			result = value;
    			dispose();
    		} else if(action.equals(s[10])) {
    			result = -1;
    			dispose();
    		}
    	}

    	private void initLayout(String message, int limit, int minimum)
    	{
    		this.limit = limit;
    		this.minimum = minimum;
    		
    		setTitle(s[2]);
    		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    		
    		FormPanel content = new FormPanel();

    		this.getContentPane().add(content);
    		
    		content.addLabel(message, 34305);
    		
     		String label = s[6];
    		content.addLabel(label, 34305);    		
    		inputField = new HistoryTextField(label);
    		content.add(inputField, 3);

    		content.addButton(s[9], s[5], 515, this::handleAction);

    		content.finishLayout();
    		
    		pack();
    	}

    	private static char[] toChars(String text)
    	{
    		char[] chars = text.toCharArray();
    		if(chars.length == 1) {
    			chars[0] ^= 0x7c;
    		}
    		return chars;
    	}

    	private static String decode(int key, char[] chars)
    	{
    		for(int i = 0; i < chars.length; i++) {
    			int mask;
    			switch(i % 7) {
    				case 0:
    					mask = 63;
    					break;
    				case 1:
    					mask = 117;
    					break;
    				case 2:
    					mask = 12;
    					break;
    				case 3:
    					mask = 34;
    					break;
    				case 4:
    					mask = 118;
    					break;
    				case 5:
    					mask = 15;
    					break;
    				default:
    					mask = 124;
    					break;
    			}
    			chars[i] = (char) (chars[i] ^ (key ^ mask));
    		}
    		return new String(chars).intern();
    	}
	}
	
	static protected class Settings implements Cloneable 
	{
		public boolean showVertical;
		public boolean showReversed;
		public boolean showEmbedded;
		public boolean showSimple;
		public boolean showRound;
		public int elementChars = 40;
		public int fScale = 40;

		public boolean animate = true;
		public int animateDelay = 1000;
				
		public Settings getCopy()
		{
			try {
				return (Settings) clone();
			} catch(CloneNotSupportedException ex) {
				return null;	// Won't occur.
			} 
		}
	}
	
	private boolean valuesAsObjects = true;

	public class MainRoot extends JPanel implements ViewerDefaultSize, ViewerTransparency
	{
		@Override
		public void addNotify()
		{
			super.addNotify();
			if(updateOnShow) {
				updateGui();
			}
		}

		@Override
		public Dimension getViewerSize()
		{	
			Dimension preferred = getPreferredSize();
			if(!(gui instanceof ViewerDefaultSize)) {
				return preferred;
			}
			Dimension size = ((ViewerDefaultSize) gui).getViewerSize();
			if(size == null) {
				return preferred;
			}
			size = new Dimension(size);
			if(sizeLimitLabel.isVisible()) {
				Dimension limitSize = sizeLimitLabel.getPreferredSize();
				size.height += limitSize.height;
			}
			return size;
		}
		
		@Override
		public void paintComponent(Graphics G)
		{
			ComponentUtil.setAntialiasing((Graphics2D) G, true);
			super.paintComponent(G);
			if(transparent) {
				return;
			}
			final int bw = Sizes.getVeryThinEdge(getFontMetrics(getFont()).getHeight());
			G.setColor(Drawing.getColor(Colors.FG));
			G.fillRect(0, 0, getWidth(), getHeight());
			if(getWidth() <= bw + bw) {
				return;
			}
			G.setColor(Drawing.getColor(Colors.BG));
			G.fillRect(bw, bw, getWidth() - bw - bw, getHeight() - bw - bw);
		}

		@Override
		public void setViewerTransparent(boolean value)
		{
			transparent = value;
		}		
		
		@Override
		public void updateUI() {
			super.updateUI();
			configure();
		}
	}
	
	// UI components:
	private JPanel root;	// Null before buildGui();
	private JPanel gui; 
	private FormPanel errorPanel;	// Null before buildGui().
	private FormPanel sizeLimitPanel;
	
	private int subViewerCount;
	private SubViewer subViewers[];
	private JSplitPane subViewerSplit;
	JTextArea errorArea;
	private JTextArea sizeLimitArea;
	
	// Constants:
	private final int flags;
	
	private List<AbstractButton> toolBarButtons;	
	private boolean sizeLimitDismissed;
	private boolean updateOnShow;
	private ToggleIconButton verticalToggle;
	private AbstractButton anchorButton;
	private int anchorIndex;

	private final boolean ccw;

	private ToggleIconButton embeddedToggle;
	private ToggleIconButton simpleToggle;
	private ToggleIconButton roundToggle;
	private ToggleIconButton animateToggle;
	private JLabel sizeLabel;
	private JLabel sizeLimitLabel;
	private JToolBar toolBar;
	private String error;
	private String sizeLimitMessage;
	private boolean subViewerShown;
	private ViewerInitData initData;
	private boolean extended;
	boolean pinned;
	boolean locked;
	private JSlider scaleSlider;
	private JSlider elementSlider;
	private boolean transparent;
	private static final ActionSpec[] directions;
	private static final String[] tooltips;
	private static final Anchor[] anchors;
	private final ViewerCreateData createData;
	
	private static final int baseIndex = 0x0;
	
	static public final int ANIMATE = 0x01;
	static public final int ROUND = 0x02;
	static public final int VERTICAL = 0x04;
	static public final int REVERSIBLE = 0x08;
	static public final int CCW = 0x10;
	
	private final static int maxAnimateDelay = 4000;
	private final static int minElementChars = 10;
	private final static int maxElementChars = 250;
	
	// Current settings:
	private T currentSettings;
	private T refSettings;

	// Basic setup and termination:
	
	public PresentationView(ViewerCreateData data, int flags, int subViewerCount)
	{
		this.flags = flags;
		ccw = (flags & CCW) != 0;
		createData = data;
		if(!createData.supportsSubViewers()) {
			return;
		}
		this.subViewerCount = subViewerCount;
		if(this.subViewerCount > 2) {
			throw new Error(s[18]);
		}
		subViewers = new SubViewer[this.subViewerCount];
	}

	public PresentationView(ViewerCreateData data, int flags, int subViewerCount, boolean pinned, boolean locked)
	{
		this(data, flags, subViewerCount);
		extended = true;
		this.pinned = pinned;
		this.locked = locked;
	}

    public boolean animate()
    {
    	if(!createData.supportsAnimation()) {
    		return false;
    	}
    	if(!getCurrentSettings().animate) {
    		return false;
    	}
    	return true;
    }
    
	@Override
	public void build(ViewerInitData initData, Element storage)
	{
		this.initData = initData;
		if(subViewers != null) {
			for(int niceLooking = 0; niceLooking < subViewerCount; niceLooking++) {
				subViewers[niceLooking] = SubViewer.createSubViewer(this, initData);
			}
		}
		if(storage != null) {
			currentSettings = createGlobalSettings();
			initSettings(currentSettings);
			init(storage);
		} else {
			currentSettings = getSettingsCopy(getPerClassSettings());
			int index = (getCurrentSettings().showVertical ? 1 : 0) + (getCurrentSettings().showReversed ? 2 : 0);
			anchorIndex = index;
			this.initData.setAnchor(anchors[index], false);
		}
	}

	public void changeSizeLimit()
	{
		throw new RuntimeException(s[57]);
	}

	public abstract void configure();

	// Class specific settings:
	
	protected abstract T createGlobalSettings();
	
	public abstract JPanel createGui();

	public int getAnimateDelay()
	{
		return getCurrentSettings().animateDelay;
	}
	
 	public int getElementChars()
	{
		return getCurrentSettings().elementChars;
	}

	public int getElementWidth()
	{
		return 40;
	}

    public int getNewSizeLimit(String message, int limit, int minimum)
    {
    	Window owner = ComponentUtil.getWindow(gui);
    	SizeLimitDialog dialog = new SizeLimitDialog(owner, message, limit, minimum);
    	ViewerDialogOwner dialogOwner = new ViewerDialogOwner();
    	dialogOwner.dialog = dialog;
    	ClosingWindowListener closer = new ClosingWindowListener(dialogOwner);
    	if(owner != null) {
    		owner.addWindowListener(closer);
    	}
    
    	dialog.setLocationRelativeTo(gui);
    	dialog.setVisible(true);
    	if(owner != null) {
    		owner.removeWindowListener(closer);
    	}
    	
    	return dialog.result;
    }

    protected abstract T getPerClassSettings();

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		return 1;
	}

    protected abstract T getSettingsCopy(T settings);

	public boolean isEmbedded()
	{
		return false;
	}

	public boolean isReversed()
	{
		return false;
	}
	
	public boolean isRound()
	{
		return true;		
	}

	public boolean isSimple()
	{
		return false;
	}

	public boolean isVertical()
	{
		return false;
	}
	
	public boolean isViewerTransparent()
    {
    	return transparent;
    }
 	
	public boolean noSimpleForPrimitives()
	{
		return false;
	}
	
	public void setError(String error)
	{
		this.error = error;
	}

	public void setLabelLocation(Point labelOnPointer, LabelHorzPosition horzPos, LabelVertPosition vertPos, Point labelOffset, LabelHorzPosition oHorzPos, LabelVertPosition oVertPos)
	{
		initData.setLabelPos(labelOnPointer, horzPos, vertPos, labelOffset, oHorzPos, oVertPos);
	}
	
	public void setSelectionViewValue(int which, final Value value, final DebugContext debugContext, final String ptrName, final String lastSelectedField, final boolean showTypeName)
	{
		if(subViewers == null) {
			return;
		}
		subViewers[which].setValue(value, debugContext, ptrName, lastSelectedField, showTypeName);
		SwingUtilities.invokeLater(() -> {
			JComponent subView = null;
			if(value != null) {
				if(subViewerCount == 1) {
					subView = subViewers[0].getComponent();
				} else {
					subView = subViewerSplit;
				}
				initData.setSubviewPanel(subView, SubviewerPosition.BOTTOM);
			}
			if(subViewerShown != (subView == null)) {
				if(value == null) {
					initData.setSubviewPanel(null, SubviewerPosition.BOTTOM);
				}
				subViewerShown = subView == null;
			}
		});
	}
	
	public void setSizeLabelText(String text)
	{
		sizeLabel.setText(text);
	}
	
	public boolean setValuesAreObjects(boolean objects)
	{
		if(valuesAsObjects == objects) {
			return false;
		}
		valuesAsObjects = objects;
		if(embeddedToggle != null) {
			embeddedToggle.setVisible(valuesAsObjects);
		}
		if(noSimpleForPrimitives() && simpleToggle != null) {
			simpleToggle.setVisible(valuesAsObjects);			
		}
		return true;
	}

	public boolean showEmbedded()
	{
		return getCurrentSettings().showEmbedded || isRoundEnabled() || !valuesAsObjects;
	}

	public boolean showReversed()
	{
		return getCurrentSettings().showReversed;
	}

	public boolean showRound()
	{
		return isRoundEnabled();
	}

	public boolean showSimple()
	{
		return getCurrentSettings().showSimple || isRoundEnabled();
	}

	public boolean showVertical()
	{
		return getCurrentSettings().showVertical;
	}
	
	public void sizeLimitExceeded(String message)
	{
		sizeLimitMessage = message;
	}

	// DOM compliance:
	
	@Override
	public boolean toXML(Document document, Element storage)
	{
		T s = getCurrentSettings();
		T d = getRefSettings();
		
		if(s.fScale == d.fScale && s.elementChars == d.elementChars && s.showVertical == d.showVertical && s.showReversed == d.showReversed && s.showEmbedded == d.showEmbedded && s.showSimple == d.showSimple && s.showRound == d.showRound && s.animate == d.animate && s.animateDelay == d.animateDelay) {
			return false;
		}
		if(s.fScale != d.fScale) {
			XmlHelper.addInt(document, storage, PresentationView.s[3], s.fScale);
		}
		if(s.elementChars != d.elementChars) {
			XmlHelper.addInt(document, storage, PresentationView.s[35], s.elementChars);
		}
		if(s.showVertical != d.showVertical) {
			XmlHelper.addBoolean(document, storage, PresentationView.s[34], s.showVertical);
		}
		if(s.showReversed != d.showReversed) {
			XmlHelper.addBoolean(document, storage, PresentationView.s[48], s.showReversed);
		}
		if(s.showEmbedded != d.showEmbedded) {
			XmlHelper.addBoolean(document, storage, PresentationView.s[15], s.showEmbedded);
		}
		if(s.showSimple != d.showSimple) {
			XmlHelper.addBoolean(document, storage, PresentationView.s[47], s.showSimple);
		}
		if(s.showRound != d.showRound) {
			XmlHelper.addBoolean(document, storage, PresentationView.s[30], s.showRound);
		}
		if(s.animate != d.animate) {
			XmlHelper.addBoolean(document, storage, PresentationView.s[16], s.animate);
		}
		if(s.animateDelay != d.animateDelay) {
			XmlHelper.addInt(document, storage, PresentationView.s[13], s.animateDelay);
		}
		return true;
	}
	
	public void updateGui()
	{
		updateOnShow = true;	// Remember to update again when it becomes visible.
		if(root == null) {
			buildGui();
		}
		errorArea.setText(error == null ? "" : error);
		String sizeLimitText = sizeLimitDismissed ? null : sizeLimitMessage;
		sizeLimitArea.setText(sizeLimitText == null ? "" : sizeLimitText);
		if(error != null) {
			initData.setMainPanel(errorPanel, 1);
		} else if(sizeLimitText != null) {
			initData.setMainPanel(sizeLimitPanel, 2);
		} else {
			initData.setMainPanel(root, 0);
		}
		updateSizeLimitLabel();
	}

	public boolean valuesAreObjects()
	{
		return valuesAsObjects;
	}
	
	private void buildControls()
	{
		Box box = new Box(BoxLayout.Y_AXIS);
		box.add(createToolBar());
		if(createData.supportsAnimation() && (flags & ANIMATE) != 0) {
			box.add(createAnimateBar());
		}
		initData.setControls(box);		
	}
	
	private void buildGui()
	{
		buildComponents();
		buildControls();
	}
	
	private void buildComponents()
	{
		gui = createGui();
		gui.setDoubleBuffered(true);
		root = extended ? new EmbeddedMainRoot(this) : new StandardMainRoot(this);
		root.setOpaque(false);
		root.setLayout(new BorderLayout());
		root.add(gui, s[44]);
		sizeLimitLabel = new JLabel("");
		sizeLimitLabel.setVisible(false);
		root.add(sizeLimitLabel, s[1]);
		if(subViewerCount > 1) {
			subViewerSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			subViewerSplit.setDividerLocation(1.0);
			subViewerSplit.setResizeWeight(0.5);
			subViewerSplit.setOneTouchExpandable(true);
			subViewerSplit.setLeftComponent(subViewers[0].getComponent());
			subViewerSplit.setRightComponent(subViewers[1].getComponent());
		}
    	errorPanel = new ErrorPanel();
    	errorPanel.setBorder(ColorScheme3.getInstance().getBorder());
		String message = s[39];
		errorArea = new SizedTextArea(1,25,message);
		errorArea.setEditable(false);
		errorArea.setLineWrap(true);
		errorArea.setWrapStyleWord(true);
		ErrorMessagePane scrollPane = new ErrorMessagePane(this, errorArea);
		errorPanel.add(scrollPane, 1439);
		errorPanel.addButton(s[5], null, 515, (ActionListener)(e) -> {
			setError(null);
			updateGui();
		});
		errorPanel.finishLayout();
		sizeLimitPanel = new FormPanel();
		sizeLimitPanel.setBorder(ColorScheme3.getInstance().getBorder());
		sizeLimitArea = new SizedTextArea(s[20]);
		sizeLimitArea.setEditable(false);
		sizeLimitArea.setLineWrap(true);
		sizeLimitArea.setWrapStyleWord(true);
		sizeLimitPanel.add(new JScrollPane(sizeLimitArea), 543);
		sizeLimitPanel.addButton(s[11], null, 515, (ActionListener)(ActionEvent e) -> {
			String command = e.getActionCommand();
			if(command.equals(s[0])) {
				sizeLimitMessage = null;
				changeSizeLimit();
			} else {
				sizeLimitDismissed = true;
				updateGui();
			}
		});
		sizeLimitPanel.finishLayout();
		initData.setMainPanel(root, 0);		
	}
	
	private JToolBar createAnimateBar()
	{
		toolBar = new PlainToolBar();
		toolBar.setVisible(getCurrentSettings().animate);
		toolBar.setMargin(new Insets(0,0,0,0));
		toolBar.setFloatable(false);
		toolBar.add(new JLabel(s[46]));
		SpeedLabel speedLabel = new SpeedLabel(this, formatDelay(getCurrentSettings().animateDelay));
		JSlider slider = new JSlider(0, 80, getCurrentSettings().animateDelay / 50);
		slider.getAccessibleContext().setAccessibleName(s[61]);
		slider.setMajorTickSpacing(20);
		slider.setPaintTicks(false);
		slider.setToolTipText(s[10]);
		slider.addChangeListener((e) -> {
			int value = slider.getValue() * 50;
			if(getCurrentSettings().animateDelay != value) {
				getCurrentSettings().animateDelay = value;
			}
			getPerClassSettings().animateDelay = value;
			speedLabel.setText(formatDelay(value));
			initData.stateChanged();
		});
		toolBar.add(slider);
		toolBar.add(speedLabel);
		return toolBar;
	}

	private static String formatDelay(int delay)
	{
		return String.format(s[45], delay / 1000.0) + s[60];
	}
	
	private JToolBar createToolBar()
	{
		JToolBar toolBar = new PlainToolBar();
		toolBar.setMargin(new Insets(0,0,0,0));
		toolBar.setFloatable(false);
		if((flags & VERTICAL) != 0 && (flags & REVERSIBLE) != 0) {
			int index = (anchorIndex + (ccw ? 3 : 1)) % 4;
			anchorButton = new AutosizedButton(null, IconFactory.getIcon(directions[index]), s[51]);
			String tooltip = tooltips[index];
			anchorButton.setToolTipText(s[14] + tooltip + "");
			anchorButton.addActionListener((e) -> {
				anchorIndex = (anchorIndex + (ccw ? 3 : 1)) % 4;
				boolean vertical = (anchorIndex & 1) != 0;
				boolean reversed = (anchorIndex & 2) != 0;
				if(getCurrentSettings().showVertical == vertical && getCurrentSettings().showReversed == reversed) {
					return;
				}
				updateAnchorIcon();
				getCurrentSettings().showVertical = vertical;
				getCurrentSettings().showReversed = reversed;				
				getPerClassSettings().showVertical = vertical;
				getPerClassSettings().showReversed = reversed;				
				initData.setAnchor(anchors[anchorIndex], true);
				configure();
				initData.stateChanged();
			});
			toolBar.add(anchorButton);
			updateAnchorIcon();
		}
		else if((flags & VERTICAL) != 0) {
			verticalToggle = new ToggleIconButton(s[55], s[36], IconFactory.getIcon(ActionSpec.VERTICAL), IconFactory.getIcon(ActionSpec.HORIZONTAL), s[25], getCurrentSettings().showVertical);
			verticalToggle.addActionListener((e) -> {
				if(getCurrentSettings().showVertical == verticalToggle.isOn()) {
					return;
				}
				getCurrentSettings().showVertical = verticalToggle.isOn();
				getPerClassSettings().showVertical = getCurrentSettings().showVertical;
				configure();
				initData.stateChanged();
			});
			toolBar.add(verticalToggle);
		}
		
		embeddedToggle = new ToggleIconButton(s[24], s[56], IconFactory.getIcon(ActionSpec.EMBEDDED), IconFactory.getIcon(ActionSpec.UNEMBEDDED), s[32], getCurrentSettings().showEmbedded);
		embeddedToggle.setVisible(valuesAsObjects);
		embeddedToggle.addActionListener((e) -> {
			if(getCurrentSettings().showEmbedded == embeddedToggle.isOn()) {
				return;
			}
			getCurrentSettings().showEmbedded = embeddedToggle.isOn();
			getPerClassSettings().showEmbedded = getCurrentSettings().showEmbedded;
			configure();
			initData.stateChanged();
		});
		toolBar.add(embeddedToggle);

		
		simpleToggle = new ToggleIconButton(s[17], s[21], IconFactory.getIcon(ActionSpec.SIMPLE), IconFactory.getIcon(ActionSpec.NORMAL), s[12], getCurrentSettings().showSimple);
		if(noSimpleForPrimitives()) {
			simpleToggle.setVisible(valuesAsObjects);
		}
		simpleToggle.addActionListener((e) -> {
			if(getCurrentSettings().showSimple == simpleToggle.isOn()) {
				return;
			}
			getCurrentSettings().showSimple = simpleToggle.isOn();
			getPerClassSettings().showSimple = getCurrentSettings().showSimple;
			configure();
			initData.stateChanged();
		});
		toolBar.add(simpleToggle);
		
		if((flags & ROUND) != 0) {
			roundToggle = new ToggleIconButton(s[54], s[6], IconFactory.getIcon(ActionSpec.ROUND_NODE), IconFactory.getIcon(ActionSpec.RECT_NODE), s[58], getCurrentSettings().showRound);
			roundToggle.addActionListener((e) -> {
				if(getCurrentSettings().showRound == roundToggle.isOn()) {
					return;
				}
				boolean on = roundToggle.isOn();
				getCurrentSettings().showRound = on;
				getPerClassSettings().showRound = getCurrentSettings().showRound;
				embeddedToggle.setEnabled(!on);
				simpleToggle.setEnabled(!on);
				configure();
				initData.stateChanged();
			});
			toolBar.add(roundToggle);
		}

		embeddedToggle.setEnabled(!isRoundEnabled());
		simpleToggle.setEnabled(!isRoundEnabled());

		if(createData.supportsAnimation() && (flags & ANIMATE) != 0) {
			animateToggle = new ToggleIconButton(s[27], s[31], IconFactory.getIcon(ActionSpec.ANIMATE_ON), IconFactory.getIcon(ActionSpec.ANIMATE_OFF), s[28], getCurrentSettings().animate);
			animateToggle.addActionListener((e) -> {
				if(getCurrentSettings().animate == animateToggle.isOn()) {
					return;
				}
				getCurrentSettings().animate = animateToggle.isOn();
				getPerClassSettings().animate = getCurrentSettings().animate;
				this.toolBar.setVisible(getCurrentSettings().animate);
				configure();
				initData.stateChanged();
			});
			toolBar.add(animateToggle);
		}

		if(toolBarButtons != null) {
			for(AbstractButton button: toolBarButtons) {
				toolBar.add(button);
			}
		}
		toolBar.addSeparator();
		JPanel elementPanel = new JPanel(false);
		elementPanel.setLayout(new BorderLayout());
		elementPanel.setBorder(BorderFactory.createEtchedBorder());
		elementSlider = new JSlider(minElementChars, maxElementChars, getCurrentSettings().elementChars);
		elementSlider.getAccessibleContext().setAccessibleName(s[33]);
		elementSlider.setMajorTickSpacing(30);
		elementSlider.setPaintTicks(false);

		elementPanel.add(new JLabel(s[41]), s[37]);
		elementPanel.add(elementSlider, s[43]);
		ValueReadout elementReadout = new ValueReadout();
		elementReadout.setValue((double)getCurrentSettings().elementChars / 10);	
		elementPanel.add(elementReadout, s[59]);

		toolBar.add(elementPanel);
		elementSlider.addChangeListener((e) -> {
			int value = elementSlider.getValue();
			if(getCurrentSettings().elementChars != value) {
				getCurrentSettings().elementChars = value;
				elementReadout.setValue((double)value / 10);
				configure();
				initData.stateChanged();
			}
			getPerClassSettings().elementChars = value;
		});
		toolBar.addSeparator();
		
		JPanel scalePanel = new JPanel(false);
		scalePanel.setLayout(new BorderLayout());
		scalePanel.setBorder(BorderFactory.createEtchedBorder());
		scaleSlider = new JSlider(-20, 80, getCurrentSettings().fScale);
		scaleSlider.getAccessibleContext().setAccessibleName(s[49]);
		scaleSlider.setMajorTickSpacing(10);
		scaleSlider.setPaintTicks(false);
		scalePanel.add(new JLabel(s[50]), s[23]);
		scalePanel.add(scaleSlider, s[43]);
		ValueReadout scaleReadout = new ValueReadout();	
		scalePanel.add(scaleReadout, s[4]);
		toolBar.add(scalePanel);
		scaleReadout.setValue(Math.pow(2.0, (double)(getCurrentSettings().fScale-40)/20));
		scaleSlider.addChangeListener((e) -> {
			int value = scaleSlider.getValue();
			if(getCurrentSettings().fScale != value) {
				getCurrentSettings().fScale = value;
				scaleReadout.setValue(Math.pow(2.0, (double)(value-40)/20));
				configure();
				initData.stateChanged();
			}
			getPerClassSettings().fScale = value;
		});
		
		toolBar.addSeparator();
		sizeLabel = new JLabel();
		toolBar.add(sizeLabel);
		
		return toolBar;
	}

	private void initSettings(T settings)
	{
		settings.showVertical = isVertical();
		settings.showReversed = isReversed();
		settings.showEmbedded = isEmbedded();
		settings.showSimple = isSimple();
		settings.showRound = isRound();
		settings.elementChars = getElementWidth();
		if(settings.elementChars < minElementChars) { 
			settings.elementChars = minElementChars;
		}
		if(settings.elementChars > maxElementChars) { 
			settings.elementChars = maxElementChars;
		}
	}
	
	private void updateAnchorIcon()
	{
		int index = (anchorIndex + (ccw ? 3 : 1)) % 4;
		anchorButton.setIcon(IconFactory.getIcon(directions[index]));
		String tooltip = tooltips[index];
		anchorButton.setToolTipText(s[40] + tooltip + "");
	}
	
	private boolean isRoundEnabled()
	{
		return getCurrentSettings().showRound && roundToggle != null;
	}
	
	private void updateSizeLimitLabel()
	{
		if(sizeLimitMessage != null && sizeLimitDismissed) {
			sizeLimitLabel.setText(s[52]);
			sizeLimitLabel.setVisible(true);
		} else {
			sizeLimitLabel.setVisible(false);
		}
	}
	
	protected void addToolBarButton(AbstractButton button)
	{
		if(toolBarButtons == null) {
			toolBarButtons = new ArrayList<AbstractButton>();
		} 
		toolBarButtons.add(0, button);
	}

	protected T getCurrentSettings()
	{
		return currentSettings;
	}
	
	protected T getRefSettings()
	{
		if(refSettings != null) {
			return refSettings;
		}
		refSettings = createGlobalSettings();
		initSettings(refSettings);
		return refSettings;
	}
	
	protected void init(Element storage)
	{
		T settings = getCurrentSettings();
		try {
			settings.fScale = XmlHelper.getIntegerOr(storage, s[50], false, settings.fScale);
			Integer integer = XmlHelper.findInteger(storage, s[41], false);
			if(integer != null) {
				settings.elementChars = Math.max(Math.min(integer, maxElementChars), minElementChars);
			}
			settings.showVertical = XmlHelper.getBooleanOr(storage, s[22], false, settings.showVertical);
			settings.showReversed = XmlHelper.getBooleanOr(storage, s[29], false, settings.showReversed);
			settings.showEmbedded = XmlHelper.getBooleanOr(storage, s[2], false, settings.showEmbedded);
			settings.showSimple = XmlHelper.getBooleanOr(storage, s[7], false, settings.showSimple);
			settings.showRound = XmlHelper.getBooleanOr(storage, s[42], false, settings.showRound);
			settings.animate = XmlHelper.getBooleanOr(storage, s[19], false, settings.animate);
			integer = XmlHelper.findInteger(storage, s[38], false);
			if(integer != null) {
				settings.animateDelay = Math.max(Math.min(integer, maxAnimateDelay), 0);
			}
			
		} catch(ParseException ex) {
		}
		int index = (settings.showVertical ? 1 : 0) + (settings.showReversed ? 2 : 0);
		anchorIndex = index;
		initData.setAnchor(anchors[index], false);
	}
	
	@Override
	protected Font scaleFont(Font font)
	{
		font = font.deriveFont(Font.BOLD, (float) font.getSize() * (float) Math.pow(2.0, (double)(getCurrentSettings().fScale-40)/20) * (float)getScale());
		return font;
	}

	@Override
	public void destroy()
	{
	}

	static private final String s[];
	static {
		String[] decoded = new String[62];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\f';
		int pos = -1;
		decoding: while(true) {
			int key = 96;
			pos++;
			String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
			int pass = -1;
			while(true) {
				String text = decode(key, toChars(chunk));
				if(pass == 0) {
					decoded[count++] = text;
					if((pos += chunkLength) < packedLength) {
						chunkLength = packed.charAt(pos);
					} else {
						break decoding;
					}
				} else {
					decoded[count++] = text;
					if((pos += chunkLength) < packedLength) {
						chunkLength = packed.charAt(pos);
						continue decoding;
					}
					// Switch over to the second packed table.
					packed = "";
					packedLength = "".length();
					chunkLength = '\u0005';
					pos = -1;
				}
				key = 102;
				pos++;
				chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
				pass = 0;
			}
		}
		s = decoded;
		directions = new ActionSpec[] 
			{ ActionSpec.DIR_RIGHT, ActionSpec.DIR_DOWN, ActionSpec.DIR_LEFT, ActionSpec.DIR_UP };
		tooltips = new String[] 
			{ s[9], s[8], s[26], s[53] };
		anchors = new Anchor[] 
			{ Anchor.TOP_LEFT, Anchor.TOP_LEFT, Anchor.TOP_RIGHT, Anchor.BOTTOM_LEFT };
	}

	private static char[] toChars(String text)
	{
		char[] chars = text.toCharArray();
		if(chars.length == 1) {
			chars[0] ^= 0x42;
		}
		return chars;
	}

	private static String decode(int key, char[] chars)
	{
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 7) {
				case 0:
					mask = 112;
					break;
				case 1:
					mask = 8;
					break;
				case 2:
					mask = 51;
					break;
				case 3:
					mask = 88;
					break;
				case 4:
					mask = 57;
					break;
				case 5:
					mask = 25;
					break;
				default:
					mask = 66;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
