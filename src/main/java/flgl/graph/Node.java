package flgl.graph;

import flgl.gui_util.OutlineColor;
import flgl.util.DDimension;
import flgl.util.DDimension3;
import flgl.util.DPoint;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;

import unnamed.ReflectionUtils;
import unnamed.ComponentUtil;

/**
 * A node of a graph with position, size and various 
 * other attributes. Node objects also store the indices of child nodes.
 */

public class Node {
	/** The label is placed below the node.
	 */
	public final static int BELOW = 0;

	/** The label is placed in the node (node size is adjusted)
	 */
	public final static int IN = 1;

    /** The label is drawn over the node.
	 */
    public final static int CENTER = 2;
    
	/** A node may be resized.
	 */
    public final static int RESIZE = 1;

	/** A node may be rescaled (resized keeping the aspect ratio).
	 */
    public final static int RESCALE = 2;

	/** A node may be moved (repositioned).
	 */
	public final static int MOVE = 4;

	/** A node may be deleted.
	 */
	public final static int DELETE = 8;

	/** A node's label may be edited.
	 */
	public final static int EDIT_LABEL = 16; 

	/** A node may be resized, rescaled, moved deleted and the label edited.
	 */
    public final static int ALL = 31;

	private static GlobalProperties defaultProperties;

	private static Color defaultColor;

    private final GlobalProperties globalProperties;

	private final IntSet children;

	/** position in list of nodes */
	private int index;

	private Font font;

	private Color background;

	private Color foreground;

	private Color textColor;

 	/** Position's coordinates */
    private double x, y, z;

	/** Position's coordinates saved temporarily during transformations */
	private DPoint3 savedPosition;

	private DDimension3 savedBoundingBox;
   
	/** node's width, height and depth */
    private double width, height, depth;

	/** horizontal margin */
    private int hMargin = 5;
    
	/** vertical margin */
    private int vMargin = 5;

	private boolean dummyNode;

	/** The node's ID. Drawn instead of an empty label.
	 */
	private int id;

	private boolean hasId;

    private boolean hidden;

	/** used internally */
	private boolean temporarilyHidden;

	private int allowedActions;

	public Object data; // application-defined data attached to the node

	// Label:
    private String[] label;
    
	private int labelPosition;

	public int[] labelFontProperties;

	/**
	 * Creates a node with default settings. A dummy node has a width and
	 * height of 0.
	 */

 	public Node(boolean dummyNode, GlobalProperties globalProperties)
 	{
		this(globalProperties);
		this.dummyNode = dummyNode;
		if (dummyNode) width = height = 0;
 	}

	/** 
	 * Creates a node with default settings. If globalProperties is null,
	 * a shared NodeGlobalProperties instance is used. The allowed actions
	 * are taken from the global properties.
	 */   
	 
	public Node(GlobalProperties globalProperties)
	{
		if (globalProperties == null) {
			if (defaultProperties == null) defaultProperties = new NodeGlobalProperties();
			this.globalProperties = defaultProperties;
		} else this.globalProperties = globalProperties;

	    dummyNode = false;

	    x = y = z = 0.0;
	    width = height = 1.0;
	    depth = 0;

	    hasId = false;
	    
	    label = new String[0];
		
	    allowedActions = this.globalProperties.getAllowedActions();

	    index = -1;

	    children = new IntSet();
	}    

	/**
	 * Reads a node from a GMLObject.
	 */
	 
