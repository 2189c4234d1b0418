package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

abstract class OptionsDialogBase extends SolsaVoDialog implements ActionListener {
  public String[] buttonCommands;
  public CheckBoxEditor[] components;
  public CheckBoxEditor[][] gridComponents;
  public boolean updating;
  public boolean initialized;
  final DefaultCharsets charsets;
  private static final String[] strings;

  // Unpacks the encoded string table: chunks are length-prefixed, first block uses key 67, second key 117.
  static {
    String[] decoded = new String[28];
    int count = 0;
    String packed = "";
    int length = "".length();
    char chunkLength = '\u0004';
    int pos = -1;

    outer:
    while (true) {
      int key = 67;
      pos++;
      String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
      int stage = -1;

      while (true) {
        String value = decodeString(key, stringToChars(chunk));
        switch (stage) {
        case 0:
          decoded[count++] = value;
          if ((pos += chunkLength) < length) {
            chunkLength = packed.charAt(pos);
            break;
          }
          strings = decoded;
          break outer;
        default:
          decoded[count++] = value;
          if ((pos += chunkLength) < length) {
            chunkLength = packed.charAt(pos);
            continue outer;
          }
          packed = "";
          length = "".length();
          chunkLength = '\u0006';
          pos = -1;
          break;
        }

        key = 117;
        pos++;
        chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
        stage = 0;
      }
    }
  }

  OptionsDialogBase(DefaultCharsets charsets, JFrame owner, EnumSet extensions) {
    super(owner, extensions);
    this.charsets = charsets;
    this.buttonCommands = new String[]{strings[2], strings[0], strings[26], strings[20]};
    this.components = new CheckBoxEditor[107];
    this.gridComponents = new CheckBoxEditor[DefaultCharsets.pageCount][];

    for(int i = 0; i < DefaultCharsets.pageCount; ++i) {
      this.gridComponents[i] = new CheckBoxEditor[64];
    }

    this.setDefaultCloseOperation(0);
    this.addWindowListener(new WindowCloser(this, charsets));
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    String command = event.getActionCommand();
    if (command.equals(strings[25])) {
      this.onOk();
    } else {
      if (command.equals(strings[23])) {
        this.loadAll(false);
        this.onShown();
      }

      if ((command.equals(strings[11]) || command.equals(strings[19])) && this.isModified()) {
        int _charSetRevision = this.charsets.getRevision(85);
        this.saveValues();
        if (_charSetRevision != this.charsets.getRevision(85) && command.equals(strings[10])) {
          this.pack();
        }
      }

      if (command.equals(strings[21])) {
        this.setVisible(false);
      }

      if (command.equals(strings[4])) {
        this.cancel();
      }

    }
  }

  public void cancel() {
    if (this.isModified()) {
      if (!MessageDialog.confirmProceed(this, strings[7])) {
        return;
      }
    }

    this.setVisible(false);
  }

  public void prepare() {
  }

  public void addButton(int index) {
    BooleanCheckEditor temp = new BooleanCheckEditor(DefaultCharsets.options[index].key);
    this.components[index] = new CheckBoxEditor(temp);
    temp.setHorizontalTextPosition(2);
    temp.setMargin(new Insets(0, 0, 0, 0));
    this.components[index].setHorizontalTextPosition(2);
  }

  public void addIconItem(int index) {
    ToggleIcon temp = null;
    if(DefaultCharsets.options[index].type == 1) {
      temp = new ToggleIconAlt(4, DefaultCharsets.options[index].key);
    } else if(DefaultCharsets.options[index].type == 0) {
      temp = new ToggleIcon(4, DefaultCharsets.options[index].key);
    }

    this.components[index] = new CheckBoxEditor(temp);
    this.components[index].setHorizontalTextPosition(2);
  }

