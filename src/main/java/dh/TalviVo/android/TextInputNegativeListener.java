package dh.TalviVo.android;

import android.content.DialogInterface;

/**
 * Closes the text dialog without sending.
 */
final class TextInputNegativeListener implements DialogInterface.OnClickListener {
    final TextInputDialogListener listener;

    TextInputNegativeListener(TextInputDialogListener aListener) {
        listener = aListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
