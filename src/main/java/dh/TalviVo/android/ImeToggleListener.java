/*
 * Click handler that builds a Command of type TextInput with action SetIME and sends its XML
 * through the activity's sender.
 */
package dh.TalviVo.android;

import android.view.View;

import com.ixrovia.filetransfer.Command;

final class ImeToggleListener implements View.OnClickListener {
	final RemoteMouseActivityA activity;

	ImeToggleListener(RemoteMouseActivityA activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Command command = new Command();
		command.setType("TextInput");
		command.setAction("SetIME");
		activity.sender.send(command.toXml());
	}
}
