/*
 * Window callback that disposes the owning ValueDialog's dialog on close and does nothing on
 * accept.
 */
package unnamed;

class DialogCallback implements WindowCallbacks {
	final ValueDialog owner;

    DialogCallback(ValueDialog owner) {
		this.owner = owner;
	}

    @Override
    public void close() {
		this.owner.dialog.dispose();
	}

    @Override
    public void onAccept() {
    	/* empty */
    }
}
