/*
 * Pairs a decode buffer offset, which listeners receive, with the playback head offset that
 * releases it.
 */
package app.TalviVo.main;

final class PlaybackMarker {

	public PlaybackMarker(AppMp3Player player, int decodeBufferOffset,
			int playbackHeadOffset) {
		this.player = player;
		this.position = decodeBufferOffset;
		this.triggerPosition = playbackHeadOffset;
	}

	final AppMp3Player player;

	public int position;

	public int triggerPosition;
}
