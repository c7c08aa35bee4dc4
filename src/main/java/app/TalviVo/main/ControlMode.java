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
	 * The server version goes to the controller of the chosen mode. Mode 2 sends it to
	 * AndroidPadController, mode 1 to FunctionMenuBuilder, and other modes ignore it.
	 */
	public final void setMode(int mode, int version) {
		this.mode = mode;
		if (2 == this.mode) {
			AndroidPadController.getInstance().setVersion(version);
		} else if (1 == this.mode) {
			FunctionMenuBuilder.getInstance().setServerVersion(version);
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
	 * In mode 1 the server version must be at least 20800; every other mode passes.
	 */
	public final boolean isVersionSupported() {
		boolean supported = true;
		if (1 == this.mode) {
			supported = FunctionMenuBuilder.getInstance().getServerVersion() >= 20800;
		}
		return supported;
	}
}
