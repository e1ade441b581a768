/*
 * Builds and drives two pop-up controls: an action bar with one button per bit set in a mask
 * (showActions), and a panel of tile groups to pick from (showChoices). Both fill the shared
 * buttons list and set mode, which onTouch and onKey use to route input. Touched buttons reach
 * sendAction or sendChoice through listener tasks posted on handler, while key presses call them
 * directly. Each send passes a command through the messenger and then removes the control under
 * the renderer's lock with dismissSelection or dismiss. Scene nodes are found again by tag: 870
 * for the bar, 860 for the panel and 9004 for the highlight.
 */
package com.garroza.mj16hd.table;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Messenger;
import android.view.KeyEvent;

import com.garroza.mahjong.R;

import app.imageloader.AppUtils;
import app.imageloader.PackedImageLoader;
import app.ui2.BitmapSprite;
import app.ui2.FrameSprite;
import app.ui2.GlSurfaceRenderer;
import app.ui2.TextureCache;
import values.IntValue;
import app.ui.GameState;

import java.util.ArrayList;
import java.util.Locale;

public class ChoicePanel {
    private BitmapSprite scene = null;
    private Messenger messenger = null;
    /**
     * Package-visible so the listener classes can post their tasks to it.
     */
    Handler handler = null;
    private TextureCache resources = null;
    /**
     * Lock taken from the renderer; dismiss and dismissSelection hold it while they hide and
     * release scene nodes.
     */
    private Object lock = null;
    /**
     * Tile codes of the current choices: three per group when bloody, where three groups fill all
     * nine slots, and one per choice otherwise.
     */
    private int [] handTiles = new int[9];
    /**
     * Number of choice buttons on the current panel, after the cap applied in showChoices.
     */
    private int chosenCount = 0;
    /**
     * Chooses both the layout of handTiles and the command format built in sendChoice.
     */
    private boolean bloody = false;
    /**
     * Scene point of the choice panel; onKey subtracts the panel's full width and half its height
     * from it to turn button positions into scene positions.
     */
    private final Point cancelPosition = new Point(900, 206);
    /**
     * Scene point of the action bar container; the buttons sit at x offsets of zero or less from
     * it.
     */
    private final Point actionPosition = new Point(853, 231);
    private final int tileCellWidth = 56;
    private final int handRowHeight = 52;
    private final int actionButtonHeight = 80;
    private final int gap = 10;
    private final int frameWidth = 151;
    private final int frameHeight = 58;
    /**
     * Pressed tile images are drawn at 95% of their size.
     */
    private final float scaleFactor = 0.95f;
    /**
     * Top-left offsets of the three tiles on the gang template; the middle one sits at a smaller y
     * than the outer two.
     */
    private final Point [] gangButtonOffsets = {new Point( 8, 28), new Point(55, 7), new Point(102, 28)};
    /**
     * Offsets on the eat template, with all three tiles in one row at y 7.
     */
    private final Point [] eatButtonOffsets = {new Point(8, 7), new Point(55, 7), new Point(102, 7),};
    private PackedImageLoader actionImages = null;
    private PackedImageLoader choiceImages = null;
    /**
     * Builds the panel background for count choices from a left end, a repeated middle piece and a
     * right end, and returns its width through totalWidth. Example: count 2 gives 2*151 + 4*10 +
     * 58 = 400 pixels wide, 150 high.
     */
    private Bitmap buildFrame(int count, IntValue totalWidth){
        Bitmap frame = null; // final frame picture
        // The left end's file name depends on GameState.frameStyle.
        Bitmap a = choiceImages.loadBitmap(String.format(Locale.US, "select_framea%d.png", GameState.frameStyle), GameState.bitmapOptions);
        Bitmap b = choiceImages.loadBitmap("select_frameb.png", GameState.bitmapOptions);
        Bitmap c = choiceImages.loadBitmap("select_framec.png", GameState.bitmapOptions);

        totalWidth.value = count * this.frameWidth + (count + 2) * this.gap + 58;
        frame = Bitmap.createBitmap(totalWidth.value, 150, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawBitmap(a, 0, 0, null);

        // tile the middle part between the left and right ends
        int remain = totalWidth.value - (a.getWidth() + c.getWidth());
        int pos = a.getWidth();
        int blank = b.getWidth();
        // Whole middle pieces are laid while more than one piece width is left; the remainder,
        // even an exact fit, is covered by one more copy set flush against the right end. Example:
        // remain 100 with a 30-wide piece gives copies at +0, +30 and +60, leaves 10, and the last
        // copy starts at +70.
        while (remain > blank){
            canvas.drawBitmap(b, pos, 0, null);
            pos += blank;
            remain -= blank;
        }
        if (remain > 0)
            canvas.drawBitmap(b, totalWidth.value - b.getWidth() - c.getWidth(), 0, null);
        canvas.drawBitmap(c, totalWidth.value - c.getWidth(), 0, null);
        // The pieces are already drawn into frame, so they are recycled; only frame goes back to
        // the caller.
        a.recycle();
        b.recycle();
        c.recycle();
        return frame;
    }
    /**
     * Draws three tile images onto a copy of the eat or gang button template. isEat picks the
     * template and offsets, and buttonPressed shrinks each tile by scaleFactor. images must hold
     * at least three tile codes.
     */
    private Bitmap buildButtonImage(boolean isEat, boolean buttonPressed, int [] images){
        Bitmap button = null;
        Rect source = new Rect();
        Rect destination = new Rect();

        if(isEat){
            Bitmap template = choiceImages.loadBitmap("select_eatbutton.png", GameState.bitmapOptions);
            // Canvas draws only into a mutable bitmap, so the template is copied as mutable
            // ARGB_8888 and the original is recycled.
            button = template.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(button);
            template.recycle();

            for(int i=0; i<3  ; ++i){
                // For example, tile code 7 loads select_07.png.
                String pictureFileName = String.format(Locale.US, "select_%02d.png", images[i]);
                Bitmap img = choiceImages.loadBitmap(pictureFileName, GameState.bitmapOptions);
                // If a tile image is missing, its slot stays blank on the template.
                if (img != null) {
                    source.set(0, 0, img.getWidth(), img.getHeight());
                    // When pressed, a 40x52 tile becomes 38x49 and keeps the same top-left offset,
                    // so it shrinks toward that corner.
                    if (buttonPressed)
                        destination.set(0, 0, (int) (img.getWidth() * this.scaleFactor), (int) (img.getHeight() * this.scaleFactor));
                    else
                        destination.set(source);
                    destination.offsetTo(eatButtonOffsets[i].x, eatButtonOffsets[i].y);
                    canvas.drawBitmap(img, source, destination, null);
                    img.recycle();
                }
            }
        }
        else{
            // Same steps as the eat branch, using the gang template and offsets.
            Bitmap template = choiceImages.loadBitmap("select_gangbutton.png", GameState.bitmapOptions);
            button = template.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(button);
            template.recycle();

            for(int i=0; i<3  ; ++i){
                String pictureFileName = String.format(Locale.US, "select_%02d.png", images[i]);
                Bitmap img = choiceImages.loadBitmap(pictureFileName, GameState.bitmapOptions);
                if (img != null) {
                    source.set(0, 0, img.getWidth(), img.getHeight());
                    if (buttonPressed)
                        destination.set(0, 0, (int) (img.getWidth() * this.scaleFactor), (int) (img.getHeight() * this.scaleFactor));
                    else
                        destination.set(source);
                    destination.offsetTo(gangButtonOffsets[i].x, gangButtonOffsets[i].y);
                    canvas.drawBitmap(img, source, destination, null);
                    img.recycle();
                }
            }
        }
        return button;
    }

    /**
     * Keeps the renderer's texture pipeline and lock and loads two image packs. The action button
     * images come from a raw resource, and the choice panel pieces come from the select.pkg asset.
     * Later show calls read from these packs.
     */
    public ChoicePanel(Messenger msg, Handler h, BitmapSprite scene, GlSurfaceRenderer renderer){
        this.scene = scene;
        this.resources = renderer.getPipeline();
        this.messenger = msg;
        this.handler = h;
        this.lock = renderer.getLock();
        this.actionImages = new PackedImageLoader(R.drawable.empty);
        this.actionImages.loadFromResource(R.raw.misc);
        this.choiceImages = new PackedImageLoader(R.drawable.empty);
        this.choiceImages.loadFromAsset("select.pkg");
    }

    /**
     * Turns a panel button tag into a command sent with code 8006, then dismisses the panel. Tag
     * 100 sends 0, and tags 101 to 103 pick group key-101. Bloody gives 0x01000000 | first<<16 |
     * second<<8 | third, so codes 3, 4, 5 give 0x01030405. Otherwise it gives 0x04000000 |
     * code<<16, so code 0x12 gives 0x04120000. Tag 104 only occurs with a fourth non-bloody
     * choice. Other tags send nothing but still dismiss. It runs on the handler's thread after a
     * touch, or on the caller's thread from onKey.
     */
    final void sendChoice(int key){
        int cmd = 0;
        switch(key){
            case 100:
                AppUtils.sendMessage(messenger, 8006, cmd, 0);
                break;
            case 101:
                cmd = bloody? (handTiles[0] << 16) | 0x01000000 | (handTiles[1] << 8) | handTiles[2] : (handTiles[0] << 16) | 0x04000000;
                AppUtils.sendMessage(messenger, 8006, cmd, 0);
                break;
            case 102:
                cmd = bloody? (handTiles[3] << 16) | 0x01000000 | (handTiles[4] << 8) | handTiles[5] : (handTiles[1] << 16) | 0x04000000;
                AppUtils.sendMessage(messenger, 8006, cmd, 0);
                break;
            case 103:
                cmd = bloody? (handTiles[6] << 16) | 0x01000000 | (handTiles[7] << 8) | handTiles[8] : (handTiles[2] << 16) | 0x04000000;
                AppUtils.sendMessage(messenger, 8006, cmd, 0);
                break;
            case 104:
                cmd = (handTiles[3] << 16) | 0x04000000;
                AppUtils.sendMessage(messenger, 8006, cmd, 0);
                break;
        }
        this.dismiss();
    }

    /**
     * Sends the button's tag, which is its action bit or 0 for the pass button, with code 8005,
     * then removes the action bar.
     */
    final void sendAction(int action){
        AppUtils.sendMessage(messenger, 8005, action, 0);
        this.dismissSelection();
    }

    /**
     * Ends the choice panel. It clears key selection, mode and buttons so that onTouch and onKey
     * stop reaching old buttons. Then, under the renderer lock, it hides the highlight and the
     * panel and releases the panel node.
     */
    public void dismiss(){
        this.selectedIndex = -1;
        this.mode = 0;
        this.buttons.clear();
        synchronized (lock) {
            BitmapSprite hl = (BitmapSprite) this.scene.findChildByTag(9004);
            if (hl != null)
                hl.setVisible(false);
            BitmapSprite table = (BitmapSprite) this.scene.findChildByTag(860);
            if (table != null)
                table.setVisible(false);
            this.scene.releaseChildByTag(860);
        }
    }

    /**
     * Buttons that currently take input, in keyboard order; both controls share this list, and it
     * is emptied when either one is dismissed.
     */
    private ArrayList<FrameSprite> buttons = new ArrayList<FrameSprite>();
    /**
     * Index into buttons chosen by keys; -1 means nothing is selected.
     */
    private int selectedIndex = -1;
    /**
     * 0 when no control is shown, 1 for the action bar and 2 for the choice panel; onKey uses it
     * to pick the send method and the highlight offset.
     */
    private int mode = 0;
    /**
     * Size of the panel bitmap, kept so onKey can place the highlight.
     */
    private int optionWidth = 0;
    private int optionHeight = 0;
    /**
     * Builds the action bar from the bit mask actions. It makes one button for each set bit from
     * 0x20 down to 1, and each button's tag is its bit. A pass button with tag 0 always comes
     * last. The bar goes into the scene under tag 870, and mode becomes 1.
     */
    public void showActions(int actions){
        this.buttons.clear();
        // Seven slots are enough for all six bits plus the pass button.
        FrameSprite [] actionButtons = new FrameSprite[7];
        int k = 0;

        if ((actions & 0x20) > 0) {
            actionButtons[k] = new FrameSprite(this.actionImages.loadBitmap("action_zhimo.png", GameState.bitmapOptions), this.actionImages.loadBitmap("action_zhimoo.png", GameState.bitmapOptions), resources);
            actionButtons[k].setTag(32);
            actionButtons[k].setListener(new ZhimoListener(this));
            this.buttons.add(actionButtons[k]);
            ++k;
        }
        if ((actions & 0x10) > 0) {
            actionButtons[k] = new FrameSprite(this.actionImages.loadBitmap("action_hu.png", GameState.bitmapOptions), this.actionImages.loadBitmap("action_huo.png", GameState.bitmapOptions), resources);
            actionButtons[k].setTag(16);
            actionButtons[k].setListener(new HuListener(this));
            this.buttons.add(actionButtons[k]);
            ++k;
        }
        if ((actions&8)>0) {
            actionButtons[k] = new FrameSprite(this.actionImages.loadBitmap("action_listen.png", GameState.bitmapOptions), this.actionImages.loadBitmap("action_listeno.png", GameState.bitmapOptions), resources);
            actionButtons[k].setTag(8);
            actionButtons[k].setListener(new ListenListener(this));
            this.buttons.add(actionButtons[k]);
            ++k;
        }
        if ((actions & 4) > 0) {
            actionButtons[k] = new FrameSprite(this.actionImages.loadBitmap("action_gang.png", GameState.bitmapOptions), this.actionImages.loadBitmap("action_gango.png", GameState.bitmapOptions), resources);
            actionButtons[k].setTag(4);
            actionButtons[k].setListener(new GangListener(this));
            this.buttons.add(actionButtons[k]);
            ++k;
        }if ((actions&2)>0) {
            actionButtons[k] = new FrameSprite(this.actionImages.loadBitmap("action_pon.png", GameState.bitmapOptions), this.actionImages.loadBitmap("action_pono.png", GameState.bitmapOptions), resources);
            actionButtons[k].setTag(2);
            actionButtons[k].setListener(new PonListener(this));
            this.buttons.add(actionButtons[k]);
            ++k;
        }
        if ((actions & 1) > 0) {
            actionButtons[k] = new FrameSprite(this.actionImages.loadBitmap("action_eat.png", GameState.bitmapOptions), this.actionImages.loadBitmap("action_eato.png", GameState.bitmapOptions), resources);
            actionButtons[k].setTag(1);
            actionButtons[k].setListener(new EatListener(this));
            this.buttons.add(actionButtons[k]);
            k ++;
        }
        actionButtons[k] = new FrameSprite(this.actionImages.loadBitmap("action_cancel.png", GameState.bitmapOptions), this.actionImages.loadBitmap("action_cancelo.png", GameState.bitmapOptions), resources);
        actionButtons[k].setTag(0);
        actionButtons[k].setListener(new PassListener(this));
        this.buttons.add(actionButtons[k]);
        k ++;

        // The spacing between buttons is GameState.bitmapOptions.outWidth as it stands at this
        // point, plus gap.
        float width = (float) GameState.bitmapOptions.outWidth;
        BitmapSprite tbl = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty, GameState.bitmapOptions), this.resources);
        tbl.setTag(870);
        tbl.setAnchor(0, 0.5f);
        tbl.setRecycleOnRelease(true);
        tbl.setPosition(this.actionPosition);
        scene.addChild(tbl, 300);
        this.mode = 1;

