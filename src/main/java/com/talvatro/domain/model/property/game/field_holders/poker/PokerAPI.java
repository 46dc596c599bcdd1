/*
 * Poker response with game items read from the JSON key PokerGameItem and an array of jackpot
 * entries; its inner holder converts it into the shared Game model. parseToGame first builds the
 * jackpot list in one pass, then appends one GameItem per poker item, each in array order. The
 * Game's title, subtitle, lead and imageUrl keep their empty defaults, and a null PokerGame yields
 * that empty Game.
 */
package com.talvatro.domain.model.property.game.field_holders.poker;

import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.property.game.BadBeatJackpots;
import com.talvatro.domain.model.property.game.Game;
import com.talvatro.domain.model.property.game.GameItem;
import com.talvatro.domain.model.property.game.GamePosition;

import java.util.ArrayList;

public class PokerAPI {

    @SerializedName("PokerGameItem")
    public PokerGameItem [] pokerGameItem;
    public BadBeatJackpotsFieldHolder [] badBeatJackpots;

    public class PokerAPIFieldHolder {
        /**
         * Gson matches this capitalised field name to the JSON key PokerGame exactly as written.
         */
        public PokerAPI PokerGame;

        public Game parseToGame() {
            Game game = new Game();

            if(PokerGame != null) {
                if (PokerGame.badBeatJackpots != null) {
                    // Assigns rather than appends, so the Game's default empty list is replaced by
                    // the parsed one.
                    game.badBeatJackpots = parseBadBeatJackpots(PokerGame.badBeatJackpots);
                }

                if (PokerGame.pokerGameItem != null) {
                    for (PokerGameItem pokerGameItem : PokerGame.pokerGameItem) {
                        GameItem item = parsePokerItemToGameItem(pokerGameItem);
                        game.items.add(item);
                    }
                }
            }

            return game;
        }

        /**
         * The array, each element and each headerImage must be non-null; header maps to title and
         * winnings to subtitle.
         */
        private ArrayList<BadBeatJackpots> parseBadBeatJackpots(BadBeatJackpotsFieldHolder [] badBeatJackpots) {
            ArrayList<BadBeatJackpots> items = new ArrayList<>();

            for(BadBeatJackpotsFieldHolder item : badBeatJackpots) {
                BadBeatJackpots bad = new BadBeatJackpots();
                bad.title = item.header;
                bad.subtitle = item.winnings;
                bad.imageUrl = item.headerImage.getUrl();
                items.add(bad);
            }

            return items;
        }

        /**
         * pokerGameImage must be non-null.
         */
        private GameItem parsePokerItemToGameItem(PokerGameItem pokerGameItem) {
            GameItem gameItem = new GameItem();

            gameItem.name = pokerGameItem.name;
            gameItem.description = pokerGameItem.htmlText;
            gameItem.imageUrl = pokerGameItem.pokerGameImage.getUrl();

            // One position when both coordinates exist, as for bingo and table games.
            if(pokerGameItem.xPos != null && pokerGameItem.yPos != null) {
                gameItem.gamePositions.add(new GamePosition(pokerGameItem.xPos, pokerGameItem.yPos));
            }

            return gameItem;
        }
    }

}
