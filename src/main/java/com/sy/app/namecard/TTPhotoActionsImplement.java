package com.sy.app.namecard;

import com.sy.app.room.poplayout.TTRoomPoper;

/**
 * What a name card offers its photo strip: the popup frame the photo popups open in, and the
 * card's photo list, which the delete popup changes and then has shown again.
 */
public interface TTPhotoActionsImplement {
	TTRoomPoper getRoomPoper();

	void removePhotoListByPhotoId(String photoId);

	void freshPhotoList();
}
