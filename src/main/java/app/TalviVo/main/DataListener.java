package app.TalviVo.main;

/**
 * Receives the messages the PC sends under one LRCMDType (CommandSender.addListener): the
 * LRCMDAction, the LRCMDContent, and the LRCMDExtraSize bytes that followed the message.
 * ResponseListener and CommandCallback are the same callback under the names their callers use.
 */
public interface DataListener {
        void onReceive(String action, String content, byte[] extra, int extraLength);
}
