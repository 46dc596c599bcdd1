/*
 * Table-game response with items, an image and three header strings, which its inner holder maps
 * onto the shared Game. header, header2 and header3 become title, subtitle and lead, the image
 * supplies imageUrl, and each table item becomes one GameItem in array order. A null tableGame
 * returns a Game with empty defaults.
 */
package com.talvatro.domain.model.property.game.field_holders.table_games;

import com.talvatro.domain.model.asset.ImageAsset;
import com.talvatro.domain.model.property.game.Game;
import com.talvatro.domain.model.property.game.GameItem;
import com.talvatro.domain.model.property.game.GamePosition;

import java.util.ArrayList;

public class TableGameAPI {

    public TableGameItem [] tableGameItem;
    public ImageAsset image;
    public String header;
    public String header2;
    public String header3;

    public class TableGameAPIFieldHolder {
        public TableGameAPI tableGame;

        public Game parseToGame() {
            Game game = new Game();

            if(tableGame != null) {
                // image must be non-null when tableGame is present, as getUrl is called unchecked.
                game.imageUrl = tableGame.image.getUrl();
                game.title = tableGame.header;
                game.subtitle = tableGame.header2;
                game.lead = tableGame.header3;

                if (tableGame.tableGameItem != null) {
                    for (TableGameItem tableGameItem : tableGame.tableGameItem) {
                        GameItem item = parseTableGameItemToGameItem(tableGameItem);
                        game.items.add(item);
                    }
                }
            }

            return game;
        }

        /**
         * tableGameImage must be non-null; name and htmlText are copied unchanged into name and
         * description.
         */
        private GameItem parseTableGameItemToGameItem(TableGameItem tableGameItem) {
            GameItem gameItem = new GameItem();

            gameItem.name = tableGameItem.name;
            gameItem.description = tableGameItem.htmlText;
            gameItem.imageUrl = tableGameItem.tableGameImage.getUrl();

            //TODO find a way to handle here multiple gamePositions
            if(tableGameItem.xPos != null && tableGameItem.yPos != null) {
                // Replaces the default empty list with a one-entry list; if either coordinate is
                // null the default stays empty.
                ArrayList<GamePosition> gamePositions = new ArrayList<>();
                gamePositions.add(new GamePosition(tableGameItem.xPos, tableGameItem.yPos));
                gameItem.gamePositions = gamePositions;
            }

            return gameItem;
        }
    }
}
