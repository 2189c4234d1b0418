package solsavo.viewer.presentation;

import java.util.List;

import solsavo.viewer.IndexItem;

/**
 * Holds element data together with positions, a size and the
 * related indexes.
 * 
 * This class has no specialized logic or methods for accessing
 * its fields.
 */
class ElementIndexState {
	BasicPresentationListView.ElementData[] elements;
	int startIndex;
	int endIndex;
	int size;
	List<IndexItem> indexes;
}
