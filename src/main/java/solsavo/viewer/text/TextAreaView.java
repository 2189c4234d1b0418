package solsavo.viewer.text;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * A viewer that shows the text of a value (e.g. a string) in a read-only
 * text area.
 */
public class TextAreaView extends ViewerRoot {
   private ViewerTextArea textArea;
   private volatile String text = "";

   public TextAreaView(ViewerCreateData data) {
      super(true);
      }

   @Override
   public void buildGui(JPanel panel) {
      panel.setLayout(new BorderLayout());
      textArea = new ViewerTextArea(this, "");
      textArea.setEditable(false);
      textArea.setText(text);
      panel.add(textArea, BorderLayout.CENTER);
      }

   @Override
   public void updateState(ViewerValueData valueData, ViewerUpdateData updateData,
                           DebugContext context) throws ViewerException {
      Value value = valueData.getValue();
      setText(value == null ? "" : value.toString(context));
      }

   /**
    * Sets the text shown at the next {@link #updateGui()}.
    * @param text the text, null for none
    */
   void setText(String text) {
      this.text = text == null ? "" : text;
      }

   @Override
   public void updateGui() {
      ViewerTextArea area = textArea;
      if (area != null && !area.getText().equals(text)) {
         area.setText(text);
         area.setCaretPosition(0);
         }
      super.updateGui();
      }

   @Override
   public String getViewName() {
      return "Text";
      }
   }
