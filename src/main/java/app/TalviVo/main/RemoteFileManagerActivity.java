/*
 * Two-page file manager showing a local explorer and a remote explorer in a ViewPager. Pages are
 * switched by two tab labels or by swiping. onCreate connects the manager when needed and takes
 * the shared CommandSender. It hands both explorers, the tab bar and the sender to a
 * FileExplorerController, which also sees key presses first. onResume asks the controller to
 * initialise again when the sender's state is not zero.
 */
package app.TalviVo.main;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrovia.Util.LoadingView;
import com.ixrovia.control.LocalFileExplorer;
import com.ixrovia.control.RemoteFileExplorer;

import java.util.ArrayList;
import java.util.List;

public class RemoteFileManagerActivity extends CommonBaseActivity {

	private CommandSender commandSender;
	private TextView tabLocal;
	private TextView tabRemote;
	com.ixrovia.control.FileExplorerController explorerController;
	ViewPager pager;
	List pageViews;
	LoadingView loadingView;
	View tabContainer;
	int tabWidth = 0;
	int pageIndex = 0;
	PagerAdapter pagerAdapter = new FilePagerAdapter(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_file_manager);

		RemoteControlManager rcm = RemoteControlManager.getInstance();
		// commandSender is set only when sending is enabled and a manager exists.
		if (CommandSender.isEnabled() && rcm != null) {
			if (!rcm.isReady()) {
				rcm.connect();
			}
			commandSender = CommandSender.getInstance(this);
		} else {
			finish();
		}

		com.ixrovia.control.TabBar tabBar = new com.ixrovia.control.TabBar(this,
				this.findViewById(R.id.tab_bar_container));
		// Local Explorer
		com.ixrovia.control.LocalFileExplorer localExplorer = new LocalFileExplorer(
				this);
		// Remote Explorer
		com.ixrovia.control.RemoteFileExplorer remoteExplorer = new RemoteFileExplorer(
				this);

		FrameLayout remotePage = new FrameLayout(this);
		loadingView = new LoadingView(this);
		loadingView.initView();
		remotePage.addView(remoteExplorer);
		// The loading view is added after the explorer, so the FrameLayout draws it on top.
		remotePage.addView(loadingView);
		remoteExplorer.setRefreshListener(new FileManagerCallback(this));

		explorerController = new com.ixrovia.control.FileExplorerController(this, localExplorer,
				remoteExplorer);
		explorerController.setTabBar(tabBar);
		explorerController.setConnection(commandSender);
		explorerController.init();

		pager = (ViewPager) findViewById(R.id.viewpager);
		pageViews = new ArrayList();

		// The page order fixes the indexes the tab listeners use: 0 is the local explorer and 1 is
		// the remote page.
		pageViews.add(localExplorer);
		pageViews.add(remotePage);

		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new TabPageChangeListener(this));

		tabLocal = (TextView) findViewById(R.id.tab_local);
		tabRemote = (TextView) findViewById(R.id.tab_remote);

		tabLocal.setOnClickListener(new TabClickListener(this, 0));
		tabRemote.setOnClickListener(new TabClickListener(this, 1));

		tabContainer = findViewById(R.id.tab_container);
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Each tab takes half the screen width. For example, a 1080-pixel-wide display gives 540.
		tabWidth = metrics.widthPixels / 2;
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The controller sees each key first. Only keys it does not handle reach the base class,
		// which may forward them to the remote.
		if (explorerController.handleKey(keyCode)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onResume() {
		super.onResume();

		if (commandSender.state != 0) {
			explorerController.init();
		}
	}

}
