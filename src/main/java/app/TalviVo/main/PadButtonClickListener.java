/*
 * Callback told when a pad button's click is performed, receiving the button itself.
 */
package app.TalviVo.main;

public interface PadButtonClickListener {
	void onClick(PadButton button);
}
