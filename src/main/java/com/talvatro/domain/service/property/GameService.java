package com.talvatro.domain.service.property;

import com.talvatro.domain.model.property.game.Game;
import com.talvatro.infrastructure.remote.handler.Handler;

/**
 * All results arrive through the handler; only the slot request takes no game type.
 */
public interface GameService {

    void getTableGame(Handler<Game> handler, String gameType);

    void getBingoGame(Handler<Game> handler, String gameType);

    void getPokerGame(Handler<Game> handler, String gameType);

    void getSlotGame(Handler<Game> handler);
}
