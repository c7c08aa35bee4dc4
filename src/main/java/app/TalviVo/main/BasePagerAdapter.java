package app.TalviVo.main;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * List adapter of a settings screen. SettingActivity calls attach before the first getView and
 * resume each time the screen comes back.
 */
public abstract class BasePagerAdapter extends BaseAdapter {

    /** Sets the Context rows are built with and drops rows built with an earlier one. */
    public abstract void attach(Context context);

    /** Brings rows already built back in line with the buttons. */
    public abstract void resume(Context context);
}
