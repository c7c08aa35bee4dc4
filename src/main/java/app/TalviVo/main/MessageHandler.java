package app.TalviVo.main;

import java.util.LinkedList;

/**
 * Takes the ButtonEvents a pad queued and sends them, emptying the list (also known as
 * CommandQueueHandler and RemoteListener).
 */
public interface MessageHandler {
        void dispatchMessages(LinkedList events);
}
