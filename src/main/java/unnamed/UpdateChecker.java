package unnamed;

import java.awt.AWTEvent;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EnumSet;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;

import solsavo.Colors;
import solsavo.tool.SolsaVoDialog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Periodically fetches an announcement from a server and shows it to the user.
 */
public final class UpdateChecker {
    private static final int timerDelayMillis = 5000;
    private static final long hourMillis = 1 *60 *60 *1000;
    private static final long dayMillis = 1 *24*60*60 *1000;
    private static final long yearMillis = 1 *365 * dayMillis;
    private static final int readTimeoutMillis = 10000;
    private static final int connectTimeoutMillis = 5000;
    private static final int failureThreshold = 5;
    private static final int maxRetries = 10;
    
    private static long lastCheck = -1; // Time of last check
    
    private static int failureCount; // Counted up once a day, reset after a successful check.
    
    private static long nextAllowedTime; // No check is made before this time
    
    private static boolean forceCheck = true;
    
    private static int retryCount = 0;
    
    private static long retryAfter = 0;
    
    private static final String[] strings;
    
    /**
     * If it's been enough time since the last check, counts it, and once enough
     * have been counted contacts the server.
     */
    public static void maybeCheck() {
        boolean force = forceCheck;
        forceCheck = false;
        
        long now = System.currentTimeMillis();
        
        if (now < nextAllowedTime) return;
        
        if ((force && lastCheck == -1 || now - lastCheck > dayMillis) ) {
            lastCheck = now;
            
            failureCount++;
            
            if (failureCount > failureThreshold) {
                checkRemoteVersion();
            }
        }
    }
    
