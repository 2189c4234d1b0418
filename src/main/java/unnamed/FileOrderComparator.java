package unnamed;

import java.util.Comparator;
import java.util.Map;

// Orders FileItem2s based on a name-index map, falling back to nullable-safe name comparison.
class FileOrderComparator implements Comparator<FileItem2> {
	
	private final Map<String, Integer> order;

	FileOrderComparator(Map<String, Integer> order) {
		this.order = order;
	}

	public int compare(FileItem2 o1, FileItem2 o2) {
		Integer i1 = order.get(o1.getName());
		Integer i2 = order.get(o2.getName());
		
		if (i1 == null || i2 == null)
			return StringUtil2.compare(o1.getName(), o2.getName());
		
		return i1.compareTo(i2);
	}
}
