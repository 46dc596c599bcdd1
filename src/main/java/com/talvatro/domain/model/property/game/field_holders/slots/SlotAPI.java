/*
 * Slot response with header text, an image, a payout string and slot items, which its inner holder
 * maps onto the shared Game. Unlike bingo and poker, the section fields fill the Game itself:
 * header as title, payout as subtitle, header2 as lead and the image URL as imageUrl. Each slot
 * item becomes one GameItem in array order.
 */
package com.talvatro.domain.model.property.game.field_holders.slots;

import com.talvatro.domain.model.asset.ImageAsset;
import com.talvatro.domain.model.property.game.Game;
import com.talvatro.domain.model.property.game.GameItem;
import com.talvatro.domain.model.property.game.GamePosition;

public class SlotAPI {

    public String header;
    public String header2;
    public ImageAsset image;
    public String payout;

    public SlotGamesItem [] slotGamesItem;

    public class SlotAPIFieldHolder {
        public SlotAPI slotGames;

        public Game parseToGame() {
            Game game = new Game();

            if(slotGames != null) {
                // image must be non-null whenever slotGames is present, since getUrl is called
                // unchecked.
                game.imageUrl = slotGames.image.getUrl();
                game.title = slotGames.header;
                game.subtitle = slotGames.payout;
                game.lead = slotGames.header2;

                if (slotGames.slotGamesItem != null) {
                    for (SlotGamesItem slotGamesItem : slotGames.slotGamesItem) {
                        GameItem gameItem = parseSlotItemToGameItem(slotGamesItem);
                        game.items.add(gameItem);
                    }
                }
            }

            return game;
        }

        /**
         * Denomination serves as the description, and imageUrl stays null; an item without
         * gamePositions gets none.
         */
        private GameItem parseSlotItemToGameItem(SlotGamesItem slotGamesItem) {
            GameItem gameItem = new GameItem();

            gameItem.name = slotGamesItem.name;
            gameItem.description = slotGamesItem.denomination;

            if (slotGamesItem.gamePositions != null) {
                for(GamePosition gamePosition : slotGamesItem.gamePositions) {
                    // Positions are added by reference, so both items share the same GamePosition
                    // objects.
                    gameItem.gamePositions.add(gamePosition);
                }
            }

            return gameItem;
        }
    }
}
