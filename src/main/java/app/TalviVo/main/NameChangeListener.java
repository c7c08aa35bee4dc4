package app.TalviVo.main;

public interface NameChangeListener {

    /**
     * Called when the name dialog is confirmed, after the first count names have been edited.
     */
    public abstract void saveNames(int count);
}
