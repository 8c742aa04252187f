/*
 * Callback for a tap on a photo, given by its position.
 */
package com.mivorio.dev680484.app703114;

public interface PhotoClickListener {
	void onPhotoClick(int position);
}
