/*
 * On each periodic AudioTrack callback, reports queued PlaybackMarkers whose trigger the playback
 * head has passed to the player's listener.
 */
package app.TalviVo.main;

import android.media.AudioTrack;

final class PlaybackListener implements
		AudioTrack.OnPlaybackPositionUpdateListener {

	PlaybackListener(AppMp3Player player) {
		this.player = player;
	}

	final AppMp3Player player;

	@Override
	public final void onMarkerReached(AudioTrack track) {
	}

	@Override
	public final void onPeriodicNotification(AudioTrack track) {
		if (this.player.playing)
			if (player.listener != null) {
				this.player.position = track.getPlaybackHeadPosition();

				// Markers must be queued in ascending triggerPosition, because the loop stops at
				// the first one not yet passed. Example: triggers 100, 200 and 300 at head 250
				// report the first two.
				while ((this.player.markers.size() > 0)
						&& (((PlaybackMarker) this.player.markers.getFirst()).triggerPosition < this.player.position)) {
					PlaybackMarker marker = (PlaybackMarker) this.player.markers
							.removeFirst();
					player.listener.onMarkerPosition(marker.position);
				}
			}
	}
}
