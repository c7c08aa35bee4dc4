/*
 * Declares no methods; ControlMode keeps one in its listener field.
 */
package app.TalviVo.main;

public interface ModeListener {
}
