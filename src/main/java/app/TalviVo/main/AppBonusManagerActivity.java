/*
 * Shows the user's bonus points and whether ads are removed, and wires four buttons to their click
 * listeners. onCreate loads the remove-ads state, starts the SDKs through the AdBonusManager
 * singleton and registers bonusListener. onResume asks the manager to load points. The static
 * refreshBonusCount and refreshViews copy the manager's state into an activity and then redraw it.
 * onDestroy releases the SDKs started in onCreate.
 */
package app.TalviVo.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AppBonusManagerActivity extends Activity {
	Button primaryButton;
	Button secondaryButton;
	TextView bonusInfoView;
	TextView titleView;
	/**
	 * A value of -1 means the count is not known yet. While it is negative, refreshViews shows a
	 * placeholder text instead of a number.
	 */
	int bonusCount = -1;

	private View.OnClickListener onFirstClickListener = new BonusClickListener2(this);
	private View.OnClickListener onSecondClickListener = new SecondBlockClickListener(this);

	private View.OnClickListener onPrimaryClickListener = new BonusPurchase60Listener(this);
	private View.OnClickListener onSecondaryClickListener = new BonusPurchase180Listener(this);

	/**
	 * Static, so one handler is shared by every instance of this activity.
	 */
	static Handler updateHandler = new BonusRefreshHandler();
	
	/**
	 * Registered with AdBonusManager in onCreate.
	 */
	private BonusChangeListener bonusListener = new BonusChangeNotifier(this);

	// Shows the current bonus count (or a placeholder while it is unknown) and the ad removal state.
	static void refreshViews(AppBonusManagerActivity activity) {
		// Builds the title from string resources chosen by numeric id. With bonusCount -1, the
		// title text is followed by the placeholder resource. With bonusCount 5, it is followed by
		// "5".
		String title = activity.bonusCount < 0
				? (String) activity.getText(2131099665) + (String) activity.getText(2131099658)
				: (String) activity.getText(2131099665) + activity.bonusCount;
		activity.titleView.setText(title);
		// Once ads are removed, the two purchase buttons are hidden and the info view shows a
		// prefix string plus the manager's validity text.
		if (AdBonusManager.getInstance().adsRemoved) {
			activity.primaryButton.setVisibility(View.GONE);
			activity.secondaryButton.setVisibility(View.GONE);
			activity.bonusInfoView.setVisibility(View.VISIBLE);
			String info = (String) activity.getText(2131099833);
			info += AdBonusManager.getInstance().getValidityText();
			activity.bonusInfoView.setText(info);
		} else {
			activity.bonusInfoView.setVisibility(View.GONE);
			activity.primaryButton.setVisibility(View.VISIBLE);
			activity.secondaryButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only copies the points into the field. The screen changes only after refreshViews runs.
	 */
	static void refreshBonusCount(AppBonusManagerActivity activity) {
		activity.bonusCount = AdBonusManager.getInstance().getPoints();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903042);
		// Loads the remove-ads state here, so the adsRemoved check in onResume has a value to
		// read.
		AdBonusManager.getInstance().loadRemoveAdsState(this);
		AdBonusManager.getInstance().initSdks(this);
		AdBonusManager.getInstance().setListener(bonusListener);
		
		Button claimRvCreditBtn = (Button) findViewById(R.id.block_1_rv_btn);
		claimRvCreditBtn.setOnClickListener(onFirstClickListener);
		Button claimYoumiCreditBtn = (Button) findViewById(R.id.block_2_rv_btn);
		claimYoumiCreditBtn.setOnClickListener(onSecondClickListener);
		
		titleView = (TextView) findViewById(R.id.bonus_title);
		
		primaryButton = (Button) findViewById(R.id.block_3_primary_btn);
		primaryButton.setOnClickListener(onPrimaryClickListener);
		secondaryButton = (Button) findViewById(R.id.block_3_secondary_btn);
		secondaryButton.setOnClickListener(onSecondaryClickListener);
		bonusInfoView = (TextView) findViewById(R.id.block_3_msg);
		// Reset so the first refreshViews call shows the placeholder until points arrive.
		bonusCount = -1;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		AdBonusManager.getInstance().releaseSdks(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The title gets a different suffix resource here, not the count. It stays that way until
		// refreshViews rewrites it.
		String title = (String) this.getText(2131099665);
		title += (String) getText(2131099834);
		titleView.setText(title);
		
		AdBonusManager.getInstance().loadPoints(this);
		
		// Repeats the visibility logic of refreshViews. A change to one must be made in the other
		// to keep them consistent.
		if ( ! AdBonusManager.getInstance().adsRemoved) {
			bonusInfoView.setVisibility(View.GONE);
			primaryButton.setVisibility(View.VISIBLE);
			secondaryButton.setVisibility(View.VISIBLE);
		} else {
			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);
			bonusInfoView.setVisibility(View.VISIBLE);
			String info = (String) getText(2131099833); 
			info += AdBonusManager.getInstance().getValidityText();
			bonusInfoView.setText(info);
		}
	}
}