	public Node(GMLObject gml, GlobalProperties globalProperties) {

		this(globalProperties);

		GMLObject graphics;

		if ((graphics = gml.getGMLSubObject(strings[31],3,false)) != null) {
			GMLObject location;
			if ((location = graphics.getGMLSubObject(strings[21],3,false)) != null) {
				Double d;
				if ((d = (Double)location.getValue("",1)) != null) {
					x=d;
				}
				if ((d = (Double)location.getValue("",1)) != null) {
					y=d;
				}
				if ((d = (Double)location.getValue("",1)) != null) {
					z=d;
				}

				Integer i;
				if ((i = (Integer)graphics.getValue(strings[14],0)) != null) background = new Color(i);

				if ((i = (Integer)graphics.getValue(strings[27],0)) != null) foreground = new Color(i);

				if ((i = (Integer)graphics.getValue(strings[24],0)) != null) textColor = new Color(i);
			}
			Double d;
			if ((d = (Double)graphics.getValue(strings[32],1)) != null) width = d;

			if ((d = (Double)graphics.getValue(strings[29],1)) != null) height = d;

			if ((d = (Double)graphics.getValue(strings[12],1)) != null) depth = d;
		}

		String string;
		if ((string = (String)gml.getValue(strings[19],2)) != null) {
			setLabel(string);
		}

		GMLObject subGml;
		List<Integer> styles = new ArrayList<Integer>();
		
		if ((subGml = gml.getGMLSubObject(strings[11],3,false)) != null) {

			while (subGml != null) {
				Object obj;
				if (((obj = subGml.getValue())!=null) && (obj instanceof Integer)) styles.add((Integer)obj);

				subGml=gml.getNextGMLSubObject();
			}
		}
		if (!styles.isEmpty()) {
			labelFontProperties = new int[styles.size()];
			for (int i=0; i<styles.size(); i++) labelFontProperties[i] = styles.get(i);
		}

		Integer i;
		if ((i = (Integer)gml.getValue(strings[18],0)) != null) {
			hasId = true;
			id = i;
		}

		if ((i = (Integer)gml.getValue(strings[20],0)) != null) {
			dummyNode = ((i & 2) != 0);
			hidden = ((i & 1) != 0);
		}

		if ((string = (String)gml.getValue(strings[16],2)) != null) {
			if (!string.isEmpty()) {
				if ((string.charAt(0)=='i') || (string.charAt(0)=='I')) labelPosition = IN;
				else if ((string.charAt(0)=='c') || (string.charAt(0)=='C')) labelPosition = CENTER;
			} else {
				labelPosition = BELOW;
			}
		}
	}

	public static Color getDefaultColor() { return defaultColor; }

	public static void initColors(Color color) {
		defaultColor = OutlineColor.outlineColor(color);
	}

	/**
	 * @see #initColors(Color)
	 */
	 
	public static void setDefaultColor(Color color) { defaultColor = color; }
    
    /**
	 * @see #RESIZE
	 */
    
    
	public void allowActions(int actions)
	{
		allowedActions|=actions;    
	}

	/** @see #allowActions(int)*/
	
	public boolean areAllowed(int actions)
	{
		return (allowedActions&actions)==actions;
	}

	/** 
	 * Clears the reference to a child node.
	 *
	 * @param child the index of the child node to delete from the list.
	 * If child is not in the list of children, the method does not have any effect.
	 */ 
	 
	public void clearChild(int child)
	{
		children.removeElement(child);
	} 

	public void copyAttributes(Node toCopy) {
		x = toCopy.x;
		y = toCopy.y;
		z = toCopy.z;

		width = toCopy.width;
		height = toCopy.height;
		depth = toCopy.depth;

		dummyNode = toCopy.dummyNode;
		hidden = toCopy.hidden;

		font = toCopy.font;
		background = toCopy.background;
		foreground = toCopy.foreground;
		textColor = toCopy.textColor;

		label = new String[toCopy.label.length];
		System.arraycopy(toCopy.label, 0, label, 0, label.length);

		labelPosition = toCopy.labelPosition;
		labelFontProperties = toCopy.labelFontProperties;
	}

	public Node copyNode()
	{
		Node copy;

		copy = new Node(globalProperties);

		copy.copyAttributes(this);

		return copy;
	}
    
	/** @see #allowActions(int)
	 * @see #RESIZE
	 */
	 
