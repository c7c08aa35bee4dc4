/*
 * Main screen with two modes. Mode 2 shows the right tab and either an app-list ad panel or the
 * secondary key table; any other mode shows the left tab and the primary key table. onCreate
 * stores an ad channel once, obtains the CommandSender and RemoteControlManager singletons, tags
 * the key labels and copies a bundled zip to external storage. onResume re-registers
 * refreshHandler and calls updateViews, which reads connection.status and ControlMode. openItem,
 * reached through showItem or the key listeners, launches an item through AndroidPadController or
 * FunctionMenuBuilder depending on mode. When disconnected it shows dialog 2 instead.
 */
package app.TalviVo.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.umeng.a.a_2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.c_2;

import dh.TalviVo.android.AndroidPadController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AppMainActivity
		extends Activity {
	private Button toggleButton;
	/**
	 * Both arrays have 32 slots, but only slots 0-10, 30 and 31 (keyLabels) or 0-5, 30 and 31
	 * (secondKeyLabels) are filled. The other slots stay null.
	 */
	private TextView[] keyLabels = new TextView[32];
	private TextView[] secondKeyLabels = new TextView[32];

	/**
	 * Set by each openItem call, including when the not-connected dialog is shown instead of a
	 * launch.
	 */
	int requestedIndex;
	private AdSettings session;
	CommandSender connection;
	private SharedPreferences preferences;
	
	private LinearLayout headerLayout;
	private TableLayout primaryTable;
	private TableLayout secondaryTable;
	private LinearLayout adContainer;

	
	View.OnClickListener onToggleClickListener = new NetworkManagerOpenListener(this);

	private Button leftTabButton;
	private Button rightTabButton;
	private View leftIndicator;
	private View rightIndicator;
	private dh.TalviVo.android.AppListPanel adPanel;
	
    /**
     * Passed to RemoteControlManager.register in both onCreate and onResume.
     */
    Handler refreshHandler = new MainActivityHandler(this);
    
    public AdViewListener2 callback = new AdViewMessageListener(this);

	private View.OnClickListener onLeftTabClickListener = new PcTabClickListener(this); 
	private View.OnClickListener onRightTabClickListener = new AndroidTabClickListener(this); 
	private View.OnClickListener onKeyClickListener = new TagClickListener(this); 
	
	private View.OnClickListener onFirstSpecialClickListener = new AboutClickListener(this); 
	private View.OnClickListener onSecondSpecialClickListener = new HelpClickListener(this); 
			
	private View.OnClickListener onLastClickListener = new BonusClickListener(this); 
	
    /**
     * Sets the toggle text, the tab look and which table is visible, based on
     * connection.status and the current mode. onResume calls this, so onCreate must set every
     * view field and adPanel first.
     */
    final void updateViews() {
    	// A status of 0 is treated as not connected, the same way openItem treats it.
    	if (connection.status != 0) {
    		toggleButton.setText(R.string.main_connected);
    	} else {
    		toggleButton.setText(R.string.main_connect);
    	}
    	
    	int mode = ControlMode.getInstance().getMode();
    	// Mode 2 selects the right tab; every other mode value selects the left tab.
    	if (mode == 2) {
    		leftTabButton.setBackgroundResource(R.drawable.tab_normal);
    		rightTabButton.setBackgroundResource(R.drawable.tab_selected);
    		leftTabButton.setTextColor(Color.GRAY);
    		rightTabButton.setTextColor(0xff222222);

    		leftIndicator.setBackgroundColor(0xffdddddd);
    		rightIndicator.setBackgroundColor(0xffff8800);
    	} else {
    		leftTabButton.setBackgroundResource(R.drawable.tab_selected);
    		rightTabButton.setBackgroundResource(R.drawable.tab_normal);
    		leftTabButton.setTextColor(0xff222222);
    		rightTabButton.setTextColor(Color.GRAY);

    		leftIndicator.setBackgroundColor(0xffff8800);
    		rightIndicator.setBackgroundColor(0xffdddddd);
    	}

    	if (mode == 2) {
    		primaryTable.setVisibility(View.GONE);
			// The ad panel appears only when connected and the AndroidPadController version is
			// above 20000. With version 20000 exactly, the secondary table is shown and the panel
			// is cleared.
			if (connection.status != 0 &&
					AndroidPadController.getInstance().getVersion() > 20000) {
				adContainer.setVisibility(View.VISIBLE);
	    		adPanel.refresh();
				secondaryTable.setVisibility(View.GONE);
			} else {
				adContainer.setVisibility(View.GONE);
				adPanel.clear();
				secondaryTable.setVisibility(View.VISIBLE);
			}
    	} else {
			adContainer.setVisibility(View.GONE);
			adPanel.clear();
    		secondaryTable.setVisibility(View.GONE);
    		primaryTable.setVisibility(View.VISIBLE);
    	}
    }

    /**
     * Same as openItem with subIndex 0, so it shows dialog 2 whenever the connection status is 0.
     */
    public final void showItem(int id) {
        openItem(id, 0);
    }

    public final void openItem(int index, int subIndex) {
        requestedIndex = index;
        // A non-zero subIndex launches even while disconnected. For example, openItem(3, 0) with
        // status 0 shows dialog 2, while openItem(3, 1) launches item 3.
        if ((subIndex != 0) || (this.connection.status != 0)) {
            if (ControlMode.getInstance().getMode() == 2) {
            	AndroidPadController.getInstance().launch(this, index);
            } else {
            	FunctionMenuBuilder.getInstance().launchFunction(this, index);
            }
        } else {
        	// Dialog id 2 is built with its title and buttons in onCreateDialog.
        	showDialog(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

		a_2.c(this);
		a_2.b();
		a_2.a();
		com.umeng.b.b.a(this);

        toggleButton = ((Button) findViewById(R.id.toggleButton));
        headerLayout = (LinearLayout) findViewById(R.id.header);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
        this.preferences = getSharedPreferences("MainMenuPrefsFile", MODE_PRIVATE);
        // A stored AdChannel of 0 means no channel has been saved yet. The value is then read from
        // the DH_APP_CHANNEL manifest meta-data, or set to 1 if the package lookup fails, and
        // saved. If the key is absent, Bundle.getInt yields 0, which is saved, and the lookup runs
        // again on the next launch.
        int adChannel = this.preferences.getInt("AdChannel", 0);
        if (adChannel == 0) {
        	try {
	            ApplicationInfo appInfo = getPackageManager()
	                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
	            Bundle metaData = appInfo.metaData;
	            adChannel = metaData.getInt("DH_APP_CHANNEL");
        	} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				adChannel = 1;
			}
        	
        	SharedPreferences.Editor editor = this.preferences.edit();
        	editor.putInt("AdChannel", adChannel);
        	editor.commit();
        }
        this.session = AdSettings.getInstance();
        
        AdSettings.isTrialOver();
        // Gives the shared sender a back-reference to this activity.
        this.connection = CommandSender.getInstance(this);
        this.connection.activity = this;
		// Set to true again in onResume.
		RemoteControlManager.active = true;
        RemoteControlManager.getInstance().register(this, refreshHandler);
        toggleButton.setOnClickListener(this.onToggleClickListener);
        
        leftTabButton = (Button) findViewById(R.id.mode1tab);
        leftTabButton.setOnClickListener(this.onLeftTabClickListener);
        rightTabButton = (Button) findViewById(R.id.mode2tab);
        rightTabButton.setOnClickListener(this.onRightTabClickListener);

		leftIndicator = findViewById(R.id.leftIndicator);
		rightIndicator = findViewById(R.id.rightIndicator);
		
		// layout 1 table
		primaryTable = (TableLayout) findViewById(R.id.aBTable);
		primaryTable.setVisibility(View.VISIBLE);
		
        keyLabels[0] = (TextView) findViewById(R.id.aTextView1);
        keyLabels[1] = (TextView) findViewById(R.id.aTextView2);
        keyLabels[2] = (TextView) findViewById(R.id.aTextView3);
        keyLabels[3] = (TextView) findViewById(R.id.aTextView4);
        keyLabels[4] = (TextView) findViewById(R.id.aTextView5);
        keyLabels[5] = (TextView) findViewById(R.id.aTextView6);
        keyLabels[6] = (TextView) findViewById(R.id.aTextView7);
        keyLabels[7] = (TextView) findViewById(R.id.aTextView8);
        keyLabels[8] = (TextView) findViewById(R.id.aTextView9);
        keyLabels[9] = (TextView) findViewById(R.id.aTextView10);
        keyLabels[10] = (TextView) findViewById(R.id.aTextView11);
        // The twelfth and thirteenth views go into slots 31 and 30. Only slots 0-10 get integer
        // tags and the shared key listener. Slot 30 opens about and slot 31 opens bonus, each
        // through its own listener and without a tag.
        keyLabels[31] = (TextView) findViewById(R.id.aTextView12);
        keyLabels[30] = (TextView) findViewById(R.id.aTextView13);
        keyLabels[0].setTag(0);
        keyLabels[0].setOnClickListener(this.onKeyClickListener);
        keyLabels[1].setTag(1);
        keyLabels[1].setOnClickListener(this.onKeyClickListener);
        keyLabels[2].setTag(2);
        keyLabels[2].setOnClickListener(this.onKeyClickListener);
        keyLabels[3].setTag(3);
        keyLabels[3].setOnClickListener(this.onKeyClickListener);
        keyLabels[4].setTag(4);
        keyLabels[4].setOnClickListener(this.onKeyClickListener);
        keyLabels[5].setTag(5);
        keyLabels[5].setOnClickListener(this.onKeyClickListener);
        keyLabels[6].setTag(6);
        keyLabels[6].setOnClickListener(this.onKeyClickListener);
        keyLabels[7].setTag(7);
        keyLabels[7].setOnClickListener(this.onKeyClickListener);
        keyLabels[8].setTag(8);
        keyLabels[8].setOnClickListener(this.onKeyClickListener);
        keyLabels[9].setTag(9);
        keyLabels[9].setOnClickListener(this.onKeyClickListener);
        keyLabels[10].setTag(10);
        keyLabels[10].setOnClickListener(this.onKeyClickListener);
        keyLabels[30].setOnClickListener(this.onFirstSpecialClickListener);
        keyLabels[31].setOnClickListener(this.onLastClickListener);

        // Slot 31 ends up invisible in both branches; the locale only decides whether
        // isBonusUnlocked is called.
        if ( ! AdSettings.isChineseLocale() ) {
        	keyLabels[31].setVisibility(View.INVISIBLE);
        } else {
        	AdSettings.isBonusUnlocked();
        	keyLabels[31].setVisibility(View.INVISIBLE);        	
        }
        
        // layout 2 table
        secondaryTable = (TableLayout) findViewById(R.id.bBTable);
        // Starts hidden; updateViews sets each table's visibility from the mode when onResume
        // runs.
        secondaryTable.setVisibility(View.GONE);

        secondKeyLabels[0] = (TextView) findViewById(R.id.bTextView1);
        secondKeyLabels[1] = (TextView) findViewById(R.id.bTextView2);
        secondKeyLabels[2] = (TextView) findViewById(R.id.bTextView3);
        secondKeyLabels[3] = (TextView) findViewById(R.id.bTextView4);
        secondKeyLabels[4] = (TextView) findViewById(R.id.bTextView5);
        secondKeyLabels[5] = (TextView) findViewById(R.id.bTextView6);
        // Slots 31 and 30 again take the last two views. Slot 30 here gets the help listener
        // instead of the about listener.
        secondKeyLabels[31] = (TextView) findViewById(R.id.bTextView7);
        secondKeyLabels[30] = (TextView) findViewById(R.id.bTextView8);
        secondKeyLabels[0].setTag(0);
        secondKeyLabels[0].setOnClickListener(this.onKeyClickListener);
        secondKeyLabels[1].setTag(1);
        secondKeyLabels[1].setOnClickListener(this.onKeyClickListener);
        secondKeyLabels[2].setTag(2);
        secondKeyLabels[2].setOnClickListener(this.onKeyClickListener);
        secondKeyLabels[3].setTag(3);
        secondKeyLabels[3].setOnClickListener(this.onKeyClickListener);
        secondKeyLabels[4].setTag(4);
        secondKeyLabels[4].setOnClickListener(this.onKeyClickListener);
        secondKeyLabels[5].setTag(5);
        secondKeyLabels[5].setOnClickListener(this.onKeyClickListener);
        secondKeyLabels[30].setOnClickListener(this.onSecondSpecialClickListener);
        secondKeyLabels[31].setOnClickListener(this.onLastClickListener);

        if ( ! AdSettings.isChineseLocale() ) {
        	secondKeyLabels[31].setVisibility(View.INVISIBLE);
        } else {
        	AdSettings.isBonusUnlocked();
        	secondKeyLabels[31].setVisibility(View.INVISIBLE);        	
        }

        adContainer = (LinearLayout) findViewById(R.id.adSection);
        
        // The view from AndroidPadController is inserted at position 0 of adContainer before the
        // panel is built over the same container.
        adContainer.addView(AndroidPadController.getInstance().createView(this, 0, null), 0);
        // Built after connection is set. updateViews calls refresh or clear on this panel.
        adPanel = new dh.TalviVo.android.AppListPanel(this, adContainer, connection);
        
        // Runs last, after preferences has been assigned, which the method reads and writes.
        this.extractBundledZip();
    }
   
    /**
     * Copies the raw zip resource to DalreTro/DalreTro.zip on external storage. It first deletes
     * any existing copy when the stored versionCode is lower than the installed one. The stored
     * versionCode defaults to 1: on a first run with installed version 5, 1 < 5 deletes (nothing),
     * the file is written and 5 is stored. The next run sees 5 < 5 as false and, with the file
     * present, only logs. Any exception ends the method without a message.
     */
    private void extractBundledZip() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        path = path + "/DalreTro";

    	final String tag = "DalreTro";

        try {
    		String targetZipName = "DalreTro.zip";
    		targetZipName = path + "/" + targetZipName;

    		final File directory = new File(path);
    		if (!directory.exists()) {
    			// mkdir creates only the final directory, not any missing parents.
    			directory.mkdir();
    		}

    		int currentCode = this.preferences.getInt("versionCode", 1);
    		PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
    		if (currentCode < info.versionCode) {
        		File targetZipFile = new File(targetZipName);
        		targetZipFile.delete();
        		Log.v(tag, "Delete old file");
    		}

    		if (!new File(targetZipName).exists()) {
	    	    Log.v(tag, "Write file");

	    		InputStream ips = getResources().openRawResource(R.raw.dalretro_zip);
	    	    FileOutputStream fos = new FileOutputStream(targetZipName);

    	        // Copies 8192 bytes at a time until read returns -1 at end of stream.
    	        byte[] buffer = new byte[8192];
    	        int count = 0;
    	        try {
    	            while((count = ips.read(buffer)) > 0){
    	                fos.write(buffer, 0, count);
    	            }
    	        } finally {
    	            fos.close();

    	            ips.close();
    	        }
    	        // The version is saved only after a complete copy.
    	        SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("versionCode", info.versionCode);
				editor.commit();
    		} else {
        	    Log.v(tag, "File exist");
    		}

        } catch (Exception x) {
  	    }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	// Only id 2 gets a title and buttons; any other id yields an empty dialog.
	if (id == 2) {
            builder.setTitle(R.string.main_not_connected);
            builder.setPositiveButton(R.string.main_connect, new DialogPositiveListener(this));
            // The negative button is labelled as launch anyway and is handled by
            // DialogRetryListener.
            builder.setNegativeButton(R.string.main_launch_anyway, new DialogRetryListener(this));
        }
    	return builder.create();
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_FEEDBACK, 0, getText(R.string.main_feedback));
		menu.add(0, MENU_QUIT, 0, getText(R.string.main_quit));
		return true;
	}

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	AdSettings.clearAdFlag();
    }

    /**
     * Item ids compared in onOptionsItemSelected.
     */
    private static final int MENU_FEEDBACK = 11;
    private static final int MENU_QUIT = 22;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, handled or not.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case MENU_FEEDBACK:
			c_2 cc = new c_2(this);
			cc.d();
			break;
        case MENU_QUIT:
            finish();
            break;
		}
		return true;
	}

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

		RemoteControlManager.active = true;
        
        MobclickAgent.onResume(this);
        // Needs every view field and adPanel that onCreate sets.
        updateViews();
        AdSettings.isTrialOver();
        // Hidden on every resume.
        headerLayout.setVisibility(View.GONE);
		RemoteControlManager remoteSession = RemoteControlManager.getInstance();
		// The manager returned by getInstance is checked for null before the handler is
		// registered.
		if (remoteSession != null) {
	        remoteSession.register(this, this.refreshHandler);
		}
    }

    @Override
    public void onStop() {
    	super.onStop();
    }
}
