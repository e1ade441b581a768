/*
 * Adds a small label to a tile sprite. The label bitmap is loaded from cardnum.pkg by a name built
 * from suitNum and a character taken from the tile code. The pack is opened in the constructor and
 * held until release clears it.
 */
package com.garroza.mj16hd.table;

import android.graphics.Bitmap;

import app.imageloader.PackedImageLoader;
import app.ui.GameState;
import app.ui2.BitmapSprite;
import app.ui2.TextureCache;
import com.garroza.mahjong.R;

import java.util.Locale;

public class TileNumberLabel {

    private PackedImageLoader pack = null;

    public TileNumberLabel() {
        pack = new PackedImageLoader(R.drawable.empty);
        pack.loadFromAsset("cardnum.pkg");
    }

    public void release() {
        pack.clear();
    }

    public void addNumberLabel(BitmapSprite parent, int itemCode, int suitNum, TextureCache cache) {
        char suit;
        // Codes below 0x29 use the last decimal digit plus 47, so digit 1 gives '0' and code 0x13
        // (19) gives '8', naming for example 2_8.png. Codes 0x29 to 0x32 map remainders 1 to 4 to
        // E, S, W and N. Codes 0x33 to 0x3c map 1 to 3 to G, R and W. Any code from 0x3d up gets
        // no label.
        if (itemCode < 0x15)
            suit = (char) ((itemCode % 10) + 47);
        else if (itemCode < 0x29)
            suit = (char) ((itemCode % 10) + 47);
        else if (itemCode < 0x33) {
            int index = itemCode % 10;
            switch (index) {
                default:
                case 0:
                    suit = 0;
                    break;
                case 1:
                    suit = 'E';
                    break;
                case 2:
                    suit = 'S';
                    break;
                case 3:
                    suit = 'W';
                    break;
                case 4:
                    suit = 'N';
                    break;
            }
        } else if (itemCode < 0x3d) {
            int index = itemCode % 10;
            switch (index) {
                default:
                case 0:
                    suit = 0;
                    break;
                case 1:
                    suit = 'G';
                    break;
                case 2:
                    suit = 'R';
                    break;
                case 3:
                    suit = 'W';
                    break;
            }
        } else
            return;

        String name = String.format(Locale.US, "%d_%c.png", suitNum, suit);
        Bitmap individual = pack.loadBitmap(name, GameState.bitmapOptions);
        // The label is added only when the loader reports that the bitmap came from the pack. It
        // is anchored at its left and bottom at (0, parent.getHeight2()) and drawn one above the
        // parent's z-order.
        if (pack.isFromPack()) {
            BitmapSprite layer = new BitmapSprite(individual, cache);
            layer.setAnchor(0.0f, 1.0f);
            layer.setPosition(0, parent.getHeight2());
            layer.setRecycleOnRelease(true);
            parent.addChild(layer, parent.getZOrder() + 1);
        }
    }
}
