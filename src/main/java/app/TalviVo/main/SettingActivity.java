package app.TalviVo.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

/**
 * Settings screen of a pad: shows the rows of the adapter handed to launch in a list. The
 * adapter stays in a static field, since it cannot travel in an Intent.
 */
public class SettingActivity extends Activity {
    /** The adapter of the screen being shown. */
    static BasePagerAdapter adapter;

    public static void launch(Activity activity, BasePagerAdapter settings) {
        adapter = settings;
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_list);
        adapter.attach(this);
        ((ListView) findViewById(R.id.setting_list)).setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.resume(this);
    }
}
