/*
 * Declares a single callback, onUpdate, with no arguments and no result.
 */
package app.TalviVo.main;

public interface MediaViewDrawListener {
    void onUpdate();
}
