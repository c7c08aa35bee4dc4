/*
 * Drives AndroidMouseView's gesture state from touch events and sends the resulting commands. A
 * touch sequence starts only on ACTION_DOWN. A tap with no gesture becomes a left click, a second
 * finger holds the left button, and moving the tracked finger past a threshold sends relative
 * moves. The state lives in the view's fields, so it carries over from one event to the next.
 */
package com.ixrovia.control;

import android.view.MotionEvent;
import android.view.View;

final class MouseTouchListener implements View.OnTouchListener {

	final AndroidMouseView mouseView;
	MouseTouchListener(AndroidMouseView view) {
		mouseView = view;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		boolean consumed = false;
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		// Outside a sequence, any event other than ACTION_DOWN returns false and stays unconsumed.
		if (mouseView.touchState != 0 || MotionEvent.ACTION_DOWN == action) {
			consumed = true;
			switch (action) {
				case MotionEvent.ACTION_DOWN: {
					mouseView.touchState = 1;
					mouseView.lastX = (int) event.getX();
					mouseView.lastY = (int) event.getY();
					mouseView.pointerId = event.getPointerId(0);
					break;
				}
				case MotionEvent.ACTION_UP: {
					mouseView.touchState = 0;
					// left click if no gesture took place
					if (mouseView.gestureState == 0) {
						mouseView.pressLeftButton();
						mouseView.releaseLeftButton();
					}
					// Releases a button held by a second finger. There is no case for lifting only
					// the second finger, so the hold lasts until the last finger lifts.
					if (mouseView.leftButtonDown) {
						mouseView.releaseLeftButton(); 
					} 
					// reset gesture state
					mouseView.gestureState = 0;
					mouseView.pointerId = -1;
					break;
				}
				
				case MotionEvent.ACTION_POINTER_DOWN: {
					// second finger down: hold the left button
					mouseView.pressLeftButton();
					// If movement has already begun, the state stays 1, but the button is still
					// held while moving.
					if (mouseView.gestureState == 0) {
						mouseView.gestureState = 2;
					}
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					int pc = event.getPointerCount();
					// Only the first two pointers are searched for the tracked id.
					if (pc > 2) {
						pc = 2;
					}
					for (int i = 0; i < pc; i++) {
						if (event.getPointerId(i) == mouseView.pointerId) {
							int ex = (int) event.getX(i);
							int ey = (int) event.getY(i);
							//移动距离超过宽度的1/10才开始移动指针
							if (mouseView.gestureState == 0 && Math
								.sqrt((mouseView.lastX - ex) * (mouseView.lastX - ex)
									+ (mouseView.lastY - ey) * (mouseView.lastY - ey)) > (mouseView.width / 10)) {
								// This event only arms movement: lastX and lastY stay at the
								// touch-down point, so the next move sends the whole distance
								// since touch-down. With a width of 1080 pixels the threshold is
								// 108 pixels.
								mouseView.gestureState = 1;
							}
							else {
								if (1 == mouseView.gestureState || 2 == mouseView.gestureState) {
									// Each delta is scaled by 32768 * sensitivity / width. For
									// example, width 1000, dx 100 and sensitivity 0.5 give 3276800
									// * 0.5 / 1000 = 1638.4, which is sent as 1638. The y delta is
									// also divided by the width.
									String param = "<DHCC_SIMPLE>mouse;move;"
										+ (int) (32768 * (ex - mouseView.lastX) * mouseView.sensitivity / mouseView.width) + ";" 
										+ (int) (32768 * (ey - mouseView.lastY) * mouseView.sensitivity / mouseView.width) + ";1</DHCC_SIMPLE>";
									
									mouseView.connection.send(param);
									mouseView.lastX = ex;
									mouseView.lastY = ey;
								}
							}
						}
					}
					break;
				}
			}
		}

		return consumed;
	}
	// end of class
}
