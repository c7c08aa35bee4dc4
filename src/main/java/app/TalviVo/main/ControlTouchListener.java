/*
 * Hands view touches to the activity's current pad and sends each resulting ButtonEvent message
 * over the activity's connection in list order; with no pad the touch is left unconsumed.
 */
package app.TalviVo.main;

import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

final class ControlTouchListener implements View.OnTouchListener {

	final ControlBaseActivity activity;
	
	ControlTouchListener(ControlBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override public final boolean onTouch(View view, MotionEvent motionevent) {
		
		if(activity.currentPad != null) {
			//현재 패드가 터치를 처리하고 생성된 메시지를 전송한다.
			LinkedList linkedlist = activity.currentPad.handleTouch(view, motionevent);
			
			// Draining the list sends each message once.
			while(!linkedlist.isEmpty())  {
				ButtonEvent buttonevent = (ButtonEvent) linkedlist.removeFirst();
				activity.connection.send(buttonevent.getMessage());
			}
			
			return true;
		}
		else 
			return false;
	}
}
