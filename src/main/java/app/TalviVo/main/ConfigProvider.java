/*
 * Declares what a configuration source must supply: a name, the config ids, player names, button
 * labels and a default button table for each config id.
 */
package app.TalviVo.main;

import android.content.Context;

public abstract class ConfigProvider {

    public abstract String getName();

    public abstract int[] getConfigIds();

    public abstract String [] getPlayerNames(int [] configs, Context ctx);

    public abstract String [] getButtonLabels(int configId, Context ctx);

    public abstract String [][] getDefaultButtons(int configId);

}
