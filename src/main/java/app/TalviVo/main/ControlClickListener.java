/*
 * Callback invoked when a button's performClick runs.
 */
package app.TalviVo.main;

public interface ControlClickListener
{
    public abstract void onTap(ButtonControl button);
}
