package app.TalviVo.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import dh.input.keymap.KeyMapper;

/**
 * The editor row of one button: its caption (editable when the button's text is fixed), one field
 * per key slot and a save button.
 */
public final class SettingActivityButton {
    static final int[] keyFieldIds = new int[]{R.id.button_hotkey_0, R.id.button_hotkey_1, R.id.button_hotkey_2, R.id.button_hotkey_3};

    public static View createView(Context context, ControlElement element, KeyMapper keyMapper) {
        View view = LayoutInflater.from(context).inflate(R.layout.setting_button_item, null);
        updateView(view, element, keyMapper);
        return view;
    }

    public static void updateView(View view, ControlElement element, KeyMapper keyMapper) {
        EditText name = (EditText) view.findViewById(R.id.button_name_edit);
        name.setText(element.getText());
        name.setEnabled(element.isTextFixed());
        ImageView icon = (ImageView) view.findViewById(R.id.button_icon);
        Bitmap bitmap = element.getNormalBitmap();
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        for (int i = 0; i < keyFieldIds.length; i++) {
            EditText key = (EditText) view.findViewById(keyFieldIds[i]);
            if (i < element.getSlotCount()) {
                String value = element.getLabel(i);
                key.setText(value != null ? value : "");
                key.setVisibility(View.VISIBLE);
            } else {
                key.setVisibility(View.GONE);
            }
        }
        view.findViewById(R.id.button_setting_save).setOnClickListener(new ButtonEditSaveListener(view, element, keyMapper));
    }

    /**
     * Hands the row's fields to the button and clicks it, so its listener stores it. A key typed
     * as a caption ("A", "Enter", "↑") is mapped to its key name; anything the map does not know
     * is kept as typed, and an empty field clears the slot.
     */
    static void save(View view, ControlElement element, KeyMapper keyMapper) {
        if (element.isTextFixed()) {
            element.refreshText(((EditText) view.findViewById(R.id.button_name_edit)).getText().toString());
        }
        for (int i = 0; i < element.getSlotCount() && i < keyFieldIds.length; i++) {
            String typed = ((EditText) view.findViewById(keyFieldIds[i])).getText().toString().trim();
            String value = null;
            if (typed.length() > 0) {
                value = keyMapper.mapName(typed);
                if (value == null) {
                    value = typed;
                }
            }
            element.setLabelAt(value, i);
        }
        element.performClick();
        updateView(view, element, keyMapper);
    }
}
