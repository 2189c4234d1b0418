package unnamed;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.EnumSet;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public final class RegexTestDialog extends SolsaVoDialog {
	private final JTextArea patternArea;
	private final JTextArea inputArea;
	private final JTextArea resultArea;
	private static final String[] STRINGS;

	// decodes the string table in two chunks with different keys
	static {
		final String[] decoded = new String[25];
		int index = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0006';
		int pos = -1;
		outer: while (true) {
			int key = 72;
			pos++;
			String chunk = data.substring(pos, Math.min(pos + chunkLength, data.length()));
			int phase = -1;
			while (true) {
				final String value = decode(key, unmask(chunk));
				switch (phase) {
				case 0:
					decoded[index++] = value;
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
						break;
					}
					break outer;
				default:
					decoded[index++] = value;
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
						continue outer;
					}
					data = "";
					dataLength = "".length();
					chunkLength = '\u000e';
					pos = -1;
					break;
				}
				key = 79;
				pos++;
				chunk = data.substring(pos, Math.min(pos + chunkLength, data.length()));
				phase = 0;
			}
		}
		STRINGS = decoded;
	}

	public RegexTestDialog(Window owner) {
		super(owner, EnumSet.of(Flags.DOUBLE_PACK));
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		String app = AppInfo.getAppName();
		this.setTitle(app==null ? STRINGS[11] : app + STRINGS[21]);
		this.patternArea = new SizedTextArea(4, 40, STRINGS[3]);
		this.inputArea = new SizedTextArea(4, 40, STRINGS[6]);
		this.resultArea = new SizedTextArea(4, 40, STRINGS[14]);
		this.resultArea.setEditable(false);
		String[] s = new String[] {
			STRINGS[1],
			STRINGS[12],
			STRINGS[19]
		};
		JTextArea[] areas = new JTextArea[] { this.patternArea, this.inputArea, this.resultArea };
		
		Container cp = this.getContentPane();
		GridBagLayout gbl = new GridBagLayout();
		cp.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1d;
		JLabel _lb = new JLabel(STRINGS[10]);
		gbl.setConstraints(_lb, gbc);
		cp.add(_lb);
		
		for (int i = 0; i < s.length; i++) {
			gbc.weighty = 0.0001d;
			gbc.insets.bottom = 0;
			JLabel lb = new JLabel(s[i]);
			gbl.setConstraints(lb, gbc);
			cp.add(lb);
			gbc.insets.bottom = 5;
			gbc.insets.top = 0;
			gbc.weighty = 1d;
			JScrollPane sp = new JScrollPane(areas[i]);
			gbl.setConstraints(sp, gbc);
			cp.add(sp);
			gbc.insets.top = 5;
		}
		
		String[] buttons = new String[] { STRINGS[24], STRINGS[5], STRINGS[20] };
		gbc.weighty = 0.0001d;
		gbc.weightx = 0.0001d;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		JButton def = null;
		for (int i = 0; i < buttons.length; i++) {
			if (i == buttons.length - 1) gbc.gridwidth = GridBagConstraints.REMAINDER;
			JButton _b = new JButton(buttons[i]);
			if (i == 0) def = _b;
			gbl.setConstraints(_b, gbc);
			cp.add(_b);
			
			_b.addActionListener(e -> {
				final String command = e.getActionCommand();
				if (command.equals(STRINGS[17])) {
					this.resultArea.setText(this.runMatch(true));
					this.resultArea.setCaretPosition(0);
				} else if (command.equals(STRINGS[18])) {
					this.resultArea.setText(this.runMatch(false));
					this.resultArea.setCaretPosition(0);
				} else if (command.equals(STRINGS[7])) {
					this.dispose();
				}
			});
		}
		this.getRootPane().setDefaultButton(def);
		this.pack();
		this.setLocationRelativeTo(owner);
	}

	private static String formatMatches(MatchResult r) {
		StringBuilder sb = new StringBuilder();
		int cc = r.groupCount();
		if (cc == 0) sb.append(STRINGS[16]);
		for (int i = 1; i <= cc; i++) {
			if (i > 1) sb.append('\n');
			sb.append(STRINGS[8]).append(i).append(STRINGS[13]).append(r.group(i)).append('\"');
		}
		return sb.toString();
	}

	private String runMatch(boolean entire) {
		final StringBuilder sb = new StringBuilder();
		Pattern p;
		try {
			p = Pattern.compile(this.patternArea.getText());
		} catch (PatternSyntaxException e) {
			final String msg = ExceptionMessages.messageOf(e);
			return STRINGS[22] + msg;
		}
		final String input = this.inputArea.getText();
		if (input.isEmpty()) {
			sb.append(STRINGS[23]);
		} else {
			try {
				if (entire) {
					final Matcher m = p.matcher(input);
					sb.append(m.matches() ? formatMatches(m.toMatchResult()) : STRINGS[4]);
				} else {
					final Matcher m = p.matcher(input);
					int i = 0;
					while (m.find()) {
						if (i > 0) sb.append('\n');
						sb.append(STRINGS[0]).append(i + 1).append('\n').append(formatMatches(m.toMatchResult()));
						i++;
					}
					if (i == 0) {
						if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n') sb.append('\n');
						sb.append(STRINGS[9]);
					}
				}
			} catch (StackOverflowError e) {
				if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n') sb.append('\n');
				sb.append(entire ? STRINGS[2] : STRINGS[15]);
			}
		}
		return sb.toString();
	}

	private static char[] unmask(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x45;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 67;
				break;
			case 1:
				mask = 28;
				break;
			case 2:
				mask = 81;
				break;
			case 3:
				mask = 31;
				break;
			case 4:
				mask = 27;
				break;
			case 5:
				mask = 109;
				break;
			default:
				mask = 69;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
