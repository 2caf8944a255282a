package java.awt;

import java.io.Serializable;

/**
 * One image of a MediaTracker: a node of the tracker's doubly linked list, in insertion order.
 */
class MediaEntry implements Serializable {
	static final long serialVersionUID = 1L;

	MediaEntry next;
	MediaEntry previous;
	Image image;
	int id;
	// the scaled size the image was added with, -1 when not given
	int width;
	int height;

MediaEntry(Image image, int id) {
	// Without a given size, the entry tracks the image at its own size.
	this(image, id, -1, -1);
}

MediaEntry(Image image, int id, int w, int h) {
	this.image = image;
	this.id = id;
	this.width = w;
	this.height = h;
}

/**
 * The MediaTracker status of the image. It does not start loading: MediaTracker.startLoading does
 * that (through BBImage.getSWTImage) when a caller asks for it, so checkAll() and statusAll(false)
 * only look.
 */
int getStatus() {
	if (image instanceof BBImage) {
		int status = ((BBImage) image).imageCompletionStatus;
		// The initial ImageObserver.WIDTH (not a tracker status) means production has not
		// finished yet.
		if ((status & (MediaTracker.COMPLETE | MediaTracker.ABORTED | MediaTracker.ERRORED)) == 0)
			return MediaTracker.LOADING;
		// Once any final bit is set, the stored value is returned as it is, combined bits
		// included.
		return status;
	}
	// Any other image has no loading state this toolkit knows of, so it counts as loaded.
	return MediaTracker.COMPLETE;
}
}