	public void disallowActions(int actions)
	{
		allowedActions&=ALL-actions;    
	}

	public void draw(Graphics2D g, Matrix44 transformationMatrix, DrawingMode drawingMode)
	{
		double scaleX = transformationMatrix.scaleX;
	    double scaleY = transformationMatrix.scaleY;
	    
	    scaleBounds(transformationMatrix, g);

	    DPoint3 generalizedOrigin = new DPoint3(x, y, z, transformationMatrix);

        double x0 = generalizedOrigin.x-width*scaleX/2.0;
        double y0 = generalizedOrigin.y-height*scaleY/2.0;

        double width = this.width*scaleX;
        double height = this.height*scaleY;

        drawNode(g, x0, y0, width, height, drawingMode); 

        if (drawingMode != DrawingMode.OUTLINE) {

	        Font savedFont = g.getFont();

			drawLabel(g, x0, y0, width, height, transformationMatrix, drawingMode);

	        g.setFont(savedFont);
		}
	}

	/** Draws the node's label. Called by draw().
	 * Labels are centered horizontally.
	 * Labels are only drawn if useDefaultLabel() returns true or the
	 * label is not empty. An empty label is replaced by the node's ID.
	 */
 
	public void drawLabel(Graphics2D g, double x0, double y0, double width, 
						  double height, Matrix44 transformationMatrix,
						  DrawingMode drawingMode) {

		if (!globalProperties.useDefaultLabel() && (label.length==0)) return;

		double pixelX = x0+width/2, 
			pixelY = y0+height/2,
			lowerLineY;

	 	int printOffsetX = (int)pixelX, printOffsetY = (int)pixelY, heightInt = (int)height;
	 
		if (heightInt < 1) heightInt = 1;

		g.setColor(getTextColor(drawingMode));

		RenderingHints saved = g.getRenderingHints();

	    ComponentUtil.setTextAntialiasing(g, globalProperties.useAntialiasedText());

		DDimension dimension = measureLabel(g, transformationMatrix);

		pixelX = printOffsetX-dimension.width/2;

		Font font = transformationMatrix.scaledFont(getFont());

		int fontProperties = font.getStyle();
		int assignedFontProperties = 0;

		if ((labelFontProperties!=null) && (labelFontProperties.length>0)) {
			assignedFontProperties = fontProperties|labelFontProperties[0];
			font = ReflectionUtils.deriveFont(font, assignedFontProperties);
		}

		FontMetrics fontMetrics = g.getFontMetrics(font);

		if (labelPosition!=BELOW) {
			if (label.length>0) lowerLineY = printOffsetY-dimension.height/2+fontMetrics.getHeight(); 
			else lowerLineY = printOffsetY+fontMetrics.getHeight()/2.0;

			lowerLineY-=fontMetrics.getDescent();
		} else lowerLineY = printOffsetY+heightInt/2.0+fontMetrics.getAscent()+1;

		g.setFont(font);

		if (label.length==0) g.drawString(strings[33]+id, (int)pixelX, (int)lowerLineY);
		else {
			for (int i=0; i<label.length; i++) {

				if (labelFontProperties != null) {

					int newProperties = fontProperties;

					if (labelFontProperties.length > i) newProperties |= labelFontProperties[i];

					if (newProperties != assignedFontProperties) {
						assignedFontProperties = newProperties;

						font = ReflectionUtils.deriveFont(font, assignedFontProperties);

						g.setFont(font);
					}
				}

				g.drawString(label[i], (int)pixelX, (int)lowerLineY);
				lowerLineY+=fontMetrics.getHeight();
			}
		}

		g.setRenderingHints(saved);
	}

	/** Draws the node's shape within the given bounds.
	 * The default implementation draws nothing.
	 */
	 
	public void drawNode(Graphics2D g, double x0, double y0, double width, 
						 double height, DrawingMode drawingMode) {}