    /**
     * Contacts the remote server to get the announcement, then, once the user
     * has been idle for a moment, displays it with a details button for
     * additional details. 
     */
    public static void checkRemoteVersion() {
        long now = System.currentTimeMillis();
        
        if (retryCount >= maxRetries) {
            if (now > retryAfter) {
                retryCount = 0;
            } else {
                return;
            }
        }

        
        String result = AnnouncementFetcher.fetch(
                strings[13], strings[6], strings[16],
                connectTimeoutMillis, null, 0, readTimeoutMillis);
        
        if (result == null) {
            // Couldn't get info from the server. Retry in an hour or so.
            retryCount++;
            retryAfter = now + hourMillis;
            return;
        }
        
        String errorMessage[] = new String[1];
        Node node = XmlHelper.parseString(result, errorMessage);
        
        if (node == null) {
            // Retry tomorrow.
            retryAfter = now + dayMillis;
            return;
        }
        
        Document doc = (Document)node;
        
        Element rootElement;
        String message;
        String details;
        String expiredMessage;
        int interval;
        
        try {
            rootElement = XmlHelper.getRootElement(doc,
                    strings[7]);
            
            interval = XmlHelper.getInteger(rootElement, strings[3]);
            message = XmlHelper.getString(rootElement, strings[8]);
            details = XmlHelper.getString(rootElement, strings[10]);
            expiredMessage = XmlHelper.getString(rootElement, strings[4]);
            
        } catch (ParseException ex) {
            // Retry tomorrow
            retryAfter = now + dayMillis;
            return;
        }
        
        // It's all good
        failureCount = 0;
        
        nextAllowedTime = now + interval * dayMillis;
        
        Timer timer = new Timer(timerDelayMillis, null);
        timer.setRepeats(false);
        
        // Any input other than a mouse move delays the dialog.
        final AWTEventListener listener = event -> {
            if (event.getID() == MouseEvent.MOUSE_MOVED) {
                return;
            }
            timer.restart();
        };
        
        ComponentUtil.addAWTEventListener(listener,
                AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
        
        timer.addActionListener(event -> {
            ComponentUtil.removeAWTEventListener(listener);
            
            showUpdateDialog(message, details, expiredMessage, interval);
        });
        
        timer.start();
    }
    
    private static void showUpdateDialog(String message, String details, String expiredMessage, int interval) {
        AppContext appContext = AppContext.getInstance();
        
        final SolsaVoDialog dialog = new SolsaVoDialog(appContext,
                EnumSet.of(SolsaVoDialog.Flags.DOUBLE_PACK));
        dialog.setDefaultCloseOperation(2);
        dialog.setAlwaysOnTop(true);
        dialog.setTitle(strings[11]);

        final FormPanel panel = new FormPanel();
        dialog.getContentPane().add(panel);

        panel.add(new TextLabel(message), 543);
        
        final JPanel detailsPanel = new TextLabel(details);
        detailsPanel.setVisible(false);
        
        panel.add(detailsPanel, 543);

        final JButton detailsButton = new JButton(strings[9]);
        detailsButton.setMargin(new Insets(0,0,0,0));
        detailsButton.setContentAreaFilled(false);
        detailsButton.setBorderPainted(false);
        detailsButton.setBorder(null);
        detailsButton.setOpaque(false);
        detailsButton.addActionListener(event -> {
            detailsPanel.setVisible(true);
            detailsButton.setVisible(false);
            dialog.pack();
        });
        detailsButton.addMouseListener(new HoverUnderlineListener(
                detailsButton));
        detailsButton.setForeground(ColorScheme3.getInstance().getColor(Colors.BG_BLUE));
        panel.add(detailsButton, 32793);

        final int intervalDays = interval;
        int months = intervalDays / 30;

        String time;
        if (months > 2) {
            time = months + strings[19];
        } else {
            int weeks = intervalDays / 7;
            if (weeks > 2) {
                time = weeks + strings[17];
            } else {
                time = intervalDays + strings[12];
            }
        }
        
        String expiredMessageText = expiredMessage.replaceAll(strings[21], time);
        
        panel.add(new TextLabel(expiredMessageText), 543);

        final ActionListener copyListener;
        copyListener = event -> {
            Clipboard clip = dialog.getToolkit().getSystemClipboard();
            StringSelection selection = new StringSelection(message + strings[14]
                    + details + strings[5]
                    + expiredMessage);
            ClipboardUtils.setContentsSafely(clip, selection, selection,
                    true, dialog);
        };

        panel.addButton(strings[1], strings[15], 515,
                buttonEvent -> {
                    JButton button = (JButton)(buttonEvent.getSource());
                    if (button.getText().startsWith(strings[22])) {
                        String documentName = strings[18];
                        FileOpener.open(documentName, AppContext
                                .getInstance());
                    }
                    dialog.setVisible(false);
                });
        
        panel.finishLayout();

        KeyBindingAction.bindKey(dialog.getRootPane().getInputMap(
                JComponent.WHEN_IN_FOCUSED_WINDOW),
                KeyEvent.VK_C, ComponentUtil.MENU_SHORTCUT_MASK,
                dialog.getRootPane().getActionMap(), strings[20],
                copyListener);

        dialog.validate();

        dialog.pack();

        dialog.setLocationRelativeTo(appContext);

        dialog.setVisible(true);
    }

    public static String describeState() {
        return failureCount + strings[0] + lastCheck + strings[2]
                + nextAllowedTime + "\n";
    }

    public static void loadState(String contents) {
        int length = contents.length();
        for (int i = 0; i < length; i++) {
            char chAt0 = contents.charAt(i);
            if (chAt0 == 'a' || chAt0 == 'd' || chAt0 == 'c') {
                IntParseResult result = IntParser.parseInt(contents, i+1);
                if (result.isError()) {
                    break;
                }
                i = result.getEnd();
                if (chAt0 == 'a') {
                    failureCount = result.getIntValue();
                } else if (chAt0 == 'c'){
                    lastCheck = result.getLongValue();
                } else {
                    nextAllowedTime = result.getLongValue();
                }
            }
            if (i >= length) {
                break;
            }
            i = contents.indexOf('\n', i);
            if (i == -1) {
                break;
            }
        }
    }

    // Decodes the string table.
    static {
        String[] decoded = new String[23];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        outer: while (true) {
            int key = 105;
            pos++;
            String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
            int stage = -1;
            while (true) {
                String value = decodeChunk(key, toKeyedChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\f';
                        pos = -1;
                        break;
                }
                key = 11;
                pos++;
                chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
                stage = 0;
            }
        }
    }

    private static char[] toKeyedChars(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xe;
        }
        return chars;
    }

    private static String decodeChunk(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 29;
                    break;
                case 4:
                    mask = 53;
                    break;
                case 5:
                    mask = 33;
                    break;
                default:
                    mask = 14;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
