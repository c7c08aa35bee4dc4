/*
 * Receives the stored position of each PlaybackMarker once playback passes it.
 */
package app.TalviVo.main;

interface MarkerCallback {
	void onMarkerPosition(int position);
}
