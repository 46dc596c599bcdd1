package com.talvatro.domain.service.property;

import com.talvatro.domain.model.property.game.Game;
import com.talvatro.infrastructure.remote.handler.Handler;

/**
 * All results arrive through the handler; only the slot request takes no user id.
 */
public interface GameService {

    void getTableGame(Handler<Game> handler, String userId);

    void getBingoGame(Handler<Game> handler, String userId);

    void getPokerGame(Handler<Game> handler, String userId);

    void getSlotGame(Handler<Game> handler);
}
