/*
 * Result type of RegistrationService.validateClubNumber, holding a Boolean flag that may be null,
 * club data read from the Playerclub key and an error.
 */
package com.talvatro.domain.model.sign.up.fieldholder;

import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.sign.up.PlayerClub;

public class SignUpStepOneFieldHolder {
	public Boolean returnValue;
	@SerializedName("Playerclub")
	public PlayerClub playerClub;
    public MessageError error;

    /**
     * Error details made of code, title and body strings.
     */
    public class MessageError {
        public String code;
        public String title;
        public String body;
    }
}
