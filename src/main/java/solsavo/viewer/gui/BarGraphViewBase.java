package solsavo.viewer.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JPanel;

import solsavo.BigDec;
import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.IndexItem;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.Sizes;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Element;

public abstract class BarGraphViewBase extends ViewerRoot
  {

  public static class Data
    {
    private Value value;
    private List<BigDec> numbers;
    private List<String> labels;
    private List<Boolean> changed;
    private List<Boolean> enabled;
    private boolean isArray;
    private List<IndexItem> indexItems;
    }

  public static class ArrayData
    {
    public Value value;
    public Type type;
    public Type fixedElementType;

    public ArrayData(Value value, Type type)
      {
      super();
      this.value = value;
      this.type = type;
      }
    }

  private final Collection<String> validTypes;

  private Data state;

  private int fontHeight;
  private int unit;
  private int indexRowHeight;

  private Dimension mainSize;
  Rectangle barArea;
  private Value selectedValue;
  int selectedIndex = -1;

  public BarGraphViewBase(
          ViewerCreateData createData,
          Collection<String> validTypes)
    {
    super(false, (createData.supportsSubViewers()
                  ? EnumSet.of(ViewerRoot.CreationFlags.SUBVIEWER)
                  : EnumSet.noneOf(ViewerRoot.CreationFlags.class)));
    this.validTypes = validTypes;
    }

  @Override
  public void build(ViewerInitData viData, Element viewerTag)
    {
    super.build(viData, viewerTag);
    viData.setIndexable(true);
    }

  @Override
  public void configure()
    {
    Data state = this.state;
    if ( state == null )
      return;

    JPanel mainViewer = getMainPanel();
    Graphics2D g = (Graphics2D)mainViewer.getGraphics();
    if ( g == null )
      return;

    setBaseTransformAndAdjust(g);
    g.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
    g.setFont(mainViewer.getFont());
    FontMetrics fm = g.getFontMetrics();
    fontHeight = fm.getHeight();
    unit = (fm.getHeight() + 3) / 4;

    List<BigDec> numbers = state.numbers;
    if ( numbers == null )
      return;
    
    int xUnits = 50;
    if ( numbers.size() > 50 )
      xUnits = numbers.size();

    Dimension newMainSize = new Dimension(
            xUnits*unit,
            unit*2 + fm.getHeight() + unit*10);
    if ( state.indexItems != null )
      {
      newMainSize.height += indexRowHeight*2 + unit*2;
      newMainSize.height += fontHeight*state.indexItems.size();
      }

    boolean resized = false;
    if ( !newMainSize.equals(mainSize) )
      {
      mainSize = newMainSize;
      resized = true;
      }

    Dimension drawingSize = new Dimension(
            numbers.size() + 2*unit,
            unit*2 + fm.getHeight() + unit*5);
    indexRowHeight = (fontHeight + 2) / 4;
    if ( state.indexItems != null )
      {
      drawingSize.height += indexRowHeight*2 + unit*2;
      drawingSize.height += fontHeight*state.indexItems.size();
      }

    BigDec max = maxValue(state.numbers);
    BigDec min = minValue(state.numbers);
    if ( min.signum() == 1 )
      min = BigDec.ZERO;
    else if ( max.signum() == -1 )
      max = BigDec.ZERO;
    Rectangle2D b1 = fm.getStringBounds(min.toShortString(), g);
    Rectangle2D b2 = fm.getStringBounds(max.toShortString(), g);
    drawingSize.width += (int)Math.ceil(Math.max(b1.getWidth(), b2.getWidth())) + 2*unit;
    drawingToJava(drawingSize);
    if ( !mainViewer.getPreferredSize().equals(drawingSize) )
      {
      resized = true;
      mainViewer.setPreferredSize(drawingSize);
      }

    if ( resized )
      {
      mainViewer.revalidate();
      mainViewer.validate();
      }
    mainViewer.repaint();
    }

  @Override
  public Dimension getMainSize()
    {
    return mainSize;
    }

  @Override
  public String getMainToolTipText(MouseEvent e)
    {
    Data state = this.state;
    if ( state == null || state.numbers == null || barArea == null )
      return null;

    Point mainCoord = e.getPoint();
    javaToDrawing(mainCoord);
    if ( mainCoord.y < barArea.y || mainCoord.y > barArea.y + barArea.height )
      return null;
    // Bars of zero width can't be hit.
    if ( barArea.width <= 0 )
      return null;
    int index = (mainCoord.x - barArea.x)/barArea.width;
    if ( index < 0 )
      return null;
    if ( index >= state.numbers.size() )
      return null;
    String value = state.labels.get(index);
    if ( state.isArray )
      return index + lookupTable[3] + value;
    else
      return index + lookupTable[2] + value;
    }

  @Override
  public String getViewName()
    {
    return lookupTable[4];
    }

  @Override
  public void paintMainView(Graphics2D g, JPanel mainViewer)
    {
    AffineTransform ot = g.getTransform();

    setBaseTransform(g);

    int veryThinEdge = Sizes.getVeryThinEdge(fontHeight);

    if ( !isViewerTransparent() )
      {
      g.setColor(Drawing.getColor(Colors.OUTLINE));
      int fullWidth = javaToDrawingW(mainViewer.getWidth());
      int fullHeight = javaToDrawingH(mainViewer.getHeight());
      g.fillRect(0, 0, fullWidth, fullHeight);

      if ( mainViewer.getWidth() > veryThinEdge + veryThinEdge)
        {
        g.setColor(Drawing.getColor(Colors.BG));
        g.fillRect(
                veryThinEdge, veryThinEdge,
                fullWidth - veryThinEdge - veryThinEdge,
                fullHeight - veryThinEdge - veryThinEdge);
        }
      }

    float halfExtra = (veryThinEdge % 2)/2f;

    Data state = this.state;
    List<BigDec> numbers = state.numbers;
    if ( numbers == null )
      return;

    g.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);

    Dimension size = mainViewer.getSize();
    javaToDrawing(size);
    g.setFont(scaleFont(mainViewer.getFont()));

    FontMetrics fm = g.getFontMetrics();
    int fh = fm.getAscent();
    int fh2 = fm.getAscent();
    int barMaxLength = size.height - unit*4 - fh - fh2/2;
    if ( state.indexItems != null )
      {
      barMaxLength -= (g.getFontMetrics().getHeight() + 2)/4 + unit*2;
      barMaxLength -= g.getFontMetrics().getHeight()*state.indexItems.size();
      }
    if ( barMaxLength < unit )
      barMaxLength = unit;

    List<BigDec> values = state.numbers;
    List<Boolean> changed = state.changed;

    boolean isZero = false;
    boolean allPositive = false;
    int posLength = 0;
    int negLength = 0;
    BigDec max = maxValue(values);
    BigDec min = minValue(values);
    if ( min.signum() != -1 )
      {
      isZero = true;
      min = BigDec.ZERO;
      }
    if ( max.signum() != 1 )
      {
      allPositive = true;
      max = BigDec.ZERO;
      }

    BigDec range = max.subtract(min);
    BigDec maxLengthDec = new BigDec(barMaxLength);
    BigDec scale = range.signum() == 1 ? maxLengthDec.divide(range) : BigDec.ONE;
    posLength = range.signum() == 1 ? max.multiply(maxLengthDec).divide(range).intValue() : 0;
    negLength = range.signum() == 1 ? -min.multiply(maxLengthDec).divide(range).intValue() : 0;

    int yOffset, zeroY, maxY, minY;
    if ( isZero )
      {
      zeroY = unit + posLength + fh2/2;
      yOffset = zeroY;
      }
    else if ( allPositive )
      {
      zeroY = unit + posLength + unit*2 + fh;
      yOffset = zeroY;
      }
    else
      {
      zeroY = unit + posLength + fh2/2;
      yOffset = zeroY + negLength;
      }

    maxY = zeroY - posLength;

    minY = zeroY + negLength;

    // now left measurement can be done
    String minText = min.toShortString();
    String maxText = max.toShortString();
    Rectangle2D b1 = fm.getStringBounds(minText, g);
    Rectangle2D b2 = fm.getStringBounds(maxText, g);
    int lefted = (int)Math.ceil(Math.max(b1.getWidth(), b2.getWidth())) + 2*unit;
    int x1 = lefted;

    int remainingSpace = size.width - unit - unit - x1;
    int numData = numbers.size();
    if ( remainingSpace < numData )
      remainingSpace = numData;

    int maxIndex = Math.max(1, numData-1);
    int maxIndexDigits = (int)Math.log10(maxIndex) + 1;
    String widthSample = lookupTable[1];
    int indexLabelWidth = (int)Math.ceil(fm.getStringBounds(widthSample, 0, Math.min(18, maxIndexDigits), g).getWidth());

    int indexNameCount = numData + (state.indexItems != null ? 1 : 0);
    int barWidth = indexNameCount > 0 ? remainingSpace/indexNameCount : 0;
    int labelSpacing = (int)Math.ceil(((double)indexLabelWidth + unit)/(double)barWidth);
    if ( labelSpacing < 1 )
      labelSpacing = 1;
    int mag = (int)Math.ceil(Math.pow(10, Math.ceil(Math.log10(labelSpacing))));
    int mag2 = (int)Math.ceil(Math.pow(10, Math.ceil(Math.log10(labelSpacing) - Math.log10(5))));
    int showCount = Math.min(mag, 5*mag2);

    Color bars = barWidth > 1 ? new Color(180, 180, 255) : new Color(90, 90, 130);
    bars = Drawing.convertForTheme(bars);
    Color changes = barWidth > 1 ? Color.RED : Color.RED.darker();
    changes = Drawing.convertForTheme(changes);
    Color enabled = barWidth > 1 ? Color.GREEN : Color.GREEN.darker();
    enabled = Drawing.convertForTheme(enabled);

    int xind = unit + x1;
    g.setColor(Drawing.getColor(Colors.FG));
    g.setStroke(new BasicStroke(veryThinEdge, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 2f));

    // draw min/max labels
    if ( minY - maxY >= fh + unit || (Math.abs(maxY - zeroY) >= Math.abs(minY - zeroY)) )
      {
      g.drawString(maxText, xind - (int)Math.ceil(b2.getWidth()) - unit - unit, maxY + fh2/2);
      g.draw(new Line2D.Float(
              xind - unit - unit/2 + halfExtra, maxY + halfExtra,
              xind - unit/2 + halfExtra, maxY + halfExtra));
      }
    if ( minY - maxY >= fh + unit || (Math.abs(maxY - zeroY) < Math.abs(minY - zeroY)) )
      {
      g.drawString(minText, xind - (int)Math.ceil(b1.getWidth()) - unit - unit, minY + fh2/2);
      g.draw(new Line2D.Float(
              xind - unit - unit/2 + halfExtra, minY + halfExtra,
              xind - unit/2 + halfExtra, minY + halfExtra));
      }

    int textY;
    if ( allPositive && !isZero )
      textY = yOffset - unit*2;
    else
      textY = yOffset + fh + unit*2;

    x1 += unit;
    barArea = new Rectangle(x1, maxY, barWidth, minY - maxY);

    startBarPaint();
    Rectangle.Double selRect = null;
    for ( int i=0; i<numData; ++i, x1 += barWidth )
      {
      int y1c;
      BigDec bigval = values.get(i);
      if ( bigval.isFinite() )
        y1c = bigval.abs().multiply(scale).intValue();
      else
        {
        double dval = bigval.doubleValue();
        if ( dval == Double.POSITIVE_INFINITY )
          y1c = max.abs().multiply(scale).intValue();
        else if ( dval == Double.NEGATIVE_INFINITY )
          y1c = min.abs().multiply(scale).intValue();
        else
          y1c = 0;
        }
      boolean isPositive = bigval.signum() >= 0;
      int y = isPositive ? zeroY - y1c: zeroY;

      boolean changeValue = changed != null && changed.get(i);
      if ( changeValue )
        changedValue(i, numData, isPositive ? y1c : -y1c, -negLength, posLength);

      boolean isEnabled = (state.enabled == null || state.enabled.get(i));

      g.setColor(changeValue ? changes : (isEnabled ? enabled : bars));
      Rectangle.Double valRect = new Rectangle.Double(
              x1 + (barWidth == 1 ? 1 : 0) + halfExtra, y + halfExtra,
              barWidth, y1c);
      if ( i == selectedIndex )
        selRect = new Rectangle.Double(
                valRect.x, barArea.y, barWidth, barArea.height);
      g.fill(valRect);
      if ( barWidth > 1 )
        {
        g.setColor(Drawing.getColor(Colors.OUTLINE));
        g.draw(valRect);
        }

      if ( i % showCount == 0 )
        {
        String label = String.valueOf(i);
        int smallLabelW = label.isEmpty() ? 0 :
                (int)Math.ceil(fm.getStringBounds(label, g).getWidth());
        int alignX = x1 + barWidth/2;
        g.setColor(Drawing.getColor(Colors.FG));

        // draw little line
        if ( allPositive && !isZero )
          g.draw(new Line2D.Float(
                  alignX + halfExtra, textY + unit/2 + halfExtra,
                  alignX + halfExtra, textY + unit + unit/2 + halfExtra));
        else
          g.draw(new Line2D.Float(
                  alignX + halfExtra, yOffset + unit/2 + halfExtra,
                  alignX + halfExtra, yOffset + unit + unit/2 + halfExtra));
        g.drawString(label, (int)(x1 + barWidth/2.d - smallLabelW/2.d), textY);
        }
      }

    Drawing.drawSelectionRect(g, selRect, veryThinEdge);

    endBarPaint();

    // plot axes
    g.setColor(Drawing.getColor(Colors.FG));
    g.draw(
            new Line2D.Float(
                    unit + lefted + halfExtra, zeroY + halfExtra,
                    unit + lefted + barWidth*numData + halfExtra, zeroY + halfExtra));
    g.draw(
            new Line2D.Float(
                    unit + lefted + halfExtra, maxY + halfExtra,
                    unit + lefted + halfExtra, minY + halfExtra));

    // write index names
    if ( state.indexItems != null )
      {
      int[] xc = new int[numData+1];
      for ( int i=0; i<numData+1; i++ )
        xc[i] = unit + lefted + i*barWidth + (barWidth)/2;

      PaintUtil.paintHorizontalIndexes(
              g,
              xc,
              textY + unit,
              unit,
              size.width - unit,
              indexRowHeight,
              state.indexItems, 0L);
      }

    g.setTransform(ot);
    }

  public boolean modifyArrayData(ArrayData arrayData, DebugContext context)
          throws ViewerException
    {
    return true;
    }

  @Override
  public void updateState(
          ViewerValueData vData,
          ViewerUpdateData updateData,
          DebugContext context)
          throws ViewerException
    {
    Data lastState = this.state;
    ArrayData arrayData;
    try
      {
      arrayData = new ArrayData(vData.getValue(), vData.getValue().getType(context));
      }
    catch ( ViewerException ex )
      {
      throw asViewerException(ex);
      }
    Data newState = new Data();
    try
      {
      if ( !modifyArrayData(arrayData, context) )
        {
        this.state = newState;
        return;
        }
      }
    catch ( ViewerException ex )
      {
      throw asViewerException(ex);
      }

    newState.value = arrayData.value;
    newState.isArray = arrayData.type.isArray(context);

    List<BigDec> numbers = null;
    List<String> labels = null;

    List<Value> elements = arrayData.value.getArrayElements(context, 0, -1);
    int size = elements.size();
    selectedValue = null;
    for ( int i=0; i<size; ++i )
      {
      Value v = elements.get(i);
      if ( i == selectedIndex )
        selectedValue = v;
      Type elementType;
      try
        {
        elementType = arrayData.fixedElementType == null ? v.getType(context) : arrayData.fixedElementType;
        }
      catch ( ViewerException ex )
        {
        throw asViewerException(ex);
        }
      String name = elementType.getName(context);

      if ( numbers == null )
        {
        numbers = new ArrayList<>(size);
        labels  = new ArrayList<>(size);
        }

      if ( !validTypes.contains(name) )
        {
        numbers.add(BigDec.ZERO);
        labels.add(lookupTable[0]);
        continue;
        }

      numbers.add(v.toBigDec(context));
      labels.add(v.toString(context));
      }

    newState.numbers = numbers;
    newState.labels = labels;

    if ( lastState != null && lastState.numbers != null && numbers != null )
      {
      boolean valChanged = false;
      valChanged = !lastState.value.equals(newState.value);
      newState.changed = new ArrayList<>(numbers.size());
      newState.enabled = new ArrayList<>(numbers.size());
      for ( int i=0; i<numbers.size(); i++ )
        {
        boolean changed;
        if ( valChanged )
          changed = false;
        else if ( i >= lastState.numbers.size() )
          changed = true;
        else
          changed = !lastState.numbers.get(i).equals(numbers.get(i));

        newState.changed.add(changed);
        boolean enable = (valChanged);
        enable = enable || i >= lastState.numbers.size();
        newState.enabled.add(enable);
        }
      }

    String indexExpressions = vData.getIndexExpressions();
    List<IndexItem> previousIndexItems = null;
    if ( lastState != null )
      previousIndexItems = lastState.indexItems;
    newState.indexItems = IndexItem.evalIndexExpressions(
            indexExpressions, previousIndexItems, context);
    this.state = newState;
    setSubViewValue(context, selectedValue, updateData.isReset());
    }

  public void startBarPaint()
    {
    }

  public void changedValue(int i, int numData, int val, int negLength, int posLength)
    {
    }

  public void endBarPaint()
    {
    }

  @Override
  public void buildGui(JPanel panel)
    {
    super.buildGui(panel);
    panel.addMouseListener(
            new BarGraphMouseAdapter(this));
    ValueDragger.createValueDragger(
            panel,
            getVIData(),
            (pt) -> {
              if ( selectedValue == null )
                return null;
              return new ValueDragData(null, selectedValue, null, getVIData().getScope(), getClass().getName());
            });
    }

  private static BigDec maxValue(Iterable<? extends BigDec> values)
    {
    BigDec max = null;
    for ( BigDec val : values )
      {
      if ( !val.isFinite() )
        continue;
      if ( max == null || val.compareTo(max) > 0 )
        max = val;
      }
    if ( max == null )
      max = BigDec.ZERO;
    return max;
    }

  private static BigDec minValue(Iterable<? extends BigDec> values)
    {
    BigDec min = null;
    for ( BigDec val : values )
      {
      if ( !val.isFinite() )
        continue;
      if ( min == null || val.compareTo(min) < 0 )
        min = val;
      }
    if ( min == null )
      min = BigDec.ZERO;
    return min;
    }

  private static ViewerException asViewerException(ViewerException err)
    {
    return err;
    }

  private static char[] toChars(String s)
    {
    char[] chars = s.toCharArray();
    if ( chars.length == 1 )
      chars[0] ^= 0x1b;
    return chars;
    }

  private static String decode(int key, char[] chars)
    {
    for ( int i=0; i<chars.length; i++ )
      {
      int mask;
      switch ( i % 7 )
        {
        case 0: mask = 75; break;
        case 1: mask = 71; break;
        case 2: mask = 87; break;
        case 3: mask = 2; break;
        case 4: mask = 24; break;
        case 5: mask = 92; break;
        default: mask = 27; break;
        }
      chars[i] = (char)(chars[i] ^ (key ^ mask));
      }
    return new String(chars).intern();
    }

  private static final String[] lookupTable;

  // Builds the string table from its encoded chunks.
  static
    {
    String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u000e';
    int pos = -1;
    outer:
    while ( true )
      {
      int key = 4;
      pos++;
      String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
      int pass = -1;
      while ( true )
        {
        String text = decode(key, toChars(chunk));
        switch ( pass )
          {
          case 0:
            decoded[count++] = text;
            if ( (pos += chunkLength) < packedLength )
              {
              chunkLength = packed.charAt(pos);
              break;
              }
            break outer;
          default:
            decoded[count++] = text;
            if ( (pos += chunkLength) < packedLength )
              {
              chunkLength = packed.charAt(pos);
              continue outer;
              }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0004';
            pos = -1;
            break;
          }
        key = 3;
        pos++;
        chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
        pass = 0;
        }
      }
    lookupTable = decoded;
    }

  }
