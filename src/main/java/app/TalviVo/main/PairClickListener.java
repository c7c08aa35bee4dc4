package app.TalviVo.main;

import android.view.View;

/** Pairs with the tapped device row (its RowHolder is the view's tag), or disconnects it. */
final class PairClickListener implements View.OnClickListener {
        final NetworkManagerActivity activity;

        PairClickListener(NetworkManagerActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onClick(View v) {
                RowHolder row = (RowHolder) v.getTag();
                if (row.label.equals(RemoteControlManager.getInstance().getCurrent())) {
                        activity.deselect(row);
                } else {
                        activity.pairItem(row, row.label);
                }
        }
}
