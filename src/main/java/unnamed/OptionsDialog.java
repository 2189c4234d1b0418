package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class OptionsDialog
{

    private final JFrame frame;
    private final PathChooserField inputField;
    private FileFilter selectedFilter;
    private final JComboBox<CharsetOption> encodingBox;
    private final JCheckBox firstCheckBox;
    private final JCheckBox secondCheckBox;
    private final PathChooserField outputField;
    private final PathChooserField tempField;
    private final PathChooserField dirField;
    private final RecentComboBox lineCountField;
    private final RecentComboBox fontSizeField;
    private final JTextField pageListField;
    private final RecentComboBox commentField;
    private final PatternFileFilter customFilter;

    public OptionsDialog(Component parent, ActionListener controller)
    {
        customFilter = new PatternFileFilter("");
        DialogIconData iconData = new DialogIconData(this);
        frame = new DialogFrame(this, strings[14], iconData, parent.getGraphicsConfiguration());
        frame.setTitle(strings[18]);
        FormPanel mainPanel = new FormPanel();
        frame.getContentPane().add(mainPanel, strings[42]);
        String inputPathText = strings[10];
        mainPanel.addLabel(inputPathText, 34329);
        inputField = new PathChooserField(inputPathText, 1);
        mainPanel.add(inputField, 32795);
        JComboBox<FileFilter> filterBox = new FlaggedComboBox<>(strings[28]);
        filterBox.setEditable(true);
        filterBox.addItem(FileTypeFilter.ofType(-1));
        filterBox.addItem(FileTypeFilter.ofType(-2));
        int i;
        for(i = 0; i < FileTypeTable.getCount(); i++)
        {
            if(i != 10)
            {
                filterBox.addItem(FileTypeFilter.ofType(i));
            }
        }
        filterBox.setMaximumSize(new Dimension(2147483647, 2147483647));
        filterBox.addItemListener(changeEvent ->
        {
            if(changeEvent.getStateChange() == 1)
            {
                Object selectedItem = ComponentUtil.getSelectedItem((JComboBox<?>) changeEvent.getSource());

                if(selectedFilter != null && selectedFilter.toString().equals(selectedItem.toString()))
                {
                    return;
                }

                if(selectedItem instanceof FileFilter)
                {
                    selectedFilter = (FileFilter) selectedItem;
                    return;
                }

                String selectedString = (String) selectedItem;
                boolean matchFound = false;
                int j = 0;

                for(int itemCount = filterBox.getItemCount(); j < itemCount; 
                    j++)
                {
                    FileFilter item = filterBox.getItemAt(j);
                    if(item.toString().equals(selectedString))
                    {
                        selectedFilter = item;
                        matchFound = true;
                        break;
                    }
                }

                if(!matchFound)
                {
                    customFilter.setPatterns(selectedString);
                    selectedFilter = customFilter;
                }
            }
        });
        FormPanel formPanel1 = new FormPanel();
        formPanel1.addLabel(strings[15], 33024);
        formPanel1.add(filterBox, 32792);
        String charsetLabel = strings[1];
        formPanel1.addLabel(charsetLabel, 33024);
        encodingBox = new FlaggedComboBox<>(charsetLabel);
        CharsetOption[] charsetOptions = CharsetHelper.getCharsetOptions().toArray(new CharsetOption[0]);
        CharsetOption[] charsetOptions2 = charsetOptions;
        int j = 0;
        
        for(int itemCount = charsetOptions.length; j < itemCount; j++)
        {
            CharsetOption option = charsetOptions2[j];
            encodingBox.addItem(option);
        }

        formPanel1.add(encodingBox, 32793);
        formPanel1.finishLayout();
        mainPanel.add(formPanel1, 34201);
        FormPanel formPanel2 = new FormPanel();
        firstCheckBox = new JCheckBox(strings[13], true);
        formPanel2.add(firstCheckBox, 33792);
        secondCheckBox = new JCheckBox(strings[27], false);
        formPanel2.add(secondCheckBox, 33817);
        formPanel2.finishLayout();
        mainPanel.add(formPanel2, 34201);
        mainPanel.addLabel(strings[24], 33817);
        outputField = new PathChooserField(strings[7]);
        mainPanel.add(outputField, 32795);
        mainPanel.addLabel(strings[29], 33817);
        tempField = new PathChooserField(strings[26]);
        mainPanel.add(tempField, 32795);
        mainPanel.addLabel(strings[23], 33817);
        dirField = new PathChooserField(strings[2]);
        mainPanel.add(dirField, 32795);
        FormPanel formPanel3 = new FormPanel();
        formPanel3.addLabel(strings[30], 33024);
        lineCountField = new RecentComboBox(10, 10, false,
            new String[]{"", "", strings[35], strings[0], strings[19]}, strings[41]);
        lineCountField.setText(strings[32]);
        formPanel3.add(lineCountField, 32792);
        String fontSizeLabel = strings[45];
        formPanel3.addLabel(fontSizeLabel, 33024);
        fontSizeField = new RecentComboBox(10, 10, false,
            new String[]{"", strings[8], strings[11], strings[38]}, fontSizeLabel);
        fontSizeField.setText(strings[43]);
        formPanel3.add(fontSizeField, 32793);
        formPanel3.finishLayout();
        mainPanel.add(formPanel3, 34201);
        FormPanel formPanel4 = new FormPanel();
        String pageListLabel = strings[12];
        formPanel4.addLabel(pageListLabel, 33024);
        pageListField = new HistoryTextField(pageListLabel);
        pageListField.setText(strings[37]);
        formPanel4.add(pageListField, 32794);
        formPanel4.finishLayout();
        mainPanel.add(formPanel4, 34203);
        String commentLabel = strings[9];
        mainPanel.addLabel(commentLabel, 33817);
        commentField = new CommentField(this, 10, 10, false, new String[]{""}, commentLabel);
        commentField.setText("");
        mainPanel.add(commentField, 32795);
        mainPanel.addGap(97);
        mainPanel.addButton(strings[6], strings[17],
            515, actionEvent ->
        {
            if(actionEvent.getActionCommand().equals(strings[5]))
            {
                controller.actionPerformed(actionEvent);
            }
            else
            {
                setVisible(false);
            }
        });
        mainPanel.finishLayout();
    }

    public Charset getCharset()
    {
        return ComponentUtil.getSelectedItem(encodingBox).orDefault(null);
    }

    public File getInputFile()
    {
        String inputPath = inputField.getFieldText().trim();
        if(inputPath.isEmpty())
        {
            MessageDialog.showAlert(frame, strings[34]);
            return null;
        }
        return new File(inputPath);
    }

    public FileFilter getFileFilter()
    {
        return selectedFilter;
    }

    public File getDirFile()
    {
        String dirPath = dirField.getFieldText().trim();
        if(dirPath.isEmpty())
        {
            return null;
        }
        return new File(dirPath);
    }
    
    public JFrame getFrame()
    {
        return frame;
    }

    public List<Integer> getPageList()
    {

        String[] parts = pageListField.getText().split(strings[36]);
        List<Integer> pages = new ArrayList<>();
        String[] tokens = parts;
        int i = 0;
        
        for(int partCount = tokens.length; i < partCount; i++)
        {
            String part = tokens[i];
            Integer value;
            if(!part.equals("") && !part.equals(""))
            {
                try
                {
                    value = Integer.parseInt(part);
                }
                catch(NumberFormatException error)
                {
                    value = 0;
                }

                if(value < 1 || value > 100)
                {
                    MessageDialog.showAlert(frame, strings[44] + part + strings[21]);
                    return null;
                }
            }
            else
            {
                value = Integer.MAX_VALUE;
            }

            if(pages.contains(value))
            {
                MessageDialog.showAlert(frame, strings[22] + part + strings[33]);
                return null;
            }

            pages.add(value);
        }

        return pages;
    }
    
    public int getLineCount()
    {
        String lineText = lineCountField.getText();
        int lines;
        try
        {
            lines = Integer.parseInt(lineText);
        }
        catch(NumberFormatException error)
        {
            MessageDialog.showAlert(frame, strings[31] + lineText +
                strings[25]);
            return -1;
        }

        if(lines < 0 || lines > 99)
        {
            MessageDialog.showAlert(frame, strings[39] + lineText +
                strings[4]);
            return -1;
        }

        return lines;
    }

    public File getTempFile()
    {
        String tempPath = tempField.getFieldText().trim();
        if(tempPath.isEmpty())
        {
            return null;
        }
        return new File(tempPath);
    }

    public String getComment()
    {
        String comment = commentField.getText();
        return comment.isEmpty() ? null : comment;
    }

    public File getOutputFile()
    {
        String outputPath = outputField.getFieldText().trim();
        if(outputPath.isEmpty())
        {
            return null;
        }
        return new File(outputPath);
    }

    public int getFontSize()
    {
        String fontSizeText = fontSizeField.getText();

        int fontSize;
        try
        {
            fontSize = Integer.parseInt(fontSizeText);
        }
        catch(NumberFormatException error)
        {
            MessageDialog.showAlert(frame, strings[16] + fontSizeText +
                strings[40]);
            return -1;
        }

        if(fontSize < 8 || fontSize > 24)
        {
            MessageDialog.showAlert(frame, strings[3] + fontSizeText +
                strings[20]);
            return -1;
        }

        return fontSize;
    }

    public boolean isFirstChecked()
    {
        return firstCheckBox.isSelected();
    }

    public boolean isSecondChecked()
    {
        return secondCheckBox.isSelected();
    }

    public void setVisible(boolean visible)
    {
        frame.setVisible(visible);
    }

    public void resetFields()
    {
        lineCountField.commitText();
        fontSizeField.commitText();
        commentField.commitText();
    }

    private static final String[] strings;

    // Decodes the obfuscated string table.
    static
    {
        String[] text = new String[46];
        int pos = 0;
        String raw = "";
        int length = "".length();
        char runLength = '\u0002';
        int runPos = -1;

        outer:
        while(true)
        {
            int shift = 90;
            runPos++;
            String run = raw.substring(runPos, Math.min(runPos + runLength, raw.length()));
            int stage = -1;

            while(true)
            {
                String result = decodeString(shift, decodeChars(run));
                switch(stage)
                {
                    case 0:
                    {
                        text[pos++] = result;
                        if((runPos += runLength) < length)
                        {
                            runLength = raw.charAt(runPos);
                            break;
                        }
                        break outer;
                    }
                    default:
                    {
                        text[pos++] = result;
                        if((runPos += runLength) < length)
                        {
                            runLength = raw.charAt(runPos);
                            continue outer;
                        }
                        // the second block is decoded with another shift
                        raw = "";
                        length = "".length();
                        runLength = '\u0007';
                        runPos = -1;
                        break;
                    }
                }
                shift = 111;
                runPos++;
                run = raw.substring(runPos, Math.min(runPos + runLength, raw.length()));
                stage = 0;
            }
        }

        strings = text;
    }

    private static char[] decodeChars(String text)
    {
        char[] chars = text.toCharArray();

        if(chars.length == 1)
        {
            chars[0] ^= 0x5E;
        }

        return chars;
    }
    
    private static String decodeString(int shift, final char[] array)
    {
        int len = array.length;
        
        for(int j = 0; j < len; j++)
        {
            int key;
            switch(j % 7)
            {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 114;
                    break;
                case 4:
                    key = 55;
                    break;
                case 5:
                    key = 122;
                    break;
                default:
                    key = 94;
                    break;
            }
            array[j] = (char) (array[j] ^ (shift ^ key));
        }

        return new String(array).intern();
    }
}
