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
	private View.OnClickListener firstButtonListener = new FirstButtonClickListener(this);
	private View.OnClickListener secondButtonListener = new SecondButtonClickListener(this);
	private View.OnClickListener thirdButtonListener = new ThirdButtonClickListener(this);
	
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
		// The listener fields are set before this runs, so the buttons below never receive null.
		connection = CommandSender.getInstance(null);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating into this view lets findViewById find the three buttons. The layout must
		// contain all three ids, or the setOnClickListener calls fail.
		inflater.inflate(R.layout.button_view, this);
		//按钮
		ImageButton firstButton = (ImageButton) findViewById(R.id.button_main);
		firstButton.setOnClickListener(firstButtonListener);
		ImageButton secondButton = (ImageButton) findViewById(R.id.rbutton);
		secondButton.setOnClickListener(secondButtonListener);
		ImageButton thirdButton = (ImageButton) findViewById(R.id.button_rv);
		thirdButton.setOnClickListener(thirdButtonListener);
	}
	
}