  public void addEditor(int index) {
    ComboSelection widget = null;
    if(DefaultCharsets.options[index].type == 1) {
      RangeSetting temp1 = (RangeSetting)DefaultCharsets.options[index];
      widget = new RangeWidget(temp1.min, temp1.max, temp1.min);
    } else if(DefaultCharsets.options[index].type == 5) {
      widget = new ListWidget(DefaultCharsets.listItems, false);
    } else if(DefaultCharsets.options[index].type == 0) {
      widget = new LabelWidget(4, DefaultCharsets.options[index].key);
    } else if(DefaultCharsets.options[index].type == 2) {
      widget = new ButtonWidget(this);
    } else if(DefaultCharsets.options[index].type == 3) {
      widget = new ColorChoiceEditor(5, DefaultCharsets.options[index].key);
    } else if(DefaultCharsets.options[index].type == 4) {
      widget = new ColorChoiceEditor(6, DefaultCharsets.options[index].key);
    } else if(DefaultCharsets.options[index].type == 6) {
      IndexComboEditor temp3 = new IndexComboEditor(DefaultCharsets.options[index].key);
      temp3.addItem(strings[9]);
      temp3.addItem(strings[1]);
      temp3.addItem(strings[6]);
      widget = temp3;
    } else if(DefaultCharsets.options[index].type == 7) {
      IndexComboEditor temp2 = new IndexComboEditor(DefaultCharsets.options[index].key);
      temp2.addItem(strings[3]);
      temp2.addItem(strings[18]);
      temp2.addItem(strings[12]);
      widget = temp2;
    }

    this.components[index] = new CheckBoxEditor(widget);
    this.components[index].setHorizontalTextPosition(2);
  }

  public void addRowRange(FormPanel panel, int start, int end, boolean bottomBorder, ValueComboBox combo) {
    for (int i = start; i < end; ++i) {
      this.addRowCell(panel, i - start, i, end - start, bottomBorder, combo);
    }

  }

  public void addRows(FormPanel panel, int[] indices, boolean bottomBorder, ValueComboBox combo) {
    for(int i = 0; i < indices.length; ++i) {
      this.addRowCell(panel, i, indices[i], indices.length, bottomBorder, combo);
    }

  }

  public void addRowCell(FormPanel panel, int cellIndex, int optionIndex, int totalCount, boolean bottomBorder, ValueComboBox combo) {
    int constraints = 0;
    if (cellIndex < 2 && bottomBorder) {
      constraints |= 512;
    }

    if (cellIndex < totalCount + totalCount % 2 - 2) {
      constraints |= 1024;
    }

    boolean hasLabel = true;
    if (DefaultCharsets.options[optionIndex] instanceof BooleanOption) {
      this.addButton(optionIndex);
      hasLabel = false;
    } else if (DefaultCharsets.options[optionIndex] instanceof RangeSetting) {
      this.addEditor(optionIndex);
    } else if (DefaultCharsets.options[optionIndex] instanceof DoubleOption) {
      this.addIconItem(optionIndex);
    }

    FormPanel row = new FormPanel();
    if (hasLabel) {
      row.addLabel(DefaultCharsets.options[optionIndex].key, 16418 | constraints).setHorizontalAlignment(4);
    }

    if (hasLabel) {
      row.add(this.components[optionIndex].getEditor(), 16778 | constraints);
    } else {
      row.addComponent(this.components[optionIndex].getEditor(), 16776 | constraints, 2);
    }

    row.finishLayout();
    panel.add(row, 17800);
    this.components[optionIndex].setHorizontalTextPosition(2);
    panel.add(this.components[optionIndex], 32896 | constraints | ((cellIndex & 1) == 1 || cellIndex == totalCount - 1 ? 1 : 0));
    if (combo != null && this.components[optionIndex].getEditor() instanceof HelpLabel) {
      combo.register((HelpLabel)this.components[optionIndex].getEditor());
    }

  }