	public DPoint3 edgeIntersection(DPoint3 end, Graphics graphics, double x0,
	                                double y0, double z0, double width,
	                                double height, boolean findRepresentativePoint,
	                                Matrix44 transformMatrix, DrawingMode drawingMode)
	{    
	    return new DPoint3(x0, y0, z0);
	}
	 
	public int firstChild()
	{
		return children.first();
	} 

	/** A node shaped node may override this to return the bounding box shape with
	 * the edge to label distance added.
	 */

	public DDimension fitToLabel(double width, double height) {
		// the node's default implementation
		return new DDimension(width, height);
	}

	public int getAllowedActions()
	{
		return allowedActions;
	}    

	public Color getBackground(DrawingMode drawingMode) { return background; }

	public DDimension getBoundingBox()
	{
		return new DDimension(width, height);
	}

	public IntSet getChildren()
	{
		return new IntSet(children);
	}    

	public double getDepth()
	{
		return depth;
	}

	public Font getFont() {
		Font font;
		if (this.font == null) {
			if ((font = strings[6] == null ? null : UIManager.getFont(strings[6])) == null) font = new Font(strings[0], Font.PLAIN, 12);
			else font = font.deriveFont(12f);
		} else font = this.font;
		return font;
	}

	public Color getForeground(DrawingMode drawingMode) {

		if (foreground == null) {
			return defaultColor;
		} else {
			return foreground;
		}
	}
    
    /**
     * Returns the node's height.
     */
	 
	public double getHeight()
	{
	    return height;
	}
    
	/**
	 * @see #setHMargin
	 */
    
	public int getHMargin()
	{
	    return hMargin;
	}

	public int getId() {
		return id;
	}

	public Integer getIdObject() {
		if (!hasId) {
			return null;
		} else {
			return (Integer)id;
		}
	}

    /**
     * Returns the node's index in list of nodes.
     */
	 
	public int getIndex()
	{
		return index;
	}

	/**
	 * Returns the node's label.
	 */
	 
	public String getLabel()
	{
        if (label.length>0) {

	        int strLength=0;

            for (String line:label) {
                strLength+=line.length()+2;
			}
            
            StringBuilder buf = new StringBuilder(strLength);

			int i=0;
			
            while (i<label.length) {
				buf.append(label[i]);

				if (i<label.length-1) {
					buf.append("\n");
				} 
				i++;
			}
			
			return buf.toString();

		} else return "";        
	}

	public int[] getLabelFontProperties() {
		return labelFontProperties==null ? null : labelFontProperties.clone();
	}

	/**
	 * Returns the label position. The default position is Node.BELOW.
	 * @return Node.BELOW (label is placed below the node), 
	 * Node.IN (label is placed in the node node's size is adjusted) or
	 * Node.CENTER (label is placed over the centered node).
	 * @see #setLabelPosition(int)
	 */

	public int getLabelPosition() {
		return labelPosition;
	}

	/** @return the node's position as an object of type DPoint.
	 */
	
	public DPoint getPosition() {
		return new DPoint(x, y);
	}
  
	/** @return the node's position as an object of type DPoint3.
	 */
	
	public DPoint3 getPosition3() {
		return new DPoint3(x, y, z);
	}

	public Color getTextColor(DrawingMode drawingMode) {
		if (textColor != null) {
			return textColor;
		} else if (background !=null && labelPosition != BELOW) {
			return OutlineColor.outlineColor(background);
		} else {
			return defaultColor;
		}
	}
    
	/**
	 * @see #setVMargin
	 */
    
	public int getVMargin()
	{
	    return vMargin;
	}

 
	public double getWidth()
	{
	    return width;
	}    
  
 		/**
		* Returns the node's x coordinate.
		*
		* @see #setPosition(DPoint)
		*/

	public double getX()
    {
		return x;
	}

	/**
	* Returns the node's y coordinate.
	*
	* @see #setPosition(DPoint)
	*/
 
