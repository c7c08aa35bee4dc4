/*
 * Callback a button calls after it reports a release.
 */
package app.TalviVo.main;

public interface ControlReleaseListener
{

    public abstract void onRelease();
}
