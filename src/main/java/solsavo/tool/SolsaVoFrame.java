package solsavo.tool;

import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import solsavo.GIconData;

import unnamed.ActionFactory;
import unnamed.ActionItem;
import unnamed.BaseFrame;
import unnamed.ComponentType;
import unnamed.FrameModel;
import unnamed.IconCache;
import unnamed.ReflectionUtils;
import unnamed.WindowModel;

/**
 * A frame with keyboard commands.
 * <p>
 * The adaptations are:
 * <ul>
 * <li>A W key stroke hides the frame.
 * <li>F11 sends the frame to the back.
 * </ul>
 */
public class SolsaVoFrame extends BaseFrame {

    private final JLabel messageLabel;

    private final String frameName;

    private static VisibilityHandler visibilityHandler;

    private final transient WindowModel infoHandler;

    private final ActionItem aatCheckBox;

    private boolean aat;

    /**
     * Creates a frame.
     * @param frameName a name for the frame.
     * @param iconData the icon data for the frame, or <code>null</code> for
     * the default icon.
     * @param g the graphics configuration for this frame.
     */
    public SolsaVoFrame(String frameName, GIconData iconData,
            GraphicsConfiguration g)
    {
        super(g, null, iconData);

        this.frameName = frameName;
        this.infoHandler = new FrameModel(this, "" + this.frameName + "",
                iconData);

        if (iconData != null) {
            IconCache.setWindowIcons(this, iconData);
        }
        else {
            IconCache.setWindowIcons(this, ComponentType.DEFAULT_ICON);
        }

        JPanel southPanel=new JPanel(false);
        southPanel.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        this.messageLabel = new JLabel(" ");
        aatCheckBox = ActionFactory.createAlwaysOnTopItem(messageLabel);
        aatCheckBox.addActionListener(
                e -> setAat(aatCheckBox.isSelected()));
        southPanel.add(aatCheckBox);
        southPanel.add(messageLabel);
        getContentPane().add(southPanel, stringTable[4]);

        // W hides the frame
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                ReflectionUtils.keyStroke(KeyEvent.VK_W), stringTable[1]);

        getRootPane().getActionMap().put(stringTable[2], 
                                         new HideFrameAction(this) );

        // F11 sends the frame to the back
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), stringTable[3]);

        getRootPane().getActionMap().put(stringTable[0], 
                                         new ToBackAction(this) );

    }


    /**
     * Sets a handler that is notified whenever a frame becomes visible or
     * hidden.
     * @param handler the handler, or <code>null</code> for none.
     */
    public static void setVisibilityHandler(VisibilityHandler handler) {
        SolsaVoFrame.visibilityHandler = handler;
    }


    public void setAat(boolean alwaysOnTop) {
        if (aat == alwaysOnTop) {
            return;
        }
        aat = alwaysOnTop;
        applyAat(alwaysOnTop);

        // keep menu item in sync with state if setAat() called from
        // outside menu
        if (aatCheckBox.isSelected() != alwaysOnTop) {
            aatCheckBox.setSelected(alwaysOnTop);
        }
    }


    /**
     * Sets the message that appears at the bottom of the frame.
     * @param message the string to display.
     */
    public void setMessageText(String message) {
        messageLabel.setText(message);
    }


    public void setTmpAat(boolean alwaysOnTop) {
        if (alwaysOnTop && !aat) {
            applyAat(true); // set temporary always-on-top
        }
        else if (!alwaysOnTop) {
            applyAat(aat); // return to the normal always-on-top state
        }
    }


    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);

        if (visibilityHandler == null) {
            return;
        }

        visibilityHandler.visibilityChanged(b, "" + frameName + "",
                this, infoHandler);
    }


    /**
     * Converts an encoded string to characters, flipping a lone character.
     * @param s an encoded string.
     * @return the characters.
     */
    private static char[] xorChars(String s)
    {
        char[] ca = s.toCharArray();
        if (ca.length == 1) {
            ca[0] ^= 0xA;
        }
        return ca;
    }


    /**
     * Decodes an encoded string.
     * @param seed seed value.
     * @param s the encoded characters.
     * @return the decoded string.
     */
    private static String decodeString(int seed, char[] s)
    {
        int modulus = 7;

        int r = s.length;
        for (int i = 0; r > i; i++) {
            int modulusValue = i % modulus;
            int xorByte;
            switch (modulusValue) {
                case 0:
                    xorByte = 28;
                    break;
                case 1:
                    xorByte = 109;
                    break;
                case 2:
                    xorByte = 46;
                    break;
                case 3:
                    xorByte = 67;
                    break;
                case 4:
                    xorByte = 62;
                    break;
                case 5:
                    xorByte = 123;
                    break;
                default:
                    xorByte = 10;
            }
            s[i] ^= seed ^ xorByte;
        }

        return new String(s).intern();
    }


    /**
     * The class that handles notification of SolsaVoFrame visibility.
     */
    public interface VisibilityHandler {
        /**
         * This method is called whenever a SolsaVoFrame is made visible or
         * hidden.
         * @param visible <code>true</code> if the frame is visible.
         * @param storeKey the key for the frame.
         * @param frame the SolsaVoFrame.
         * @param model a model of the frame.
         */
        void visibilityChanged(boolean visible, String storeKey,
                SolsaVoFrame frame, WindowModel model);
    }

    private static final String[] stringTable;

    // decodes the string table from length-prefixed chunks of two encoded strings
    static {
        String[] table = new String[5];
        int count = 0;
        String enc = "";
        int encLength = "".length();
        char chunkLength = '\u0006';
        int pos = -1;
        outer:
        while (true) {
            int seed = 84;
            pos++;
            String chunk = enc.substring(pos, Math.min(pos + chunkLength, enc.length()));
            int phase = -1;
            while (true) {
                String decoded = decodeString(seed, xorChars(chunk));
                if (phase == 0) {
                    table[count++] = decoded;
                    if ((pos += chunkLength) >= encLength) {
                        stringTable = table;
                        break outer;
                    }
                    chunkLength = enc.charAt(pos);
                }
                else {
                    table[count++] = decoded;
                    if ((pos += chunkLength) < encLength) {
                        chunkLength = enc.charAt(pos);
                        continue outer;
                    }
                    enc = "";
                    encLength = "".length();
                    chunkLength = '\u0006';
                    pos = -1;
                }
                seed = 6;
                pos++;
                chunk = enc.substring(pos, Math.min(pos + chunkLength, enc.length()));
                phase = 0;
            }
        }
    }

}
