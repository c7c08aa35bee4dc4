package app.TalviVo.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

public class RemoteSystemManagerActivity extends CommonBaseActivity {
    private static final int DIALOG_FUNCTION = 0;
    private static final int DIALOG_CONFIRM = 1;
    String pendingCommand;
    private CommandSender commandSender;

    DialogInterface.OnClickListener functionMenuListener = new MenuItemListener(this);

    View.OnClickListener firstButtonListener = new CloseWindowButtonListener(this);
    View.OnClickListener secondButtonListener = new SecondButtonListener(this);
    View.OnClickListener thirdButtonListener = new ThirdButtonListener(this);
    View.OnClickListener fourthButtonListener = new SleepButtonListener(this);
    View.OnClickListener fifthButtonListener = new HibernateButtonListener(this);
    View.OnClickListener sixthButtonListener = new SixthButtonListener(this);
    View.OnClickListener seventhButtonListener = new SeventhButtonListener(this);

    /**
     * Sends the command stored by confirmCommand as "<DHCC_SIMPLE>name;cmd;0;0;</DHCC_SIMPLE>". A
     * null pendingCommand takes the key-press path instead.
     */
    public final void executePendingCommand() {
        if (pendingCommand == null) {
            // no command: close the active window on the remote side with Alt+F4
            commandSender.sendCommand("<DHCC_SIMPLE>VK_MENU;PRESSDOWN;0;0;</DHCC_SIMPLE>");
            commandSender.sendCommand("<DHCC_SIMPLE>VK_F4;PRESSDOWN;0;0;</DHCC_SIMPLE>");
            commandSender.sendCommand("<DHCC_SIMPLE>VK_F4;PRESSUP;0;0;</DHCC_SIMPLE>");
            // Alt is released last, so F4 goes down and up while Alt is still held. Swapping these
            // lines would send a bare F4.
            commandSender.sendCommand("<DHCC_SIMPLE>VK_MENU;PRESSUP;0;0;</DHCC_SIMPLE>");
        } else {
            commandSender.sendCommand("<DHCC_SIMPLE>" + pendingCommand + ";cmd;0;0;</DHCC_SIMPLE>");
        }
    }

    /**
     * The command is stored before the dialog is shown so the dialog buttons act on it. Passing
     * null selects the Alt+F4 path in executePendingCommand.
     */
    public final void confirmCommand(String command) {
        pendingCommand = command;
        showDialog(DIALOG_CONFIRM);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_system_manager);
        RemoteControlManager localRemoteSession = RemoteControlManager.getInstance();
        // Without a command channel or a session nothing here can work, so the activity closes
        // before commandSender or any button listener is set.
        if ((!CommandSender.isAvailable()) || (localRemoteSession == null)) {
            finish();
            return;
        }

        if (!localRemoteSession.isStarted())
            localRemoteSession.start();

        // commandSender must be assigned before setSession below and before any button can reach
        // executePendingCommand.
        commandSender = CommandSender.getInstance(this);

        ((Button) findViewById(R.id.systemManagerCmdButton1)).setOnClickListener(firstButtonListener);
        ((Button) findViewById(R.id.systemManagerCmdButton2)).setOnClickListener(secondButtonListener);
        ((Button) findViewById(R.id.systemManagerCmdButton3)).setOnClickListener(thirdButtonListener);
        ((Button) findViewById(R.id.systemManagerCmdButton5)).setOnClickListener(fourthButtonListener);
        ((Button) findViewById(R.id.systemManagerCmdButton4)).setOnClickListener(fifthButtonListener);
        ((Button) findViewById(R.id.systemManagerCmdButton6)).setOnClickListener(sixthButtonListener);
        ((Button) findViewById(R.id.systemManagerCmdButton7)).setOnClickListener(seventhButtonListener);

        if (AdSettings.peekInstance() != null) {
            AdSettings.peekInstance();
            AdSettings.isTrialOver();
            setSession(commandSender);
            View functionRow = FunctionMenuBuilder.getInstance().buildFunctionRow(this, 2131099698, null);
            ((LinearLayout) findViewById(R.id.mainBoats)).addView(functionRow, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    @Override
    protected Dialog onCreateDialog(int paramInt) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        // showDialog builds each id once, so the menu labels and titles are fixed from their first
        // use.
        switch (paramInt) {
            case DIALOG_FUNCTION:
                localBuilder.setTitle(R.string.function_menu_title);
                localBuilder.setItems(FunctionMenuBuilder.getInstance().getLabels(this), functionMenuListener);
                break;
            case DIALOG_CONFIRM:
            // Any id other than DIALOG_FUNCTION gets the confirmation dialog.
            default:
                localBuilder.setTitle(R.string.reminder_title);
                localBuilder.setPositiveButton(R.string.confirm_btn_ok, new PositiveDialogListener(this));
                localBuilder.setNegativeButton(R.string.confirm_btn_cancel, new NegativeDialogListener(this));
                break;

        }
        return localBuilder.create();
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
