/*
 * Request body that sends a device token under the field name DeviceToken.
 */
package com.talvatro.domain.model.player;

public class RegisterPlayerDevice {
	
	public String DeviceToken;
	
	public RegisterPlayerDevice(String deviceToken){
		this.DeviceToken = deviceToken;
	}
}
