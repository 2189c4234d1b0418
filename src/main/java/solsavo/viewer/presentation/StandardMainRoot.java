package solsavo.viewer.presentation;

/**
 * The main panel of a presentation viewer shown on its own.
 */
class StandardMainRoot extends PresentationView<?>.MainRoot {
	StandardMainRoot(PresentationView<?> view) {
		view.super();
	}
}
