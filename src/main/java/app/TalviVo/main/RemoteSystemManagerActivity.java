/*
 * Offers a screen of buttons that send system commands (close window, lock, log off, sleep,
 * hibernate, restart, shut down) to the connected remote machine through the shared CommandSender.
 * The button listeners are given this activity. confirmCommand stores the chosen command in
 * pendingCommand and opens the confirmation dialog, and executePendingCommand later turns
 * pendingCommand into the string that is sent. onCreate must obtain the sender before any command
 * can go out, and it closes the screen when sending is disabled or no session exists.
 */
package app.TalviVo.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

public class RemoteSystemManagerActivity extends CommonBaseActivity {
    private static final int DIALOG_FUNCTION = 0;
    private static final int DIALOG_CONFIRM = 1;
    /**
     * Command text to run after confirmation; null selects the close-window key sequence in
     * executePendingCommand.
     */
    String pendingCommand;
    private CommandSender commandSender;

    DialogInterface.OnClickListener functionMenuListener = new MenuItemListener(this);

    View.OnClickListener closeWindowListener = new CloseWindowButtonListener(this);
    View.OnClickListener lockListener = new LockButtonListener(this);
    View.OnClickListener logoffListener = new LogoffButtonListener(this);
    View.OnClickListener sleepListener = new SleepButtonListener(this);
    View.OnClickListener hibernateListener = new HibernateButtonListener(this);
    View.OnClickListener restartListener = new RestartButtonListener(this);
    View.OnClickListener shutdownListener = new ShutdownButtonListener(this);

    /**
     * Sends the stored command to the remote side. A non-null value X goes out as
     * <DHCC_SIMPLE>X;cmd;0;0;</DHCC_SIMPLE>. pendingCommand is not cleared, so a second call
     * repeats the same command.
     */
    public final void executePendingCommand() {
        if (pendingCommand == null) {
            // no command: close the active window on the remote side with Alt+F4
            commandSender.sendCommand("<DHCC_SIMPLE>VK_MENU;PRESSDOWN;0;0;</DHCC_SIMPLE>");
            // Keys are released in the reverse order of pressing, so the modifier is still held
            // while F4 goes down and up.
            commandSender.sendCommand("<DHCC_SIMPLE>VK_F4;PRESSDOWN;0;0;</DHCC_SIMPLE>");
            commandSender.sendCommand("<DHCC_SIMPLE>VK_F4;PRESSUP;0;0;</DHCC_SIMPLE>");
            commandSender.sendCommand("<DHCC_SIMPLE>VK_MENU;PRESSUP;0;0;</DHCC_SIMPLE>");
        } else {
            commandSender.sendCommand("<DHCC_SIMPLE>" + pendingCommand + ";cmd;0;0;</DHCC_SIMPLE>");
        }
    }

    /**
     * Stores the command before the dialog opens, so that the dialog's answer applies to this
     * command; passing null chooses the close-window sequence.
     */
    public final void confirmCommand(String command) {
        pendingCommand = command;
        showDialog(DIALOG_CONFIRM);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_system_manager);
        RemoteControlManager session = RemoteControlManager.getInstance();
        // Without an enabled sender or a session nothing can be sent, so the screen closes; the
        // return keeps the rest of setup from running on a finishing activity.
        if ((!CommandSender.isEnabled()) || (session == null)) {
            finish();
            return;
        }

        // Starts a connection when the session exists but is not ready yet; the buttons are still
        // wired up below without waiting for it.
        if (!session.isReady())
            session.connect();

        // Must be set before any button is tapped, because executePendingCommand uses it with no
        // null check. Note that buttons 5 and 4 are wired to sleep and hibernate in that order.
        commandSender = CommandSender.getInstance(this);

        ((Button) findViewById(R.id.systemManagerCmdButton1)).setOnClickListener(closeWindowListener);
        ((Button) findViewById(R.id.systemManagerCmdButton2)).setOnClickListener(lockListener);
        ((Button) findViewById(R.id.systemManagerCmdButton3)).setOnClickListener(logoffListener);
        ((Button) findViewById(R.id.systemManagerCmdButton5)).setOnClickListener(sleepListener);
        ((Button) findViewById(R.id.systemManagerCmdButton4)).setOnClickListener(hibernateListener);
        ((Button) findViewById(R.id.systemManagerCmdButton6)).setOnClickListener(restartListener);
        ((Button) findViewById(R.id.systemManagerCmdButton7)).setOnClickListener(shutdownListener);

        // The function-menu row is added to the mainBoats layout only when AdSettings has an
        // instance.
        if (AdSettings.peekInstance() != null) {
            AdSettings.peekInstance();
            AdSettings.isTrialOver();
            setSession(commandSender);
            View functionRow = FunctionMenuBuilder.getInstance().buildFunctionRow(this, R.string.func_system_manager, null);
            ((LinearLayout) findViewById(R.id.mainBoats)).addView(functionRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            case DIALOG_FUNCTION:
                builder.setTitle(R.string.function_menu_title);
                // A tapped label goes to functionMenuListener with its position in the label list.
                builder.setItems(FunctionMenuBuilder.getInstance().getLabels(this), functionMenuListener);
                break;
            case DIALOG_CONFIRM:
            // Any id other than DIALOG_FUNCTION falls into the confirm dialog, which gets a title
            // and OK/Cancel buttons but no message.
            default:
                builder.setTitle(R.string.reminder_title);
                builder.setPositiveButton(R.string.confirm_btn_ok, new PositiveDialogListener(this));
                builder.setNegativeButton(R.string.confirm_btn_cancel, new NegativeDialogListener(this));
                break;

        }
        return builder.create();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the analytics session paired with this activity's pause and resume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