	public double getY()
    {
	    return y;
    }

	/**
	 * Returns the node's z coordinate.
	 *
	 * @see #setPosition(DPoint3)
	 */
	 
	public double getZ()
	{
	    return z;
	}

	/** @return true if and only if child is one of the children.
	 */

	public boolean hasChild(int child)
	{
		return children.isElement(child);
	}

	/** @return true if and only if node is a child of this node.
	 */
	 
	public boolean hasChild(Node node)
	{
		return children.isElement(node.index);
	}
	
	/** 
	 *   Returns true if and only if at least part of this node
	 *   lies inside the area specified by area1 (upper left corner) and area3 
	 *   (lower right corner).
	 */
	 
	public boolean intersects(DPoint3 area1, DPoint3 area3)
	{
		// Area outside?

		double halfWidth = width/2.0, halfHeight = height/2;

		if ((x+halfWidth<area1.x) || (x-halfWidth>area3.x)) return false;

		if ((y+halfHeight<area1.y) || (y-halfHeight>area3.y)) return false;

		return true;
	}

	/** 
	 * Returns true iff this node intersects the specified area taking into account 
	 * the transformation matrix.
	 */

	public boolean intersects(DPoint3 area1, DPoint3 area3, Matrix44 transformationMatrix)
	{
		double currentX = x, currentY = y, currentZ = z;

		DPoint3 transformed = new DPoint3(currentX, currentY, currentZ, transformationMatrix);

		double scaleX = transformationMatrix.scaleX, scaleY = transformationMatrix.scaleY,
			halfWidth = width*scaleX/2.0, halfHeight = height*scaleY/2;

		// Area outside?
		if ((transformed.x+halfWidth<area1.x) || (transformed.x-halfWidth>area3.x)) return false;

		if ((transformed.y+halfHeight<area1.y) || (transformed.y-halfHeight>area3.y)) return false;

		return true;
	}
    
	public DPoint3 intersectWithLineTo(DPoint3 neighborNodePos, boolean findRepresentativePoint,
									   Matrix44 transformationMatrix,Graphics2D graphics,
									   DrawingMode drawingMode) {
		// Returns the node's intersection with the straight line to neighborNode.


		DPoint3 transformedOrigin = new DPoint3(x, y, z, transformationMatrix);

		double scaleX = transformationMatrix.scaleX, scaleY = transformationMatrix.scaleY;

		double x0 = transformedOrigin.x-width*scaleX/2.0,
			y0 = transformedOrigin.y-height*scaleY/2.0,
			z0 = transformedOrigin.z;

		double width = this.width*scaleX,
			height = this.height*scaleY;


		if (dummyNode) return new DPoint3(x0+width/2, y0+height/2, z0);

		// the node is *not* a dummy node

		if (graphics != null) scaleBounds(transformationMatrix, graphics);

		return edgeIntersection(neighborNodePos, graphics, 
				x0, y0, z0, width, height, findRepresentativePoint, transformationMatrix, drawingMode);

	}


	public boolean isDummyNode() { return dummyNode; }

	public boolean isHidden()
	{
		return hidden;
	} 

	public boolean isTemporarilyHidden()
	{
		return temporarilyHidden;
	} 

	/**
	 * @return true if the node is not hidden and not temporarily hidden,
	 * false otherwise.
	 */
	 
	public boolean isVisible()
	{
		return !hidden && !temporarilyHidden;
	} 
    
	/** Moves the node.
	 * @param x increment of the x coordinate
	 * @param y increment of the y coordinate
	 */
	 
	public void move(double x, double y)
	{
		this.x+=x;
		this.y+=y;
	}
    
	/** @see #firstChild()
	 */
	 
	public int nextChild()
	{
		return children.next();
	} 

	public int numberOfChildren()
	{
		return children.numberOfElements();
	} 

	public void saveState()
	{
		savedPosition = new DPoint3(x, y, z);
		savedBoundingBox = new DDimension3(width, height, depth);
	}    

