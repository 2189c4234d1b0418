package unnamed;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.PluginOptOut;
import solsavo.Tool;
import solsavo.tool.ToolCreateData;

/** Finds plugin tool classes and creates the tools. */
public class ToolLoader {
	private static Class<?>[] constructorTypes;

	private static final Comparator<Tool> menuOrder;

	final OutputSink output;

	private List<Class<?>> toolClasses;

	private List<Tool> tools;

	private Map<String, Tool> toolsById;

	private List<? extends ClassSource> sources;

	private boolean needsReload = true;

	private final ClassIndexListener loaderListener = new ToolLoadListener(this);

	private static final String[] messages;

	// Decodes the message table, then sets up the menu ordering.
	static {
		String[] decoded = new String[13];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int length = ""
				.length();
		char chunkLength = '-';
		int pos = -1;
		outer: while (true) {
			int seed = 86;
			pos++;
			String chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
			int state = -1;
			while (true) {
				String text = decodeString(seed, toDecodeChars(chunk));
				switch (state) {
					case 0:
						decoded[count++] = text;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						messages = decoded;
						menuOrder = Comparator.comparing(Tool::getMenuName).thenComparingInt(Object::hashCode);
						break outer;
					default:
						decoded[count++] = text;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						length = ""
								.length();
						chunkLength = '\u0005';
						pos = -1;
						break;
				}
				seed = 27;
				pos++;
				chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
				state = 0;
			}
		}
	}

	public ToolLoader(OutputSink output, List<? extends ClassSource> sources) {
		this.output = output;
		this.sources = sources;
	} // ()

	public String joinClasspaths() {
		StringBuilder result = new StringBuilder();
		for (Tool tool : getTools()) {
			String classpath = tool.getClasspath();
			if (classpath == null) {
				continue;
			} // if
			if (result.length() > 0) {
				result.append(File.pathSeparator);
			} // if
			result.append(classpath);
		} // for
		return result.toString();
	} // ()

	public List<Tool> getTools() {
		if (needsReload) {
			needsReload = false;
			loadTools(sources);
		} // if
		return new ArrayList<>(tools);
	} // ()

	public void setSources(List<? extends ClassSource> sources) {
		needsReload = true;
		this.sources = sources;
	} // ()

	public Tool getTool(String id) {
		getTools();
		return toolsById.get(id);
	} // ()

	final void addClass(String className, String source, String path, ClassLoader classLoader) {
		String packagePrefix = source == null ? "" : source + '.';
		final Class<?> theClass = ClassLoading.loadClass(classLoader, packagePrefix + className.substring(0, className.length() - /*".class"*/6), null);
		if (theClass != null) {
			toolClasses.add(theClass);
		} // if
	} // ()

	private void loadTools(Iterable<? extends ClassSource> iterable) {
		toolClasses = new ArrayList<>();
		ClassScanner.scan(iterable, loaderListener, messages[9]);
		tools = new ArrayList<>();
		toolsById = new HashMap<>();
		for (final Class<?> theClass : toolClasses) {
			if (constructorTypes == null) {
				constructorTypes = new Class<?>[] { ToolCreateData.class };
			} // if
			final Throwable[] e = new Throwable[1];
			Constructor<?> c;
			try {
				c = ClassLoading.getConstructor(theClass, e, constructorTypes);
			} // try
			catch (final Throwable le) {
				output.print((messages[12] + ReflectionUtils.className(theClass) + messages[5] + le).split(messages[4]));
				continue;
			} // catch
			if (c == null) {
				output.print((messages[0] + ReflectionUtils.className(theClass) + messages[1] + e[0]).split(messages[7]));
				continue;
			} // if
			final ToolDataHandler dataHandler = new ToolDataHandler();
			final Object toolObj = ClassLoading.newInstance(c, e, dataHandler);
			if (toolObj == null) {
				if (e[0] instanceof InvocationTargetException) {
					final Throwable e2 = ((InvocationTargetException)e[0]).getTargetException();
					if (e2 instanceof PluginOptOut) {
						continue;
					} // if
					StringWriter sWriter = new StringWriter();
					PrintWriter writer = new PrintWriter(sWriter);
					e2.printStackTrace(writer);
					output.print((messages[10] + ReflectionUtils.className(theClass) + messages[11] + sWriter).split(messages[7]));
				} // if
				else {
					output.print((messages[2] + ReflectionUtils.className(theClass) + messages[6] + e[0]).split(messages[7]));
				} // else
			} // if
			else if (toolObj instanceof Tool) {
				final Tool tool = (Tool)toolObj;
				tools.add(tool);
				toolsById.put(tool.getDataId(), tool);
			} // else if
			else {
				output.print(new String[] { messages[3] + ReflectionUtils.className(theClass) + messages[8] });
			} // else
		} // for
		tools.sort(menuOrder);
	} // ()

	private static char[] toDecodeChars(String string) {
		char[] charArray = string.toCharArray();
		if (charArray.length == 1) {
			charArray[0] = (char)(charArray[0] ^ 0x75);
		}
		return charArray;
	}

	private static String decodeString(int seed, char[] array) {
		int length = array.length;
		char[] array2 = array;
		int n = seed;
		for (int i = 0; i < length; ++i) {
			int key;
			switch (i % 7) {
				case 0:
					key = 121;
					break;
				case 1:
					key = 76;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 28;
					break;
				case 4:
					key = 57;
					break;
				case 5:
					key = 100;
					break;
				default:
					key = 117;
					break;
			}
			array2[i] = (char)(array2[i] ^ (n ^ key));
		}
		return new String(array2).intern();
	}
}
