package com.ixrovia.control;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Menu item 2: opens the selected file on the phone with whatever app views its type.
 */
final class LocalOpenListener implements View.OnClickListener {
	final LocalFileExplorer explorer;

	LocalOpenListener(LocalFileExplorer explorer) {
		this.explorer = explorer;
	}

	@Override
	public final void onClick(View view) {
		File file = new File(explorer.getItemPath(explorer.selectedIndex));
		String name = file.getName();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		try {
			explorer.appContext.startActivity(intent);
		} catch (RuntimeException e) {
			// No app views the type, or (Android 7 and later) a file: Uri may not leave the app.
			e.printStackTrace();
		}
	}
}
