package com.ixrovia.Util;

import com.ixrovia.control.FileExplorerView;

public final class PathUtil {
	private PathUtil() {
	}

	/**
	 * Joins with exactly one separator; the same rule as the explorers' own paths.
	 */
	public static String join(String fst, String snd) {
		return FileExplorerView.joinPath(fst, snd);
	}
}