  public void addComboBox(int index) {
    ComboSelection widget;
    if(DefaultCharsets.options[index].type == 1) {
      widget = new NumberWidget(DefaultCharsets.options[index].key);
    } else {
      String[] temp;
      if(DefaultCharsets.options[index].type == 4) {
        DefaultCharsets.loadComboItems();
        TextComboEditor temp1 = new TextComboEditor(DefaultCharsets.options[index].key);
        temp = DefaultCharsets.comboItems;

        for (String temp2 : temp) {
          temp1.addItem(temp2);
        }

        widget = temp1;
      } else if(DefaultCharsets.options[index].type == 5) {
        widget = new TextAreaWidget(3, 10, DefaultCharsets.options[index].key);
      } else if(DefaultCharsets.options[index].type == 9) {
        widget = new CheckWidget(false, index == 94);
      } else if(DefaultCharsets.options[index].type == 11) {
        widget = new CheckWidget(true, false);
      } else {
        if (DefaultCharsets.options[index].type != 12 && DefaultCharsets.options[index].type != 13 && DefaultCharsets.options[index].type != 14) {
          throw new InternalError(strings[22]);
        }

        TextComboEditor temp2 = new TextComboEditor(DefaultCharsets.options[index].key);
        Charset _systemCharset;
        if(DefaultCharsets.options[index].type == 13) {
          _systemCharset = CharsetHelper.getSystemCharset();
        } else if(DefaultCharsets.options[index].type == 14) {
          _systemCharset = StandardCharsets.UTF_8;
        } else {
          _systemCharset = Charset.defaultCharset();
        }

        CharsetOption[] _supportedCharsets = CharsetHelper.getCharsetOptions().toArray(new CharsetOption[0]);
        CharsetOption[] _options = _supportedCharsets;
        int _count = _supportedCharsets.length;

        for(int _index = 0; _index < _count; ++_index) {
          CharsetOption _supportedCharset = _options[_index];
          Charset _charset = _supportedCharset.getCharset();
          if (_charset == null) {
            temp2.addItem(strings[5]);
          } else {
            String _canonicalName = _charset.displayName();
            if (!_canonicalName.startsWith(CharsetHelper.getPrefix())) {
              String _name = _charset.name();
              boolean _selected = _charset.equals(_systemCharset);
              String _temp = _name.equals(_canonicalName) ? _canonicalName : _canonicalName + strings[27] + _name + "";
              if (_selected) {
                _temp = _temp + strings[17];
              }

              temp2.addItem(_temp);
            }
          }
        }

        widget = temp2;
      }
    }

    this.components[index] = new CheckBoxEditor(widget);
    this.components[index].setHorizontalTextPosition(2);
    if ((DefaultCharsets.options[index].flags & 2) != 0) {
      widget.setEditable(true);
    }

  }

  public void addGridComponent(int index, int paneIndex) {
    this.addGridComponentSized(index, paneIndex, 10);
  }

  public void addGridComponentSized(int index, int paneIndex, int size) {
    ComboSelection widget;
    if (DefaultCharsets.gridOptions[index].type == 1) {
      widget = new NumberWidget(size, DefaultCharsets.gridOptions[index].key);
    } else if (DefaultCharsets.gridOptions[index].type == 2) {
      TextComboEditor temp1 = new TextComboEditor(DefaultCharsets.gridOptions[index].key);
      temp1.addItem(strings[15]);
      temp1.addItem(strings[16]);
      temp1.addItem(strings[8]);
      widget = temp1;
    } else if (DefaultCharsets.gridOptions[index].type == 5) {
      widget = new TextAreaWidget(3, 10, DefaultCharsets.gridOptions[index].key);
    } else if (DefaultCharsets.gridOptions[index].type == 7) {
      widget = new FileChooserWidget(this, DefaultCharsets.gridOptions[index].key, false, strings[24]);
    } else {
      if (DefaultCharsets.gridOptions[index].type != 15) {
        throw new InternalError(strings[14]);
      }

      widget = new FileChooserWidget(this, DefaultCharsets.gridOptions[index].key, true, strings[13]);
    }

    this.gridComponents[paneIndex][index] = new CheckBoxEditor(widget);
    if ((DefaultCharsets.gridOptions[index].flags & 2) != 0) {
      widget.setEditable(true);
    }

  }

  public abstract void onOk();

  public boolean isModified() {
    for (int i = 0; i < DefaultCharsets.pageCount; ++i) {
      for (int j = 0; j < 64; ++j) {
        if (this.gridComponents[i][j] != null) {
          if (!this.gridComponents[i][j].getValue().equals(this.charsets.gridValues[i][j])) {
            return true;
          }

          if (this.gridComponents[i][j].isSelected() != this.charsets.gridSelected[i][j]) {
            return true;
          }
        }
      }
    }

    for (int i = 0; i < 107; ++i) {
      if (this.components[i] != null) {
        if (!this.components[i].getValue().equals(this.charsets.values[i])) {
          return true;
        }

        if (this.components[i].isSelected() != this.charsets.selected[i]) {
          return true;
        }
      }
    }

    return false;
  }

  public void loadAll(boolean refresh) {
    this.loadValues(-1);
  }

