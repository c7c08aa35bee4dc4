package dh.TalviVo.android;

import android.content.DialogInterface;

import com.ixrovia.filetransfer.Command;

/**
 * Sends the typed text to the device as one TextInput command.
 */
final class TextInputPositiveListener implements DialogInterface.OnClickListener {
    final TextInputDialogListener listener;

    TextInputPositiveListener(TextInputDialogListener aListener) {
        listener = aListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String text = listener.activity.inputText.getText().toString();
        if (text.length() > 0) {
            Command command = new Command();
            command.setType("TextInput");
            command.setAction("InputText");
            command.setContent(text);
            listener.activity.sender.send(command.toXml());
        }
        dialog.dismiss();
    }
}
