package com.sy.app.room.message;

import com.sy.app.objects.ESAudienceInfo;
import com.sy.app.objects.ESCarInfo;

/**
 * A user entering the room, with the car they drive in (null for none).
 */
public class UserInMessage extends Message {

	private ESAudienceInfo audienceInfo;
	private ESCarInfo carInfo;

	@Override
	public int getType() {
		return 3;
	}

	public ESAudienceInfo getAudienceInfo() {
		return audienceInfo;
	}

	public ESCarInfo getCarInfo() {
		return carInfo;
	}

	public void setAudienceInfo(ESAudienceInfo audienceInfo) {
		this.audienceInfo = audienceInfo;
	}

	public void setCarInfo(ESCarInfo carInfo) {
		this.carInfo = carInfo;
	}
}
