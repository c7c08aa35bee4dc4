package app.TalviVo.main;

import dh.TalviVo.android.AndroidPadController;

/**
 * Process-wide mode holder; the mode starts at 0.
 */
public final class ControlMode {
	private static ControlMode instance;
	private ModeListener listener;
	private int mode;
	public int option;
	public int state;

	private ControlMode() {
		mode = 0;
	}

	public static ControlMode getInstance() {
		if (instance == null) {
			instance = new ControlMode();
		}
		return instance;
	}

	/**
	 * The option goes to the controller of the chosen mode. Mode 2 sends it to
	 * AndroidPadController, mode 1 to FunctionMenuBuilder's selected index, and other modes ignore
	 * it.
	 */
	public final void setMode(int mode, int option) {
		this.mode = mode;
		if (2 == this.mode) {
			AndroidPadController.getInstance().setVersion(option);
		} else if (1 == this.mode) {
			FunctionMenuBuilder.getInstance().setSelectedIndex(option);
		}
	}

	public final int getMode() {
		return this.mode;
	}

	public final void setState(int state, int option) {
		this.state = state;
		this.option = option;
		if (this.listener != null) {
			ModeListener listener = this.listener;
		}
	}

	/**
	 * In mode 1 the selected index must be at least 20800; every other mode passes.
	 */
	public final boolean isVersionSupported() {
		boolean supported = true;
		if (1 == this.mode) {
			supported = FunctionMenuBuilder.getInstance().getSelectedIndex() >= 20800;
		}
		return supported;
	}
}