	public void scale(double xFactor, double yFactor, double zFactor) {
		// Scales width, height and depth relative to savedBoundingBox,
		// which must be set using saveState().
		 
		if (savedBoundingBox==null) return;

	    // bounding box
		width = xFactor*savedBoundingBox.width;
	    height = yFactor*savedBoundingBox.height;
	    depth = zFactor*savedBoundingBox.depth;
 
	}

	/** 
     * If the label is placed in the node, sets the node's size so that
     * it fits the label plus the margins.
     */
	 
	public void scaleBounds(Matrix44 transformationMatrix,Graphics2D graphics) {

		if (labelPosition!=IN) return;

		if (graphics == null) return;

		double scaleX = transformationMatrix.scaleX, scaleY = transformationMatrix.scaleY;

		DDimension dimension;

		RenderingHints saved = graphics.getRenderingHints();

		ComponentUtil.setTextAntialiasing(graphics, globalProperties.useAntialiasedText());

		dimension=measureLabel(graphics, transformationMatrix);

		graphics.setRenderingHints(saved);

		dimension = fitToLabel(dimension.width, dimension.height);

		width = (dimension.width+2*hMargin*scaleX)/scaleX;

		height = (dimension.height+2*vMargin*scaleY)/scaleY;
	}

	public int searchNextChild(int index) {
		return children.searchNext(index);
	}

	public void setAllowedActions(int allowedActions)
	{
		this.allowedActions=allowedActions;
	}    

	public void setBackground(Color color) { background = color; }

	public void setBoundingBox(DDimension size) {
		width = size.width;
		height = size.height;
	}    

	public void setBoundingBox(DDimension3 size)
	{
		width = size.width;
		height = size.height;
		depth = size.depth;
	}    

