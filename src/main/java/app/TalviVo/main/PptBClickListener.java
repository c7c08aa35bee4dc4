/*
 * Sends a complete key tap of VK_B to the remote client: a press message and then a release
 * message, both on one click.
 */
package app.TalviVo.main;

import android.view.View;

final class PptBClickListener implements View.OnClickListener {
    final RemotePPTShowActivity owner;

    PptBClickListener(RemotePPTShowActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View v) {
        owner.client.send("<DHCC_SIMPLE>VK_B;PRESSDOWN;0;0;</DHCC_SIMPLE>");
        owner.client.send("<DHCC_SIMPLE>VK_B;PRESSUP;0;0;</DHCC_SIMPLE>");
    }
}
