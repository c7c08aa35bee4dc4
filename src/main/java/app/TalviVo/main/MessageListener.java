/*
 * Callback that receives each button event a control dispatches.
 */
package app.TalviVo.main;

public interface MessageListener {
	void onMessage(ButtonEvent buttonevent);
}
