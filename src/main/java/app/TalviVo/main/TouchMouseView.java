/*
 * Turns touches into text commands for a remote mouse. updatePointers receives the current
 * pointers and compares their count with the previous count. From that it dispatches touchpad
 * press and move to handlePointer, two-finger wheel steps to updateTwoFingerScroll, a two-finger
 * tap to clickRightButton, and releases to sendTouchRelease. setButtonPressed sends left and right
 * button presses and redraws the two buttons. Coordinates are sent as 32768 times scale over the
 * shorter view side. onDraw lays out the areas and attaches the touch listener, and
 * setCommandSender must be called before touches arrive because every send path uses
 * commandSender.
 */
package app.TalviVo.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class TouchMouseView extends CommonPadView {
	public TouchMouseView(Context context) {
		super(context);
		initViews(context);
	}

	public TouchMouseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TouchMouseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	/**
	 * Used both to fill the rectangles and to draw the labels, so onDraw resets its style and
	 * color before each use.
	 */
	public TextPaint textPaint;
	public int normalColor;
	public int pressedColor;
	boolean initialized = false;
	RectF leftRect;
	RectF rightRect;
	RectF bottomRect;
	int cornerRadius;
	int viewWidth;
	int viewHeight;
	int minSide;
	CommandSender commandSender;
	/**
	 * Pointer id that holds the touchpad press, or -1 while nothing is pressed.
	 */
	int touchId = -1;
	boolean leftPressed;
	boolean rightPressed;
	String leftLabel;
	String rightLabel;
	int leftLabelY;
	int rightLabelY;
	int leftLabelX;
	int rightLabelX;
	/**
	 * Last touchpad position sent. While firstMovePending is set it stays at the press-down point.
	 */
	int lastX;
	int lastY;
	/**
	 * Attached only in onDraw, so touches are not handled before the first draw.
	 */
	private View.OnTouchListener touchListener = new TouchListener(this);
	public final void setScale(float scale) {
		this.scale = scale;
	}
	float scale = 1.0F;

	/**
	 * Set on press-down. Moves within 10 px of the press point are dropped until the first move
	 * that reaches 10 px.
	 */
	private boolean firstMovePending = false;
	/**
	 * 按键的外观
	 */
	private int layoutMode = 0;
	/**
	 * 按键外观的定义
	 * @param layout      =0 
	 *     [ left ][ right ]
	 *     [  touch area   ]
	 * 
	 * @param layout  = 1
	 *     [  touch area   ]
	 *     [ left ][ right ]
	 * */
	public final void setLayoutMode(int layout){
		layoutMode = layout;
		// Clearing initialized makes the next onDraw rebuild the rectangles for the new layout.
		initialized = false;
		this.invalidate();
	}

	/**
	 * Index 0 is the left button and any other index the right. A command is sent only when the
	 * state changes, for example lbutton;PRESSDOWN;0;0; on a press.
	 */
	final void setButtonPressed(int index, boolean pressed) {
		if (index == 0) {
			if (leftPressed != pressed) {
				leftPressed = pressed;
				this.invalidate();
				String areaName = "lbutton;";
				String actionName = "";
				if (leftPressed) {
					actionName = actionName + "PRESSDOWN;";
				} else {
					actionName = actionName + "PRESSUP;";
				}
				String useCommand = "<DHCC_SIMPLE>" + areaName + actionName
						+ "0;0;</DHCC_SIMPLE>";
				commandSender.sendCommand(useCommand);
			}
		}else {
			if (rightPressed != pressed) {
				rightPressed = pressed;
				this.invalidate();
				String areaName = "rbutton;";
				String actionName = "";
				if (rightPressed) {
					actionName = actionName + "PRESSDOWN;";
				} else {
					actionName = actionName + "PRESSUP;";
				}
				String useCommand = "<DHCC_SIMPLE>" + areaName + actionName
						+ "0;0;</DHCC_SIMPLE>";
				commandSender.sendCommand(useCommand);
			}
		}
	
	}
	/**
	 * The first pointer sends PRESSDOWN and becomes touchId. Later calls with that id and a new
	 * position send move, and other ids are ignored while the press is held.
	 */
	final void handlePointer(int pointerId,int x,int y){
			if (-1 == touchId) {
				touchId = pointerId;
				lastX = x;
				lastY = y;
				firstMovePending = true;
				String areaName = "touchpad;";
				String actionName = "PRESSDOWN;";
				// Uses pointerPoints[0], which updatePointers has just set to x and y. Example:
				// minSide 800, scale 1 and x 400 give 32768*400/800 = 16384.
				int commandX = (int) (((float) (32768 * pointerPoints[0].x*scale)/ (float) minSide));
				int commandY = (int) (((float) (32768 * pointerPoints[0].y*scale)/ (float) minSide));

				String useCommand = "<DHCC_SIMPLE>" + areaName + actionName
						+ commandX + ";" + commandY + ";</DHCC_SIMPLE>";
				commandSender.sendCommand(useCommand);
			} else if (pointerId == touchId
					&& (lastX != x || lastY != y)) {
				if (firstMovePending) {
					int lengthX = lastX - x;
					int lengthY = lastY - y;
					// Returning here leaves lastX and lastY unchanged, so the distance is always
					// measured from the press-down point.
					if (Math.sqrt(lengthX * lengthX + lengthY * lengthY) < 10)
						return;
					firstMovePending = false;
				}

				lastX = x;
				lastY = y;
				String areaName = "touchpad;";
				String actionName = "move;";
				int commandX = (int) (((float) (32768 * x*scale) / (float) minSide));
				int commandY = (int) (((float) (32768 * y*scale) / (float) minSide));
				String useCommand = "<DHCC_SIMPLE>" + areaName + actionName
						+ commandX + ";" + commandY + ";</DHCC_SIMPLE>";
				commandSender.sendCommand(useCommand);
			}
	}
	/**
	 * 0 means no two-finger gesture, 1 means two fingers down and not yet moved past 10 px, and 2
	 * means scrolling.
	 */
	private int scrollState = 0;

	/**
	 * Midpoint of the two fingers when scrolling began or when the last wheel step was sent.
	 */
	private Point scrollAnchor = new Point();

	int pointerCount = 0;

	/**
	 * Compacted: if only the second pointer is present, it goes into slot 0. pointerCount is the
	 * count from the previous updatePointers call.
	 */
	int[] pointerIds = new int[2];

	Point[] pointerPoints = new Point[2];
	private void initViews(Context context) {
		textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(DisplayUtil.dpToPx(context, 20.0f));
		normalColor = Color.WHITE;
		pressedColor = Color.YELLOW;
		leftPressed = false;
		rightPressed = false;
		leftLabel = context.getText(R.string.input_left_button).toString();
		rightLabel = context.getText(R.string.input_right_button).toString();

		pointerPoints[0] = new Point();
		pointerPoints[1] = new Point();
	}

	/**
	 * Lifts both buttons, sending PRESSUP only for a button that was down, then ends any touch
	 * gesture.
	 */
	static void releaseAll(TouchMouseView view) {
		view.setButtonPressed(0, false);
		view.setButtonPressed(1, false);
		view.resetTouch();
	}

	// Stores the current pointers (-1 = not present) and dispatches move, scroll or release
	static void updatePointers(TouchMouseView view, int firstId, int secondId,
			int firstX, int firstY, int secondX, int secondY) {
		int count;
		if (-1 != firstId) {
			view.pointerIds[0] = firstId;
			view.pointerPoints[0].x = firstX;
			view.pointerPoints[0].y = firstY;
			count = 1;
		} else {
			count = 0;
		}
		if (-1 != secondId) {
			view.pointerIds[count] = secondId;
			view.pointerPoints[count].x = secondX;
			view.pointerPoints[count].y = secondY;
			count++;
		}
		// One to one moves the touchpad. Two to one ends the two-finger gesture and right-clicks
		// if it never moved. One to two releases the touchpad press at 0;0 and anchors a scroll.
		// None to two anchors a scroll.
		if (view.pointerCount > 0) {
			if (1 == count && 1 == view.pointerCount) {
				view.handlePointer(view.pointerIds[0], view.pointerPoints[0].x,
						view.pointerPoints[0].y);
			} else if (2 == view.pointerCount && 1 == count) {
				view.clickRightButton();
			} else if (2 == count) {
				if (1 == view.pointerCount) {
					view.sendTouchRelease(false);
				}
				view.updateTwoFingerScroll();
			}
		} else if (1 == count) {
			view.handlePointer(view.pointerIds[0], view.pointerPoints[0].x,
					view.pointerPoints[0].y);
		} else if (2 == count) {
			view.updateTwoFingerScroll();
			view.sendTouchRelease(false);
		}
		// resetTouch runs before pointerCount is overwritten, so it still sees how many pointers
		// were down.
		if (count == 0) {
			view.resetTouch();
		}
		view.pointerCount = count;
	}

	/**
	 * Does nothing unless a press is held. With keepLastPos false it zeroes lastX and lastY, so
	 * the release is sent at 0;0.
	 */
	private void sendTouchRelease(final boolean keepLastPos) {
		if (-1 != touchId) {
			String areaName = "touchpad;";
			String actionName = "PRESSUP;";
			if (!keepLastPos) {
				lastX = 0;
				lastY = 0;
			}
			
			int commandX = (int) (((float) (32768 * lastX*scale) / (float) minSide));
			int commandY = (int) (((float) (32768 * lastY*scale) / (float) minSide));
			String useCommand = "<DHCC_SIMPLE>" + areaName + actionName
					+ commandX + ";" + commandY + ";</DHCC_SIMPLE>";
			commandSender.sendCommand(useCommand);
			touchId = -1;
		}
	}

	/**
	 * The first call anchors at the fingers' midpoint. A wheel step is sent once the midpoint is
	 * more than 10 px and more than minSide/10 from the anchor, for example more than 80 px when
	 * minSide is 800.
	 */
	final void updateTwoFingerScroll() {
		if (scrollState == 0) {
			scrollState = 1;
			scrollAnchor.x = (pointerPoints[0].x + pointerPoints[1].x) / 2;
			scrollAnchor.y = (pointerPoints[0].y + pointerPoints[1].y) / 2;
		} else {
			int x = (pointerPoints[0].x + pointerPoints[1].x) / 2;
			int y = (pointerPoints[0].y + pointerPoints[1].y) / 2;

			int deltaX = DisplayUtil.distance(x, y, scrollAnchor.x,
					scrollAnchor.y);

			// Passing 10 px marks the gesture as a scroll, so clickRightButton no longer
			// right-clicks when a finger lifts.
			if ((1 == scrollState) && (deltaX > 10))
				scrollState = 2;
			if ((2 == scrollState) && (deltaX > 10)
					&& (deltaX > minSide / 10)) {
				// Moving up (smaller y) gives move value 0 and moving down gives 18000, each sent
				// between a wheel press and release at 9000. The anchor then moves to the current
				// midpoint, so each further minSide/10 sends one more step.
				int type = 0;
				if ((y - scrollAnchor.y) < 0)
					type = 0x1;

				String msgToCar = "<DHCC_SIMPLE>" + "wheel;"
						+ "PRESSDOWN;0;" + 9000
						+ ";</DHCC_SIMPLE>";
				commandSender.sendCommand(msgToCar);
				int deltaY;
				if (type == 0)
					deltaY = 18000;
				else
					deltaY = 0;
				msgToCar = "<DHCC_SIMPLE>" + "wheel;" + "move;0;" + deltaY
						+ ";</DHCC_SIMPLE>";
				commandSender.sendCommand(msgToCar);
				msgToCar = "<DHCC_SIMPLE>" + "wheel;"
				+ "PRESSUP;0;" + deltaY + ";</DHCC_SIMPLE>";
				commandSender.sendCommand(msgToCar);
				scrollAnchor.x = x;
				scrollAnchor.y = y;
			}
		}

	}

	/**
	 * Right-clicks only when two fingers touched without moving past 10 px (scrollState 1), and in
	 * every case ends the two-finger gesture.
	 */
	final void clickRightButton() {
		if (1 == scrollState) {
			String msgToCar = "<DHCC_SIMPLE>" + "rbutton;"
					+ "PRESSDOWN;0;0;</DHCC_SIMPLE>";
			commandSender.sendCommand(msgToCar);
			msgToCar = "<DHCC_SIMPLE>" + "rbutton;" + "PRESSUP;0;0;"
					+ "</DHCC_SIMPLE>";
			commandSender.sendCommand(msgToCar);
		}
		scrollState = 0;

	}

	/**
	 * A held touchpad press is released at its last position when one pointer was down and at 0;0
	 * otherwise. Nothing happens when no pointer was down.
	 */
	final void resetTouch() {
		if (pointerCount > 0) {
			clickRightButton();
			if (1 == pointerCount) {
				sendTouchRelease(true);
			} else {
				sendTouchRelease(false);
			}
			firstMovePending = false;
			pointerCount = 0;
		}
	}
	public final void setCommandSender(CommandSender commandSender) {
		this.commandSender = commandSender;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rebuilds the layout on the first draw, after setLayoutMode, or when the size changes.
		if (!initialized || viewWidth != getWidth()
				|| viewHeight != getHeight()) {
			initialized = true;
			viewWidth = getWidth();
			viewHeight = getHeight();
			if (viewWidth > viewHeight) {
				minSide = viewHeight;
			} else {
				minSide = viewWidth;
			}
			this.setOnTouchListener(touchListener);
			// Example in layout 0 at 800x1280: cornerRadius 20, left (20,20,390,160), right
			// (410,20,780,160), touch area (20,180,780,1260).
			cornerRadius = viewHeight / 64;
			if(layoutMode == 0){
			leftRect = new RectF(cornerRadius, cornerRadius, viewWidth / 2
					- (cornerRadius / 2), viewHeight / 8);
			rightRect = new RectF(viewWidth / 2 + (cornerRadius / 2),
					cornerRadius, viewWidth - cornerRadius, viewHeight / 8);
			bottomRect = new RectF(cornerRadius, viewHeight / 8
					+ cornerRadius, viewWidth - cornerRadius, viewHeight
					- cornerRadius);
			}else{
				bottomRect = new RectF(cornerRadius, cornerRadius, viewWidth - cornerRadius, viewHeight
					-  cornerRadius-viewHeight/8);
				leftRect = new RectF(cornerRadius, viewHeight
						-  viewHeight/8, viewWidth / 2
						- (cornerRadius / 2), viewHeight-cornerRadius);
				rightRect = new RectF(viewWidth / 2 + (cornerRadius / 2),
						viewHeight -  viewHeight/8, viewWidth - cornerRadius, viewHeight
						- cornerRadius);
			}
			Rect bound = new Rect();
			textPaint.getTextBounds(leftLabel, 0, leftLabel.length(), bound);

			// Centres each label horizontally. The baseline sits half the spare height above the
			// button bottom, or at the bottom when the text is taller than the button.
			leftLabelX = (int) leftRect.left
					+ ((int) (leftRect.right - leftRect.left) - bound.width())
					/ 2;

			if ((int) leftRect.height() > bound.height()) {
				leftLabelY = ((int) leftRect.top + (int) leftRect.height())
						- ((int) leftRect.height() - bound.height()) / 2;
			} else {
				leftLabelY = (int) leftRect.top + (int) leftRect.height();
			}

			textPaint.getTextBounds(rightLabel, 0, rightLabel.length(), bound);

			rightLabelX = (int) rightRect.left
					+ ((int) (rightRect.right - rightRect.left) - bound.width())
					/ 2;

			if ((int) rightRect.height() > bound.height()) {
				rightLabelY = ((int) rightRect.top + (int) rightRect.height())
						- ((int) rightRect.height() - bound.height()) / 2;
			} else {
				rightLabelY = (int) rightRect.top + (int) rightRect.height();
			}
		}
		// Fills a pressed button yellow and the rest white, then draws a 1 px light gray outline
		// around each area, then the black labels.
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		if (leftPressed) {
			textPaint.setColor(pressedColor);
		} else {
			textPaint.setColor(normalColor);
		}

		canvas.drawRoundRect(leftRect, cornerRadius, cornerRadius, textPaint);

		if (rightPressed) {
			textPaint.setColor(pressedColor);
		} else {
			textPaint.setColor(normalColor);
		}
		canvas.drawRoundRect(rightRect, cornerRadius, cornerRadius, textPaint);

		textPaint.setColor(normalColor);
		canvas.drawRoundRect(bottomRect, cornerRadius, cornerRadius, textPaint);

		textPaint.setStrokeWidth(1.0F);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setColor(Color.LTGRAY);
		canvas.drawRoundRect(leftRect, cornerRadius, cornerRadius, textPaint);
		canvas.drawRoundRect(rightRect, cornerRadius, cornerRadius, textPaint);
		canvas.drawRoundRect(bottomRect, cornerRadius, cornerRadius, textPaint);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.BLACK);
		canvas.drawText(leftLabel, leftLabelX, leftLabelY, textPaint);

		canvas.drawText(rightLabel, rightLabelX, rightLabelY, textPaint);

	}
}
