/*
 * Reacts to each draw update of the media view by showing the activity's function bar, but only
 * while the activity's overlayAdded flag is still false.
 */
package app.TalviVo.main;

final class ActivityReadyListener implements MediaViewDrawListener {

    ActivityReadyListener(RemoteMediaActivity remoteMediaActivity) {
        activity = remoteMediaActivity;
    }

    final RemoteMediaActivity activity;

    @Override
    public final void onUpdate() {
        if (!activity.overlayAdded) {
            RemoteMediaActivity.showFunctionBar(activity);
        }
    }
}
