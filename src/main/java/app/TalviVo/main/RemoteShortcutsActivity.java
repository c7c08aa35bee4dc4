/*
 * Builds a tabbed screen for remote file browsing and shortcuts. It picks one of two layouts,
 * connects the session and gets a CommandSender, or calls finish when sending is unavailable. It
 * builds three pages into a ViewPager driven by PageListener. TabController receives both
 * explorers, the helper and the sender, refreshes at startup and on resume, and gets first say
 * over key presses.
 */
package app.TalviVo.main;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrovia.Util.LoadingView;
import com.ixrovia.control.RemoteFileExplorer;
import com.ixrovia.control.RemoteFileExplorerExt;

import java.util.ArrayList;
import java.util.List;

public class RemoteShortcutsActivity extends CommonBaseActivity {
    int pageIndex;
    TabController tabController; // 选项卡控制器
    List pages; // Viewpage 内容列表 ，选项卡，内容项一一对应
    ViewPager pager; // 全部内容容器
    android.support.v4.view.PagerAdapter pageListener; // 选项卡内容触发事件
    private CommandSender controller;
    private TextView tab1Label; // 选项卡1/2/3 标签
    private TextView tab2Label;
    private TextView tab3Label;
    View tabIndicator; // 底部分割线
    private PageHelper pageHelper;
    /**
     * True only below KitKat with a Chinese locale. It selects the three-tab layout, enables the
     * third tab label, sets tabWidth to a third, and triggers pageHelper.release in onDestroy.
     */
    private boolean useAltLayout;
    /**
     * Width of one tab in pixels, worked out at the end of onCreate.
     */
    int tabWidth; // 选项卡宽度

    LoadingView loadingView1;
    LoadingView loadingView2;

    public RemoteShortcutsActivity() {
        useAltLayout = false;
        tabWidth = 0;
        pageIndex = 0;
        pageListener = new PageListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            AdSettings.getInstance();
            if (AdSettings.isChineseLocale())
                useAltLayout = true;
            else
                useAltLayout = false;
        } else {
            useAltLayout = false;
        }

        if (useAltLayout) {
            setContentView(R.layout.remote_shortcuts_alt);
        } else {
            setContentView(R.layout.remote_shortcuts);
        }
        RemoteControlManager remoteSession = RemoteControlManager.getInstance();
        if (CommandSender.isEnabled() && remoteSession != null) {
            if (!remoteSession.isReady()) {
                remoteSession.connect();// 链接到电脑端
            }
            controller = CommandSender.getInstance(this);// 创建commandSender
        } else {
            finish();// 销毁此Activity
        }

        // 文件资源管理器
        RemoteFileExplorer explorer = new RemoteFileExplorer(this);

        // The extended explorer becomes the second page.
        RemoteFileExplorerExt extExplorer = new RemoteFileExplorerExt(this);

        // The loading view is added after the explorer, so it is drawn on top of it in the same
        // frame.
        FrameLayout view0 = new FrameLayout(this);
        loadingView1 = new LoadingView(this);
        loadingView1.initView();
        view0.addView(explorer);
        view0.addView(loadingView1);
        explorer.setSelectListener(new ExplorerSelectListener(this));

        FrameLayout view1 = new FrameLayout(this);
        loadingView2 = new LoadingView(this);
        loadingView2.initView();
        view1.addView(extExplorer);
        view1.addView(loadingView2);

        extExplorer.setSelectListener(new ExtSelectListener(this));

        // The PageHelper view becomes the third page, and the helper shares the same
        // CommandSender.
        pageHelper = new PageHelper(this);

        pageHelper.setSession(controller);

        tabController = new TabController(this);
        tabController.setExplorer(explorer);
        tabController.setExtExplorer(extExplorer);
        tabController.setPageHelper(pageHelper);
        tabController.setSession(controller);
        // Refreshed only after the explorers, the helper and the sender have all been set.
        tabController.refresh();

        // 全部内容容器
        pager = (ViewPager) findViewById(R.id.pager);

        // Viewpage 内容列表 ，选项卡，内容项一一对应
        pages = new ArrayList();

        // 设置选项卡列表
        pages.add(view0);
        // Page order 0, 1, 2 matches the indices given to TabClickListener below.
        pages.add(view1);
        // The list always holds three pages, even though the default layout wires only two tab
        // labels.
        pages.add(pageHelper.getView());

        // 选项卡内容触发事件
        pager.setAdapter(pageListener);

        // 选项卡监听
        pager.setOnPageChangeListener(new PageSelectedListener(this));

        // 选项卡1
        tab1Label = (TextView) findViewById(R.id.pageTab1);
        // 选项卡2
        tab2Label = (TextView) findViewById(R.id.pageTab2);

        // 选项卡1 点击事件
        tab1Label.setOnClickListener(new TabClickListener(this, 0));

        // 选项卡2 点击事件
        tab2Label.setOnClickListener(new TabClickListener(this, 1));

        // The pageTab3 label is only looked up and wired in the alternate layout.
        if (useAltLayout) {
            tab3Label = (TextView) findViewById(R.id.pageTab3);
            // 选项卡3 点击事件
            tab3Label.setOnClickListener(new TabClickListener(this, 2));
        }

        // 底部分割线
        tabIndicator = findViewById(R.id.tabIndicator);

        // 选项卡宽度
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: a 1080 px wide display gives 540 per tab, or 360 with the three-tab layout.
        tabWidth = metrics.widthPixels / 2;
        if (useAltLayout) {
            tabWidth = metrics.widthPixels / 3;
        }

    }


    // 销毁后操作
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useAltLayout) {
            // The helper is released only in the alternate layout.
            pageHelper.release();
        }
    }

    // 按键监听
    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // TabController sees each key first; when it returns true, the default handling is
        // skipped.
        if (tabController.handleKey(i)) {
            return true;
        }
        boolean flag = super.onKeyDown(i, keyevent);
        return flag;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tabs are refreshed on resume only when the sender's state is non-zero.
        if (controller.state != 0) {
            tabController.refresh();
        }
    }
}
