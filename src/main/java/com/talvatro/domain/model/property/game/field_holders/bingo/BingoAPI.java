/*
 * Bingo response holding an array of bingo items and an array of jackpots, plus an inner holder
 * that converts it into the shared Game model. parseToGame walks both arrays in order, turning
 * each item into a GameItem and each jackpot into a BadBeatJackpots, while the Game's title,
 * subtitle, lead and imageUrl keep their empty defaults. A null array is skipped, but every
 * element and its image must be non-null.
 */
package com.talvatro.domain.model.property.game.field_holders.bingo;

import com.talvatro.domain.model.asset.ImageAsset;
import com.talvatro.domain.model.property.game.BadBeatJackpots;
import com.talvatro.domain.model.property.game.Game;
import com.talvatro.domain.model.property.game.GameItem;
import com.talvatro.domain.model.property.game.GamePosition;

import java.util.ArrayList;

public class BingoAPI {


    public BingoGamesItem [] bingoGameItem;
    public Jackpots [] jackpots;

    public class BingoAPIFieldHolder {

        public BingoAPI bingoGame;

        /**
         * Returns a new Game on each call; a null bingoGame gives one with empty lists.
         */
        public Game parseToGame() {
            Game game = new Game();

            if(bingoGame != null) {
                if (bingoGame.bingoGameItem != null) {
                    for (BingoGamesItem gameItem : bingoGame.bingoGameItem) {
                        GameItem item = parseBingoItemToGameItem(gameItem);
                        game.items.add(item);
                    }
                }

                if (bingoGame.jackpots != null) {
                    for (Jackpots jackpot : bingoGame.jackpots) {
                        game.badBeatJackpots.add(parseJackpotsToBadBeatJackpots(jackpot));
                    }
                }
            }

            return game;
        }

        /**
         * header becomes title and header2 subtitle; image must be non-null since getUrl is called
         * on it.
         */
        private BadBeatJackpots parseJackpotsToBadBeatJackpots(Jackpots jackpots) {
            BadBeatJackpots badBeatJackpots = new BadBeatJackpots();
            badBeatJackpots.title = jackpots.header;
            badBeatJackpots.subtitle = jackpots.header2;
            badBeatJackpots.imageUrl = jackpots.image.getUrl();

            return badBeatJackpots;
        }

        private GameItem parseBingoItemToGameItem(BingoGamesItem bingoGameItem) {
            GameItem gameItem = new GameItem();

            gameItem.name = bingoGameItem.name;
            gameItem.description = bingoGameItem.htmlText;
            gameItem.imageUrl = bingoGameItem.bingoGameImage.getUrl();

            //TODO find a way to handle here multiple gamePositions

            if(bingoGameItem.xPos != null && bingoGameItem.yPos != null) {
                // Replaces the empty default with a one-entry list; e.g. xPos "12" and yPos "40"
                // give a single GamePosition holding those two strings.
                ArrayList<GamePosition> gamePositions = new ArrayList<>();
                gamePositions.add(new GamePosition(bingoGameItem.xPos, bingoGameItem.yPos));
                gameItem.gamePositions = gamePositions;
            }

            return gameItem;
        }
    }

    public class Jackpots {
        public ImageAsset image;
        public String header;
        public String header2;
    }

}
