package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Stores suggestions per key: built-in defaults, recently added suggestions
 * and user added suggestions.
 */
public class SuggestionHistory implements Layout {
	// built-in suggestions per key
	private static final Map<String, List<String>> defaultSuggestions;
	
	// groups of a key followed by its default suggestions
	private static final String[][] defaultGroups;
	
	// recently added suggestions per key
	private final Map<String, List<String>> recentSuggestions = new HashMap<>();
	
	// user defined suggestions
	private final Map<String, List<String>> userSuggestions = new HashMap<>();
	
	// insertion order of recent keys, used to bound recentSuggestions
	private final Queue<String> recentQueue = new LinkedList<>();
	
	private static final String[] words;
	
	
	static {
		final String[] parts = new String[20];
		int c = 0;
		String s = "";
		for (int i = 0, l = s.length(), n = 3; ; n = s.charAt(i++)) {
			parts[c++] = decodeWord(65, toScrambledChars(s.substring(i, Math.min(i + n, s.length()))));
			if ((i += n) >= l) break;
		}
		s = "";
		for (int i = 0, l = s.length(), n = 2; ; n = s.charAt(i++)) {
			parts[c++] = decodeWord(27, toScrambledChars(s.substring(i, Math.min(i + n, s.length()))));
			if ((i += n) >= l) break;
		}
		words = parts;
		
		// the first entry of each group is the key, the rest are its defaults
		defaultGroups = new String[][]{
			{ words[10], words[18] },
			{ words[8], words[14], words[5] },
			{ words[11], words[4], words[1] },
			{ words[13], "" },
			{ words[6], words[9] },
			{ words[17], words[2]},
			{ words[7], words[15]},
			{ words[0], "" },
			{ words[12], "" },
			{ words[3], "" }
		};
		
		defaultSuggestions = new HashMap<>();
		for (String[] child : defaultGroups) {
			List<String> values = new ArrayList<>(Arrays.asList(child).subList(1, child.length));
			defaultSuggestions.put(child[0], values);
		}	
	}
	
	
	/**
	 * Clears any user entered suggestions 
	 */
	public synchronized void clear() {
		userSuggestions.clear();
	}
	
	
	@Override
	public synchronized List<String> suggest(String key) {
		return collectSuggestions(key);
	}
	
	
	/**
	 * Removes a user suggestion registered for a given key. Recent
	 * suggestions are not removed.
	 * 
	 * @param key the key for which the suggestion is registered
	 * @param s the suggestion to remove
	 */
	public synchronized void removeUserSuggestion(String key, String s) {
		List<String> suggs = userSuggestions.get(key);
		if (suggs == null) {
			return;
		}
		suggs.remove(s);
	}
	
	
	/**
	 * Adds a suggestion to the collection of recently entered suggestions
	 * 
	 * @param key the key for the suggestion to add
	 * @param suggestion the suggestion to add
	 */
	public synchronized void addRecentSuggestion(String key, String suggestion) {
		addToHistory(recentSuggestions, recentQueue, key, suggestion);
	}
	
	
	/**
	 * Adds a suggestion to the collection of user entered suggestions
	 * 
	 * @param key the key for the suggestion to add
	 * @param suggestion the suggestion to add
	 */
	public synchronized void addUserSuggestion(String key, String suggestion) {
		addToHistory(userSuggestions, null, key, suggestion);
	}


	private static List<String> defaultsFor(String key) {
		List<String> list = new ArrayList<>();
		List<String> dsugg = defaultSuggestions.get(key);
		if (dsugg != null)
			list.addAll(dsugg);
		
		// add the last suggestion
		if (dsugg == null || key.indexOf('.') >= 0) {
			if (!list.contains(words[19]))
				list.add(words[16]);
		}
		return list;
	}
	
	
	private List<String> collectSuggestions(String key) {
		// defaults first, then recent suggestions, then user suggestions
		List<String> list = defaultsFor(key);
		
		final int MAX_RECENT = 10; // fixed max size
		List<String> rsugg = recentSuggestions.get(key);
		if (rsugg != null) {
			for (int i=0; i < rsugg.size() && list.size() < MAX_RECENT; i++) {
				String s = rsugg.get(i);
				if (!list.contains(s)) {
					list.add(s);
				}
			}
		}
		
		final int MAX_USER = 25; // fixed max size
		List<String> usugg = userSuggestions.get(key);
		if (usugg != null) {
			for (int i=0; i < usugg.size() && list.size() < MAX_USER; i++) {
				String s = usugg.get(i);
				if (!list.contains(s)) {
					list.add(s);
				}
			}
		}
		return list;
	}
	
	
	private static <T> void addToHistory(Map<? super T, List<String>> sugg, Queue<T> queue, T key, String value) {
		final int MAX_KEYS    = 25;
		final int MAX_ENTRIES = 10;
		if (queue != null && queue.size() > MAX_KEYS) {
			sugg.remove(queue.remove());
		}
		List<String> suggestions = sugg.get(key);
		if (suggestions == null) {
			// add a completely new suggestion
			suggestions = new ArrayList<>();
			suggestions.add(value);
			sugg.put(key, suggestions);
			if (queue != null)
				queue.add(key);
		}
		else {
			// move the value to the front of the suggestions list
			suggestions.remove(value);
			suggestions.add(0, value);
			if (suggestions.size() > MAX_ENTRIES) {
				suggestions.remove(suggestions.size()-1);
			}
		}
	}


	private static char[] toScrambledChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) c[0] ^= 0x52;
		return c;
	}

	private static String decodeWord(int k, char[] chars) {
		for (int h=chars.length, j=0; h > j; j++) 
			chars[j] ^= k ^ ((j%7)==0 ? 53 : (j%7)==1 ? 3 : (j%7)==2 ? 50 : (j%7)==3 ? 25 
			: (j%7)== 4 ? 29 : (j%7)==5 ? 48 : 82);
		return new String(chars).intern();
	}
}
