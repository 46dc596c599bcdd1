/*
 * Player account operations that pass each result to a Handler instead of returning it. The reads
 * cover points, messages, unread count, offers, rewards and achievements. The writes cover
 * removing messages, marking them read, referrals, tournament sharing and favorite slot updates,
 * and each of these, like the win/loss statement, answers with a MessageOperationResult.
 */
package com.talvatro.domain.service.player;

import com.talvatro.domain.model.MessageOperationResult;
import com.talvatro.domain.model.player.MyMessage;
import com.talvatro.domain.model.player.ReferralCode;
import com.talvatro.domain.model.player.WinLoss;
import com.talvatro.domain.model.player.my_offer.MyOffer;
import com.talvatro.domain.model.player.my_rewards.MyReward;
import com.talvatro.domain.model.property.dashboard.MyAppPoint;
import com.talvatro.domain.model.property.dashboard.field.holder.AchievementFieldHolder;
import com.talvatro.infrastructure.remote.handler.Handler;

public interface PlayerService {
    void getMyAppPoints(Handler<MyAppPoint> handler);
    /**
     * Besides the handler, takes a device token string.
     */
    void getMyMessages(Handler<MyMessage[]> handler, String deviceToken);
    void getWinLossStatement(WinLoss winLoss, Handler<MessageOperationResult> handler);

    void getCountUnreadMyMessage(Handler<Integer> handler);
    void removeMyMessages(long id, Handler<MessageOperationResult> handler);
    /**
     * The argument order differs from removeMyMessages: here the handler comes first and the id
     * second.
     */
    void setMessageRead(Handler<MessageOperationResult> handler, long id);
    void getMyOffers(Handler<MyOffer[]> handler);
    void getMyRewards(Handler<MyReward> handler);

    void getAchievements(Handler<AchievementFieldHolder> handler);
    void linkReferralCode(Handler<MessageOperationResult> handler, ReferralCode referralCode);
    void referFriend(Handler<MessageOperationResult> handler);
    void shareTournament(long tournamentId, Handler<MessageOperationResult> handler);

    /**
     * The handler comes first here as well; the slot is given by a long id and its status by a
     * plain int.
     */
    void favslotUpdate(Handler<MessageOperationResult> handler, long slotId, int status);
}
