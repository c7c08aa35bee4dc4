/*
 * Turns touches on a rounded pad into mouse commands sent through the shared CommandSender.
 * MouseTouchListener reads and updates the package-visible fields here: the last point, the
 * tracked pointer, the gesture and touch state, and the button flag. It also calls
 * pressLeftButton, releaseLeftButton and the connection directly. Sensitivity starts from
 * MouseSettings and is kept in step by a listener that is registered on construction and removed
 * when the view leaves its window. The width measured in onDraw scales both the move threshold and
 * each move distance.
 */
package com.ixrovia.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import dh.TalviVo.android.MouseSettings;
import dh.TalviVo.android.MouseSettingsListener;
import app.TalviVo.main.CommonPadView;
import app.TalviVo.main.CommandSender;

public class AndroidMouseView extends CommonPadView {
	private boolean initialized = false;
	private int height;
	private View.OnTouchListener touchListener = new MouseTouchListener(this);
	
	CommandSender connection;	//发命令的connection，相当于命令通道
	/**
	 * Scale factor applied to each move that is sent; it is 0.5 until setSensitivity runs in
	 * initView.
	 */
	double sensitivity = 0.5;
	/**
	 * Set on every onDraw, so it holds the last drawn width; the touch listener divides by it.
	 */
	int width;
	int lastX;			//前一个点
	int lastY;			
	/**
	 * 0 无手势，1 移动指针，2 第二个手指按下（左键按住）
	 */
	int gestureState = 0;
	int touchState = 0;
	int pointerId = -1;
	
	boolean leftButtonDown = false;
	
	public AndroidMouseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView();
	}

	public AndroidMouseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}

	public AndroidMouseView(Context context) {
		super(context);
		this.initView();
	}
	
	/**
	 * Maps a setting to a factor and then halves it. From 50 upward the factor rises linearly: 50
	 * gives 1, halved to 0.5, and 100 gives 1 + 3*50/50.0 = 4, halved to 2. From 0 to 49 it is (15
	 * + sens)/65.0, so 0 gives about 0.23, halved to about 0.115. A negative setting falls back to
	 * 1, halved to 0.5.
	 */
	private void setSensitivity(int sens) {
		if (sens >= 50) {
			sensitivity = 1 + 3*(sens - 50)/50.0;
		} 
		else if (sens >= 0) {
			sensitivity = (15 + sens)/65.0;
		}
		else {
			sensitivity = 1;
		}
		sensitivity /= 2;
	}
	
	/**
	 * 供设置监听器更新灵敏度
	 */
	static void updateSensitivity(AndroidMouseView view, int sens) {
		view.setSensitivity(sens);
	}
	
	/**
	 * 发送鼠标左键按下命令
	 */
	final void pressLeftButton() {
		// Sent unconditionally, so each call issues another press even while the button is already
		// down.
		connection.send("<DHCC_SIMPLE>lbutton;PRESSDOWN;0;0;</DHCC_SIMPLE>");
		leftButtonDown = true;
	}
	
	/**
	 * 通过发送命令设置鼠标样式
	 */
	final void sendShapeCommand(int shape) {
		connection.send("<DHCC_SIMPLE>MouseShape;cmd;" + shape + ";0;</DHCC_SIMPLE>");
	}
	
	final void releaseLeftButton() {
		// Sends a release only when a press is on record, so repeated calls send at most one
		// release.
		if (leftButtonDown) {
			connection.send("<DHCC_SIMPLE>lbutton;PRESSUP;0;0;</DHCC_SIMPLE>");
			leftButtonDown = false;
		}
	}
	
	/**
	 * 初始化视图，连接相关的命令发送类，绑定触摸监听器
	 */
	private void initView() {
		setOnTouchListener(touchListener);
		connection = CommandSender.getInstance(null);
		MouseSettings.getInstance().addListener(statusListener);
		setSensitivity(MouseSettings.getInstance().getSensitivity());
		// The current shape is sent as soon as the view is constructed.
		sendShapeCommand(MouseSettings.getInstance().getMouseShape());
	}
	
	/**
	 * The screen is gone: its pad no longer follows the settings.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		MouseSettings.getInstance().removeListener(statusListener);
	}

	/**
	 * 绘制视图
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = this.getWidth();
		height = this.getHeight();
		if (!initialized) {
			initialized = true;
		}
		// Inset and corner radius both come from the height: a view 640 pixels tall gives dr 20
		// and a rect from (20, 5) to (width - 20, 630) with 20-pixel corners.
		int dr = height/32;
		RectF drawRect = new RectF(dr, dr/4, width - dr, height - dr/2);
		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStrokeWidth(dr/2 + 1);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.LTGRAY);
		canvas.drawRoundRect(drawRect, dr, dr, textPaint);
	}

	
	/**
	 * Built during field initialization, which runs after the super constructor and before
	 * initView registers this listener; onDetachedFromWindow removes the same instance.
	 */
	private MouseSettingsListener statusListener = new MouseSettingsObserver(this);
	// end of class
}
