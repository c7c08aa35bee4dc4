package app.TalviVo.main;

/**
 * A panel element under the name the keyboard panels cast their keys to.
 */
public interface KeyButtonHost extends PanelItem {
}
