/*
 * A full-screen light-grey overlay that centres a spinner beside a loading label. initView must
 * run once to build the children; show and hide then only switch visibility, and each further
 * initView call adds another spinner and label pair.
 */
package com.ixrovia.Util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingView extends LinearLayout {
	/**
	 * Read only when initView creates the TextView, so changing it later does not alter a label
	 * that already exists.
	 */
	private String loadingText = "加载中...";

	public LoadingView(Context context) {
		super(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// Adds the spinner and the loading label; the view starts hidden.
	public final void initView() {
		// FILL_PARENT on both axes with CENTER gravity keeps the horizontal spinner-and-label row
		// in the middle of whatever area the parent gives it.
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.setGravity(Gravity.CENTER);
		// Starts as GONE so the overlay takes no layout space until show is called.
		this.setVisibility(GONE);
		this.setBackgroundColor(Color.parseColor("#EEEEEE"));
		this.setOrientation(LinearLayout.HORIZONTAL);
		
		ProgressBar mProgressBar = new ProgressBar(this.getContext());
		LayoutParams progressBarLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		progressBarLayoutParams.gravity = Gravity.CENTER;
		this.addView(mProgressBar, progressBarLayoutParams);

		TextView textView = new TextView(this.getContext());
		textView.setText(loadingText);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textView.setTextColor(Color.parseColor("#cc000000"));
		LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textViewLayoutParams.gravity = Gravity.CENTER;
		this.addView(textView,textViewLayoutParams);
	}

	public final void show() {
		setVisibility(VISIBLE);
	}

	public final void hide() {
		setVisibility(GONE);
	}
}
