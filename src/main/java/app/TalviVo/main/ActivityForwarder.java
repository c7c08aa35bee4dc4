/*
 * Forwards every button event it receives to the owning activity's controller, turning each event
 * into a message with toMessage before sending it.
 */
package app.TalviVo.main;

final class ActivityForwarder implements MessageListener {

    ActivityForwarder(RemoteMediaActivity remoteMediaActivity) {
        activity = remoteMediaActivity;
    }

    final RemoteMediaActivity activity;

    @Override
    public final void onMessage(ButtonEvent buttonevent) {
        activity.controller.send(buttonevent.toMessage());
    }
}
