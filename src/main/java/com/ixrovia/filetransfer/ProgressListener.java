package com.ixrovia.filetransfer;

/**
 * Progress of a push or a pull: (0, 0..100) is progress (100 is success), (-1, 0) failure or
 * timeout, (-2, 0) the other side is busy.
 */
public interface ProgressListener {
	void onProgress(int error, int percent);
}