  public void loadValues(int index) {
    this.updating = true;

    int i;

    for (i = Math.max(index, 0); i < DefaultCharsets.pageCount; ++i) {
      for (int j = 0; j < 64; ++j) {
        if (this.gridComponents[i][j] != null) {
          this.gridComponents[i][j].setSelected(this.charsets.gridSelected[i][j]);
          this.gridComponents[i][j].setUnselectedValue(this.charsets.gridValues[i][j]);
          Object _value = DefaultCharsets.gridOptions[j].value;
          if (this.charsets.savedState != null) {
            _value = this.charsets.savedState.gridValueState[i][j];
          }

          this.gridComponents[i][j].setSelectedValue(_value);
        }
      }

      if (index >= 0) {
        break;
      }
    }

    for (i = 0; i < 107; ++i) {
      if (this.components[i] != null) {
        this.components[i].setUnselectedValue(this.charsets.values[i]);
        this.components[i].setSelected(this.charsets.selected[i]);
        Object _value = DefaultCharsets.options[i].value;
        if (this.charsets.savedState != null) {
          _value = this.charsets.savedState.valueState[i];
        }

        this.components[i].setSelectedValue(_value);
      }
    }

    this.updating = false;
  }

  public void saveValues() {
    int i;
    for (i = 0; i < DefaultCharsets.pageCount; ++i) {
      for (int j = 0; j < 64; ++j) {
        if (this.gridComponents[i][j] != null) {
          this.charsets.gridValues[i][j] = this.gridComponents[i][j].getValue();
          this.charsets.gridSelected[i][j] = this.gridComponents[i][j].isSelected();
        }
      }
    }

    for (i = 0; i < 107; ++i) {
      if (this.components[i] != null) {
        this.charsets.values[i] = this.components[i].getValue();
        this.charsets.selected[i] = this.components[i].isSelected();
      }
    }

    this.applySettings();
    if (this.charsets.isProjectMode()) {
      AppContext.getInstance().reloadAll();
    } else {
      Project _project = Project.findFor(this.charsets);
      if (_project != null) {
        _project.save();
      }
    }

  }

  public void onShown() {
  }

  public abstract void applySettings();

  @Override
  public void setVisible(boolean isVisible) {
    if (isVisible) {
      if(!this.isVisible()) {
        this.pack();
        SwingUtilities.invokeLater(() -> OptionsDialogBase.this.pack());
      }

      this.setLocationRelativeTo(this.getOwner());
    }

    super.setVisible(isVisible);
    if (isVisible) {
      this.loadAll(true);
      this.onShown();
    } else if (this.charsets.dialogListener != null) {
      this.charsets.dialogListener.onVisibilityChanged(false);
    }

  }

  public void refreshValues() {
    int i;
    for (i = 0; i < 107; ++i) {
      if (this.components[i] != null) {
        Object _vValue = DefaultCharsets.options[i].value;
        if (this.charsets.savedState != null) {
          _vValue = this.charsets.savedState.valueState[i];
        }

        this.components[i].setSelectedValue(_vValue);
      }
    }

    for (i = 0; i < DefaultCharsets.pageCount; ++i) {
      for (int j = 0; j < 64; ++j) {
        if (this.gridComponents[i][j] != null) {
          Object _value = DefaultCharsets.gridOptions[j].value;
          if (this.charsets.savedState != null) {
            _value = this.charsets.savedState.gridValueState[i][j];
          }

          this.gridComponents[i][j].setSelectedValue(_value);
        }
      }
    }

  }

  private static char[] stringToChars(String old) {
    char[] data = old.toCharArray();
    if(data.length == 1) {
      data[0] = (char)(data[0] ^ 61);
    }
    return data;
  }

  private static String decodeString(int key, char[] data) {
    for(int i = 0; i < data.length; ++i) {
      int mask;
      switch (i % 7) {
      case 0:
        mask = 47;
        break;
      case 1:
        mask = 31;
        break;
      case 2:
        mask = 22;
        break;
      case 3:
        mask = 105;
        break;
      case 4:
        mask = 119;
        break;
      case 5:
        mask = 50;
        break;
      default:
        mask = 61;
        break;
      }
      data[i] = (char)(data[i] ^ (key ^ mask));
    }

    return new String(data).intern();
  }
}
