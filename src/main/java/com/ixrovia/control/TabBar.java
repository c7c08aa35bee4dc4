package com.ixrovia.control;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.TalviVo.main.R;

/**
 * The path bar above the pages: shows the folder of the tab in front.
 */
public class TabBar {
	final Context context;
	final View container;
	private final TextView pathView;

	public TabBar(Context context, View container) {
		this.context = context;
		this.container = container;
		this.pathView = (TextView) container.findViewById(R.id.current_path_view);
	}

	public final void setPath(String path) {
		pathView.setText(path);
	}
}
