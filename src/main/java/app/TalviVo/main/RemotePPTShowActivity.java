/*
 * Runs a presentation remote on top of TouchMouseActivity. When sending is enabled and a session
 * exists, it connects if needed and fills a pen-colour spinner with three entries. It binds the
 * page-up, page-down and pen buttons through touch listeners and one more button through a click
 * listener. It then wires the inherited touch view, speed bar and settings button, and appends a
 * PowerPoint icon row. It does not read saved speed, always starting at 100.
 */
package app.TalviVo.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.umeng.analytics.MobclickAgent;

public class RemotePPTShowActivity extends TouchMouseActivity {

    public AdapterView.OnItemSelectedListener itemSelectedListener;
    private View.OnClickListener buttonListener;
    View.OnTouchListener prevTouchListener;
    View.OnTouchListener nextTouchListener;
    View.OnTouchListener pointerTouchListener;

    public RemotePPTShowActivity() {
        // Touch listeners get every motion event, so these buttons can act on press and on release
        // separately.
        prevTouchListener = new PptPageUpTouchListener(this);
        nextTouchListener = new PptPageDownTouchListener(this);
        pointerTouchListener = new PptF5TouchListener(this);
        buttonListener = new PptBClickListener(this);
        itemSelectedListener = new PptCursorSelectListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        RemoteControlManager session = RemoteControlManager.getInstance();
        if (CommandSender.isEnabled() && session != null) {
            // Connect only when the session is not ready yet.
            if (!session.isReady()) {
                session.connect();
            }
            setContentView(R.layout.remote_ppt);
            Spinner spinner = (Spinner) findViewById(R.id.cursorSpinner);
            // ppt_spinner_item draws the closed spinner; the system dropdown layout draws the open
            // list.
            ArrayAdapter arrayadapter = new ArrayAdapter(this,
                    R.layout.ppt_spinner_item);
            // Entry order sets the positions the selection listener receives: 0 red, 1 blue, 2
            // yellow.
            arrayadapter.add(getText(R.string.pptRedPen));
            arrayadapter.add(getText(R.string.pptBluePen));
            arrayadapter.add(getText(R.string.pptYellowPen));
            arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(arrayadapter);
            spinner.setOnItemSelectedListener(itemSelectedListener);
            Button button = (Button) findViewById(R.id.prevPageButton);
            Button button1 = (Button) findViewById(R.id.nextPageButton);
            button.setOnTouchListener(prevTouchListener);
            button1.setOnTouchListener(nextTouchListener);
            ((Button) findViewById(R.id.pen)).setOnTouchListener(pointerTouchListener);
            ((Button) findViewById(R.id.pptBClick)).setOnClickListener(buttonListener);
            ((Button) findViewById(R.id.settings)).setOnClickListener(settingsClickListener);
            touchView = (TouchMouseView) findViewById(R.id.mouse_view);
            touchView.setListener(mouseListener);
            touchView.setCommandSender(client);
            speedBar = (SeekBar) findViewById(R.id.speed_seekbar);
            speedBar.setOnSeekBarChangeListener(speedSeekListener);
            // Fixed at 100, so the scale is 100/50 = 2.0 whatever value MouseSeekBar holds in
            // prefs.
            mouseSpeed = 100;
            speedBar.setProgress(mouseSpeed);
            speedScale = (float) ((double) mouseSpeed / 50D);
            touchView.setScale(speedScale);
            View view = FunctionMenuBuilder.getInstance().buildIconRow(this, R.string.func_powerpoint);
            LinearLayout layout = (LinearLayout) findViewById(R.id.content);
            layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Without an enabled sender and a session, the screen closes.
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
