/*
 * Composite strip that inflates the button_view layout into itself and gives each of its three
 * image buttons its own click listener. The listeners are built from this view during field
 * initialization, so they exist before initView attaches them. initView fetches the shared
 * CommandSender into the package-visible connection field first.
 */
package com.ixrovia.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.TalviVo.main.CommandSender;
import app.TalviVo.main.R;

public class AndroidStandardButtonView extends LinearLayout {
	private View.OnClickListener backButtonListener = new BackButtonListener(this);
	private View.OnClickListener homeButtonListener = new HomeButtonListener(this);
	private View.OnClickListener menuButtonListener = new MenuButtonListener(this);
	
	CommandSender connection;

	public AndroidStandardButtonView(Context context) { //构造函数
		super(context);
		initView(context);
	}

	public AndroidStandardButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AndroidStandardButtonView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 初始化视图,绑定监听器
	 */
	private void initView(Context context) { //初始化视图--3个按钮
		connection = CommandSender.getInstance(null);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root adds the layout's children to it, so the findViewById
		// calls below can find them. All three ids must be present in that layout for the casts
		// and listener calls to succeed.
		inflater.inflate(R.layout.button_view, this);
		//按钮
		ImageButton backButton = (ImageButton) findViewById(R.id.button_main);
		backButton.setOnClickListener(backButtonListener);
		ImageButton homeButton = (ImageButton) findViewById(R.id.rbutton);
		homeButton.setOnClickListener(homeButtonListener);
		ImageButton menuButton = (ImageButton) findViewById(R.id.button_rv);
		menuButton.setOnClickListener(menuButtonListener);
	}
	
}
