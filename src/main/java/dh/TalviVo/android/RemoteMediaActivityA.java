package dh.TalviVo.android;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.TalviVo.main.BasePagerAdapter;
import app.TalviVo.main.ButtonConfigPagerAdapter;
import app.TalviVo.main.MediaViewDrawListener;
import app.TalviVo.main.CommandSender;
import app.TalviVo.main.CommonBaseActivity;
import app.TalviVo.main.MessageListener;
import app.TalviVo.main.PadButton;
import app.TalviVo.main.R;
import app.TalviVo.main.RemoteMediaView;

import java.util.ArrayList;

/**
 * Media pad for an Android device. Its keys and their settings come from this package's
 * RemoteKeyLabelProvider ("RemoteMediaSettingAndroidPrefFile") through the Android key map.
 */
public class RemoteMediaActivityA extends CommonBaseActivity {
	RemoteMediaView mediaView;
	CommandSender sender;
	BasePagerAdapter setting;
	boolean paused;
	boolean barAdded;
	View functionBar;
	MessageListener itemListener = new MediaCallback(this);
	MediaViewDrawListener mediaListener = new MediaUpdateCallback(this);
	View.OnClickListener settingListener = new SettingClickListener(this);

	/**
	 * Runs after the pad's first draw: lays the Android function row, with its setting icon, over
	 * the bottom of the pad, once.
	 */
	static void handleUpdate(RemoteMediaActivityA activity) {
		if (!activity.barAdded) {
			activity.barAdded = true;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.BOTTOM | Gravity.LEFT;
			activity.functionBar = AndroidPadController.getInstance().createView(activity, R.string.android_func_media,
					activity.settingListener);
			activity.addContentView(activity.functionBar, params);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setAlternateMode();
		setContentView(R.layout.remote_media);
		mediaView = (RemoteMediaView) findViewById(R.id.media_view);
		mediaView.setListener(mediaListener);
		ArrayList<PadButton> items = mediaView.getItems();
		setting = new ButtonConfigPagerAdapter(this, items, RemoteKeyLabelProvider.getInstance(), getKeyMap());
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setListener(itemListener);
		}
		sender = CommandSender.getInstance(this);
		setSession(sender);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaView != null) {
			mediaView.refresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}
}
