package app.TalviVo.main;

/** The DataListener callback, as the file explorers name it (CommandSender.registerCallback). */
public interface CommandCallback extends DataListener {
}