	public void setBoundingBox(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public void setBoundingBox(double width, double height, double depth) {
		this.width = width;
		this.height = height;
		this.depth = depth;
	} 

	/** Sets a child reference.
	 *
	 * @param child the index of the child node.
	 */

	public void setChild(int child)
	{
		children.includeElement(child);
	}

	public void setDepth(double depth)
	{
		this.depth=depth;
	}

	public void setFont(Font f) { font = f; }

	public void setForeground(Color color) { foreground = color; }

	public void setGMLvalues(GMLObject gml) {
		setGMLvalues(gml, false);
	}

	public void setGMLvalues(GMLObject gml, boolean minimalSettings)
	{
		gml.setValue(strings[17],0, (hidden?1:0)|(dummyNode?2:0));

		if (!minimalSettings) {
			if (labelPosition == IN)
				gml.setValue(strings[15],2,strings[30]);
			else if (labelPosition == CENTER)
				gml.setValue(strings[16],2,strings[7]);
			else
				gml.setValue(strings[16],2,strings[28]);                

			gml.setValue(strings[25],1,depth);

			gml.setValue(strings[9],1,height);

			gml.setValue(strings[4],1,width);
		}

		gml.setValue(strings[13],1,z);

		gml.setValue(strings[22],1,y);

		gml.setValue(strings[10],1,x);

		if (!minimalSettings) {

			if (background != null) gml.setValue(strings[3],0,
												 background.getRGB());
			if (foreground != null) gml.setValue(strings[26],0,
												 foreground.getRGB());
			if (textColor != null) gml.setValue(strings[5],0,
												textColor.getRGB());

			gml.setValue(strings[2],2,getLabel());

            if ((labelFontProperties!=null) && (labelFontProperties.length>0)) {
                GMLObject styles = new GMLObject(strings[1],3);
				gml.addObjectToEnd(styles);

                for (int property:labelFontProperties) {

					styles.addObjectToEnd(new GMLObject(Integer.toString(property),0));
				}
			}
		}

		gml.setValue(strings[8],0, id);

	}

	public void setHeight(double height)
	{
		this.height = height;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	} 

	public void setHMargin(int hMargin)
	{
		this.hMargin = hMargin;
	}
    
	public void setID(int id)
	{
		hasId = true;
		this.id = id;
	}
    
	/**
	 * Sets the node's label.
	 * @param str the new label.
	 */

	public void setLabel(CharSequence str) {
		int labelLength = str.length();

		int i=0, lineBreakCounter = 0;

		while (i<labelLength) {
			if (str.charAt(i++) == '\n') lineBreakCounter++;
		}
        
		if (labelLength>0) lineBreakCounter++;

		label = new String[lineBreakCounter];

		if (labelLength == 0) return;

		int k=0; // start of the current line

		int j=0; // label index

		i=0;

		while (i<=labelLength) {
			if ((i==labelLength) || (str.charAt(i) == '\n')) {
				char[] c = new char[i-k];
				int l=0;
                
				while (k<i) {
					c[l++] = str.charAt(k++);
				}

				label[j++] = new String(c, 0, l);                
				k++;
			}
			i++;
		}

        if (label[lineBreakCounter-1] == null) label[lineBreakCounter-1] = "";
    }

	/**
	 * Sets the font styles for the lines of the label.
	 * @param labelFontProperties The ith font style is associated with the
	 * ith line of label. The following constants can
	 * be"added": Font.PLAIN = 0, Font.BOLD = 1, Font.ITALIC = 2. The 
	 * corresponding font must be available in the current drawing context.
	 */

	public void setLabelFontProperties(int[] labelFontProperties) {
		this.labelFontProperties= labelFontProperties==null ? null : labelFontProperties.clone();
	}

	public void setLabelPosition(int labelPosition) {
		this.labelPosition = labelPosition;
	}
  
		/**
		* Sets the node's position to the specified coordinates.
		*
		* @param x the x coordinate
		* @param y the y coordinate
		*/
		
	public void setPosition(double x, double y) {
		this.x=x;
		this.y=y;
	}

	public void setPosition(double x, double y, double z) {
		this.x=x;
		this.y=y;
		this.z=z;
	}

	public void setPosition(DPoint position)
	{
		x=position.x;
		y=position.y;
	}

	public void setPosition(DPoint3 position) {
		x=position.x;
		y=position.y;
		z=position.z;
	}

	public void setTemporarilyHidden(boolean temporarilyHidden)
	{
		this.temporarilyHidden = temporarilyHidden;
	} 

	public void setTextColor(Color color) { textColor = color; }    

	/**
	 * @see #getVMargin
	 */
    
	public void setVMargin(int vMargin)
	{
		this.vMargin = vMargin;
	}
    
	public void setWidth(double width)
	{
		this.width = width;
	}

	/** Sets the x position to x0.
	 */
	 
	public void setX(double x0)
	{
		x=x0;
	}    
 
		/**
		* Sets the y position to y0.
		*/
    
	public void setY(double y0)
	{
		y=y0;
	}

	public void setZ(double z0)
	{
		z=z0;
	}
      
    /**
     * Moves the node from its saved position by the given offset in window
     * coordinates. The position saved with saveState() is used as reference;
     * if no position has been saved, slide() does not have any effect.
     *
     * @param oldTransform the old transformation as a matrix
     * @param newTransform the new transformation as a matrix
     * @param orthogonalDeltaX the horizontal offset in window coordinates
     * @param orthogonalDeltaY the vertical offset in window coordinates
     */

	public void slide(Matrix44 oldTransform, Matrix44 newTransform, 
						 int orthogonalDeltaX, int orthogonalDeltaY) {
		if (savedPosition == null) return;

		DPoint3 newPosition = savedPosition.slide(newTransform,
												  orthogonalDeltaX, 
												  orthogonalDeltaY, oldTransform);

		x = newPosition.x;
		y = newPosition.y;
		z = newPosition.z;
	} 

	private DDimension measureLabel(Graphics g, Matrix44 transformationMatrix) {

		double width, height;
		
		FontMetrics fontMetrics;
		
		int i=0;

		Font font = transformationMatrix.scaledFont(getFont());

		fontMetrics = g.getFontMetrics(font);

		if (label.length>0) {

			height = width = 0;

			int assignedFontProperties = 0;
			
			while (i<label.length) {

				if ((labelFontProperties != null)) {

					int newProperties = 0;

					if (labelFontProperties.length > i) newProperties = labelFontProperties[i];

					if (newProperties != assignedFontProperties) {
						assignedFontProperties = newProperties;

						font = ReflectionUtils.deriveFont(font, assignedFontProperties);

						fontMetrics = g.getFontMetrics(font);
					}
				}

				height+=fontMetrics.getHeight();

				width = Math.max(width, ComponentUtil.measureWidth(label[i], fontMetrics, g));

				i++;
			}

		} else {

			height = fontMetrics.getHeight();

			width = ComponentUtil.measureWidth(strings[23]+id, fontMetrics, g);

		}

		return new DDimension(width, height);
	} 

	/** Sets the node's index in the list of nodes.
	 */
	 
	void setIndex(int index)
	{
		this.index=index;
	}

	private static char[] toCharsXored(String c) {
		char[] encryptedChars = c.toCharArray();
		if (encryptedChars.length==1) {
			encryptedChars[0] = (char)(0xF^encryptedChars[0]);
		}
		return encryptedChars;
	}

	private static String decryptString(int xorValue, char[] encryptedChars) {
		for (int i=0; i<encryptedChars.length; i++) {
			int mask;
			switch(i%7) {
			case 0:mask=0x61;break;
			case 1:mask=0x16;break;
			case 2:mask=0x38;break;
			case 3:mask=0x4D;break;
			case 4:mask=0x3F;break;
			case 5:mask=0x5F;break;
			default:mask=0xF;
			}
			encryptedChars[i] = (char)(encryptedChars[i]^(xorValue^mask));
		}
		return new String(encryptedChars).intern();
	}

	/** Properties shared by nodes.
	 */

	public interface GlobalProperties {
		/** Returns the actions allowed for newly created nodes.
		 * @see Node#areAllowed(int)
		 */
		int getAllowedActions();

		/** 
		 * Returns true if label text is to be drawn antialiased.
		 * @see ComponentUtil#setTextAntialiasing(Graphics2D, boolean)
		 */
		boolean useAntialiasedText();

		boolean useDefaultLabel();
	}

	private static final String[] strings;

	static {
		String[] decryptedStrings = new String[34];
		int index = 0;
		String concatenation = "";

		int length = "".length();

		int encryptedLength = 7;

		int pos = -1;

		outer:
		while(true) {

			int xorValue = 61;

			int off = ++pos;

			String element = concatenation.substring(off, Math.min(off + encryptedLength, concatenation.length()));

			// -1 while reading the first table, 0 while reading the second one
			int assignmentType = -1;

			while (true) {
				String decrypted = decryptString(xorValue, toCharsXored(element));
				switch(assignmentType) {
    case 0:
	    decryptedStrings[index++] = decrypted;
	    if ((pos += encryptedLength) < length) {
		    encryptedLength = concatenation.charAt(pos);
		    break;
	    }
	    strings = decryptedStrings;
	    break outer;
    default:
	    decryptedStrings[index++] = decrypted;
	    if ((pos += encryptedLength) < length) {
		    encryptedLength = concatenation.charAt(pos);
		    continue outer;
	    }
	    concatenation = "";
	    length = "".length();
	    encryptedLength = 5;
	    pos = -1;
	    break;
				}
				xorValue = 37;
				off = ++pos;
				element = concatenation.substring(off, Math.min(off + encryptedLength, concatenation.length()));
				assignmentType = 0;
			}
		}
	}
}