        // lay out the buttons from right to left
        float x = 0;
        // Walks back from the last button, so pass sits at x 0 and earlier buttons step left by
        // width + gap. For hu, pon and pass, pass is at 0, pon at -(width+gap) and hu at
        // -2(width+gap).
        for(int i=k-1; i>=0; --i) {
            if (actionButtons[i] != null) {
                actionButtons[i].setPosition(x, 0);
                actionButtons[i].setAnchor(0.5f, 0.5f);
                tbl.addChild(actionButtons[i]);
                x -= (width + gap);
            }
        }
        // x is now -k(width+gap), and one more step makes bgWidth -(k+1)(width+gap). For k 3, the
        // background is centred at -(width+gap), under the middle button, and scaled by -bgWidth
        // divided by outWidth.
        float bgWidth = x - (width + gap);
        BitmapSprite bg = new BitmapSprite(this.actionImages.loadBitmap("frame.png", GameState.bitmapOptions), this.resources);
        bg.setAnchor(0.5f, 0.5f);
        bg.setAlpha(168, false);
        bg.setRecycleOnRelease(true);
        bg.setScaleAndCenter((-bgWidth) / (float) GameState.bitmapOptions.outWidth, 1, 0.5f, 0.5f);
        bg.setPosition((width + gap) + bgWidth / 2, 0);
        tbl.addChild(bg, -1);
    }

    /**
     * Shows a panel of count choices built from tiles, and first releases any earlier panel tagged
     * 860. Bloody choices are groups of three codes capped at three groups, which fills handTiles;
     * other choices are one code each. Sets mode 2 at the end.
     */
    public void showChoices(boolean bloody, int count, int [] tiles){
        scene.releaseChildByTag(860);
        this.buttons.clear();
        if(bloody && count > 3)
            count = 3;
        this.bloody = bloody;
        this.chosenCount = count;

        // Bloody copies 3*count codes in order, so tiles needs at least that many entries; the
        // other case copies count codes.
        if(this.bloody){
            int k = 0;
            for(int i=0; i<count; ++i){
                for(int j=0; j<3; ++j){
                    this.handTiles[k] = tiles[k] ;
                    ++k;
                }
            }
        }
        else {
            for (int i = 0; i < count; ++i)
                this.handTiles[i] = tiles[i] ;
        }

        int [] cluster = new int[3];
        // Centre x of the first button; each next one is frameWidth + gap = 161 further right.
        int pos = 85 ;
        IntValue width = new IntValue();

        Bitmap img = buildFrame(this.chosenCount, width);
        BitmapSprite pic = new BitmapSprite(img, this.resources);

        for(int i=0; i<this.chosenCount; ++i) {
            // copy tile code to the small array
            if(this.bloody){
                for (int j = 0; j < 3; ++j)
                    cluster[j] = this.handTiles[i * 3 + j];
            }
            else{
                // A non-bloody choice shows the same tile three times.
                for (int j = 0; j < 3; ++j)
                    cluster[j] = this.handTiles[i];
            }

            // Released and pressed images are built separately, and the pressed one has smaller
            // tiles; bloody picks the eat template.
            FrameSprite button = new FrameSprite(buildButtonImage(bloody, false, cluster),buildButtonImage(bloody, true, cluster), resources);
            button.setAnchor(0.5f, 0.5f);
            // Tags 101, 102 and so on match the cases in sendChoice.
            button.setTag(101+i);

            if(this.bloody)
                button.setPosition(pos, 52);
            else
                button.setPosition(pos, 56);
            button.setListener(new ChoiceListener(this));
            pic.addChild(button, 1);
            this.buttons.add(button);
            pos += (frameWidth + gap);
        }

        this.optionWidth = pic.getBitmap().getWidth();
        this.optionHeight = pic.getBitmap().getHeight();
        FrameSprite cancel = new FrameSprite(choiceImages.loadBitmap("select_cancelbutton.png", GameState.bitmapOptions), choiceImages.loadBitmap("select_cancelbuttono.png", GameState.bitmapOptions), resources);
        cancel.setTag(100);
        cancel.setAnchor(0.5f, 0.5f);
        // Cancel goes at pos - 58 + gap. Example: count 2 puts the buttons at 85 and 246 and
        // leaves pos at 407, so cancel sits at x 359, y 80 on a 400-wide frame.
        pos = pos - 58;
        cancel.setPosition(pos + gap, 80);
        cancel.setListener(new CancelListener(this));
        pic.addChild(cancel, 1);
        // Cancel is added after the choices, so key navigation ends on it.
        this.buttons.add(cancel);

        pic.setTag(860);
        pic.setAnchor(1, 0.5f);
        pic.setRecycleOnRelease(true);
        pic.setPosition(this.cancelPosition);
        this.scene.addChild(pic, 300);
        mode = 2;
    }

    /**
     * Offers the touch to the buttons in order and stops at the first one that handles it or
     * reports being pressed. Returns whether such a button was found. With an empty list, as after
     * a dismiss, it returns false.
     */
    public boolean onTouch(int x, int y, int id, Matrix transform, GlSurfaceRenderer renderer){
        boolean updated = false;

        for(FrameSprite button : this.buttons){
            if(button.onTouch(x, y, id, transform, renderer)) {
                updated = true;
                break;
            }
            else if (button.isPressed()){
                updated = true;
                break;
            }
        }
        return updated;
    }

    /**
     * Does the same job as dismiss for the action bar: it resets the same key and button state
     * and, under the renderer lock, hides the highlight and the bar and releases the node tagged
     * 870.
     */
    public void dismissSelection(){
        this.selectedIndex = -1;
        this.mode = 0;
        this.buttons.clear();
        synchronized (lock){
            BitmapSprite hl = (BitmapSprite)this.scene.findChildByTag(9004);
            if (hl != null)
                hl.setVisible(false);
            BitmapSprite table = (BitmapSprite)this.scene.findChildByTag(870);
            if (table != null)
                table.setVisible(false);
            this.scene.releaseChildByTag(870);
        }
    }

    /**
     * Acts only while a control is shown and has buttons, and returns false otherwise or for keys
     * it does not handle. Left and right move selectedIndex with wrap-around, and the confirm keys
     * send the selected button's tag.
     */
    public boolean onKey(int k){
        int count = this.buttons.size();
        boolean updated = false;
        if(this.mode != 0 && count != 0){
            switch(k){
                case KeyEvent.KEYCODE_A:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // From no selection (-1), left jumps to the last button; with 3 buttons, 0
                    // goes to 2.
                    if(this.selectedIndex > 0)
                        --this.selectedIndex;
                    else
                        this.selectedIndex = count - 1;
                    break;
                case KeyEvent.KEYCODE_D:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // From -1, right goes to 0; with 3 buttons, 2 wraps to 0.
                    if(this.selectedIndex < count - 1)
                        ++this.selectedIndex;
                    else
                        this.selectedIndex = 0;
                    break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_SPACE:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Confirming with nothing selected does nothing, and onKey returns false.
                    if (this.selectedIndex == -1)
                        break;
                    BitmapSprite hl = (BitmapSprite)this.scene.findChildByTag(9004);
                    if (hl != null)
                        hl.setVisible(false);
                    if(this.selectedIndex > -1 && this.selectedIndex < count) {
                        FrameSprite petty = this.buttons.get(this.selectedIndex);
                        // The send is called directly rather than posted to handler; both send
                        // methods clear buttons and release the control's node.
                        switch(this.mode){
                            case 1:
                                this.sendAction(petty.getTag());
                                break;
                            case 2:
                                this.sendChoice(petty.getTag());
                                break;
                        }
                    }
                    // Reset after sending, so the highlight step below is skipped.
                    this.selectedIndex = -1;
                    this.mode = 0;
                    updated = true;
                    break;
                default:
                    return false;
            }
            // move the highlight onto the selected button
            if(this.selectedIndex > -1 && this.selectedIndex < count){
                BitmapSprite hl = (BitmapSprite)this.scene.findChildByTag(9004);

                if (hl != null) {
                    FrameSprite petty = this.buttons.get(this.selectedIndex);
                    Point pt = new Point(petty.getPosition());
                    // Button positions are relative to their container, so the container's scene
                    // origin is added.
                    switch(this.mode){
                        case 1:
                            pt.offset(this.actionPosition.x, this.actionPosition.y);
                            break;
                        case 2:
                            // This treats cancelPosition as the panel's right edge at mid-height.
                            // Example: a 400x150 panel has its top-left at (500, 131), so the
                            // first choice at (85, 52) maps to (585, 183).
                            pt.offset(this.cancelPosition.x - this.optionWidth, this.cancelPosition.y - this.optionHeight / 2);
                            break;
                    }
                    hl.setPosition(pt);
                    hl.setVisible(true);

                    // Only called when a highlight node exists to move.
                    GameState.notifySelectionChanged();
                    updated = true;
                }
            }
        }
        return updated;
    }
}
