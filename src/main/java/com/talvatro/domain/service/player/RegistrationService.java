/*
 * Account registration operations that pass results to Handler callbacks. Club number validation
 * returns a SignUpStepOneFieldHolder. Sign-up and sign-in both return a SignInFieldHolder with a
 * token. Password reset and device registration return a MessageOperationResult.
 */
package com.talvatro.domain.service.player;

import com.talvatro.domain.model.MessageOperationResult;
import com.talvatro.domain.model.player.RegisterPlayerDevice;
import com.talvatro.domain.model.sign.up.PlayerClub;
import com.talvatro.domain.model.sign.up.User;
import com.talvatro.domain.model.sign.up.fieldholder.SignInFieldHolder;
import com.talvatro.domain.model.sign.up.fieldholder.SignUpStepOneFieldHolder;
import com.talvatro.infrastructure.remote.handler.Handler;

public interface RegistrationService {
	void validateClubNumber(PlayerClub account, Handler<SignUpStepOneFieldHolder> handler);
	void signUpNewAccount(User user, Handler<SignInFieldHolder> handler);
	void signIn(User user, Handler<SignInFieldHolder> handler);
    void forgotPassword(User user, Handler<MessageOperationResult> handler);
	void registerPlayerDevice(RegisterPlayerDevice post, Handler<MessageOperationResult> handler);
}
