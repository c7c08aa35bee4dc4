/*
 * Empties the given list from its head, sending each ButtonEvent's message over the activity's
 * connection, so every message goes out once and in order.
 */
package app.TalviVo.main;

import java.util.LinkedList;

final class MessageDispatcher implements MessageHandler {

    MessageDispatcher(ControlBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessages(LinkedList linkedlist) {
        while (!linkedlist.isEmpty()) {
            ButtonEvent buttonevent = (ButtonEvent) linkedlist.removeFirst();
            activity.connection.send(buttonevent.getMessage());
        }
    }

    final ControlBaseActivity activity;
}
