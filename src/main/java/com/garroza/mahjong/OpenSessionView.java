/*
 * Builds and updates the 1280x720 scene where a game session is set up: two value selectors, speed
 * and round pickers, note and password inputs, and open, menu and back buttons.
 * GameState.simpleSession at build time picks the value selectors: choice lists taken from the hit
 * counters, or text inputs prefilled from firstHitA and firstHitB. Each control carries a numeric
 * tag, and setSelectedIndex and refreshOpenButton find controls again by that tag. Changes to the
 * scene run under the shared lock, including the constructor's call to initPointer.
 */
package com.garroza.mahjong;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Messenger;

import java.util.Locale;

import app.imageloader.AppUtils;
import app.ui.GameState;
import app.ui.HitCounter;
import app.ui2.BitmapSprite;
import app.ui2.BounceSprite;
import app.ui2.ChoiceDialog;
import app.ui2.FrameSprite;
import app.ui2.InputDialog;

/**
 * scene for game session entry
 * 
 */
public class OpenSessionView extends BaseGameView {
	final Xa_o screen;
	
	private PaymentInfoPanel infoBackground = null;

	/**
	 * constructor
	 * 
	 * @param context
	 *      Application context.
	 */
	public OpenSessionView(Xa_o context, Xa activity, Messenger messenger) {
		super(activity, 1280, 720, messenger);
		
		screen = context;
		
		// initPointer replaces scene and adds widgets, so it runs under the same lock that the
		// other methods hold while they change the scene.
		synchronized (lock) {
			initPointer();
		}
	}

	/**
	 * draw buffered scene
	 */
	@Override
	public void drawFrame() {
		// The frame is skipped when there is no holder or lockCanvas returns null. Otherwise the
		// view matrix maps the 1280x720 scene onto the canvas, the scene and then the overlay are
		// drawn, and the canvas is posted.
		if (holder!=null) {
			Canvas canvas = holder.lockCanvas();

			if (canvas!=null) {
				canvas.concat(viewMatrix);
				
				if (scene!=null) {
					scene.drawWithMatrix(canvas, paint, viewMatrix);
				}
				
				super.drawOverlay(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}	
	
	/**
	 * set scene content pointer;
	 */
	@Override
	protected void initPointer() {
		// The root sprite is made from the empty drawable and acts as the parent of every control
		// added below.
		scene = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty, GameState.bitmapOptions));
		scene.setRecycleOnRelease(true);
		
		InputDialog diInput;
		InputDialog taiInput;
		InputDialog noteInput;
		InputDialog passwordInput;
		
		// scene background
		BitmapSprite background = new BitmapSprite(GameState.sceneImages.loadBitmap(GameState.simpleSession?"opensession_bg.jpg":"opensession2_bg.jpg", GameState.bitmapOptions));	
		// Scale is read from the shared bitmapOptions right after this load; a 640x360 image gives
		// 2.0 on both axes.
		background.setScaleAndCenter(1280.0f/GameState.bitmapOptions.outWidth, 720.0f/GameState.bitmapOptions.outHeight, 0, 0);
		background.setRecycleOnRelease(true);
		background.setPosition(0, 0);
		scene.addChild(background);
		
		// information panel
		infoBackground = new PaymentInfoPanel(GameState.sceneImages.loadBitmap("infobg.png", GameState.bitmapOptions));
		infoBackground.nextOrder();
		scene.addChild(infoBackground);
		
		// selection di
		if (GameState.simpleSession==false) {
			// Both lists have one entry per hit counter in the same order, so index i in either
			// picker stands for hitCounters.get(i). An empty counter list gives two pickers with
			// no choices.
			String[] choices1 = new String[GameState.hitCounters.size()];
			String[] choices2 = new String[GameState.hitCounters.size()];
			HitCounter counter;
			
			for (int i=0; i<choices1.length; i++) {
				counter = GameState.hitCounters.get(i);
				// Locale.US keeps the digits ASCII whatever the device locale is. A counter with
				// hits 3 and misses 5 adds "3" and "5" at the same index.
				choices1[i] = String.format(Locale.US, "%d", counter.hits);
				choices2[i] = String.format(Locale.US, "%d", counter.misses);
			}
			
			ChoiceDialog diPicker = new ChoiceDialog(getContext(), new Rect(0, 0, 211, 67), choices1);
			diPicker.setAnchor(0, 0);
			diPicker.setPosition(363, 250);
			diPicker.setTextSize(32);
			diPicker.setHint(screen.getString(R.string.hint_selectdi));
			// The text inputs in the other branch use the same tags, 1003 and 1004, and
			// setSelectedIndex casts whatever carries them to ChoiceDialog. That call therefore
			// expects a scene built with simpleSession false.
			diPicker.setTag(1003L);
			diPicker.setFont(GameState.getFont());
			diPicker.setChoiceListener(new ResultPosterTrue(this));
			scene.addChild(diPicker);
			this.addWidget(diPicker);
			
			// selection tai
			ChoiceDialog taiPicker = new ChoiceDialog(getContext(), new Rect(0, 0, 211, 67), choices2);
			taiPicker.setAnchor(0, 0);
			taiPicker.setPosition(835, 250);
			taiPicker.setTextSize(32);
			taiPicker.setHint(screen.getString(R.string.hint_selecttai));
			taiPicker.setTag(1004L);
			taiPicker.setFont(GameState.getFont());
			taiPicker.setChoiceListener(new ResultPosterFalse(this));
			scene.addChild(taiPicker);
			this.addWidget(taiPicker);
		} else {
			diInput = new InputDialog(getContext(), new Rect(0, 0, 211, 67));
			diInput.setAnchor(0, 0);
			diInput.setPosition(363, 250);
			diInput.setTextSize(32);
			diInput.setTextColor(Color.WHITE);
			diInput.setTag(1003L);
			diInput.setText(String.format(Locale.US, "%d", GameState.firstHitA));
			diInput.setHint(screen.getString(R.string.hint_opendi));
			diInput.setWrap(true, 20);
			diInput.setFont(GameState.getFont());
			// Each input gets its own listener object. InvalidateListener redraws the view on both
			// confirm and cancel.
			diInput.setListener(new InvalidateListener(this));
			scene.addChild(diInput);
			this.addWidget(diInput);
			
			// selection tai
			taiInput = new InputDialog(getContext(), new Rect(0, 0, 211, 67));
			taiInput.setAnchor(0, 0);
			taiInput.setPosition(835, 250);
			taiInput.setTextSize(32);
			taiInput.setTextColor(Color.WHITE);
			taiInput.setTag(1004L);
			taiInput.setText(String.format(Locale.US, "%d", GameState.firstHitB));
			taiInput.setHint(screen.getString(R.string.hint_opentai));
			taiInput.setWrap(true, 20);
			taiInput.setFont(GameState.getFont());
			taiInput.setListener(new ViewInvalidatorA(this));
			scene.addChild(taiInput);
			this.addWidget(taiInput);
		}
		
		// selection speed
		String[] choices4 = {screen.getString(R.string.lobby_speed0), screen.getString(R.string.lobby_speed1), screen.getString(R.string.lobby_speed2)};
		
		ChoiceDialog speedPicker = new ChoiceDialog(getContext(), new Rect(0, 0, 211, 67), choices4);
		speedPicker.setAnchor(0, 0);
		speedPicker.setPosition(363, 341);
		speedPicker.setHint(screen.getString(R.string.hint_openspeed));
		speedPicker.setTag(1005L);
		speedPicker.setTextSize(32);
		// The picker is disabled when speedDisabled is set. Index 1, the second of the three speed
		// strings, starts selected.
		speedPicker.setEnabled(GameState.speedDisabled==false);
		speedPicker.setTextColor(Color.WHITE);
		speedPicker.setSelected(1);
		speedPicker.setFont(GameState.getFont());
		scene.addChild(speedPicker);
		this.addWidget(speedPicker);
		
		// selection round
		String[] choices5 = new String[GameState.roundOptions.size()];
		
		for (int i=0; i<choices5.length; i++) {
			// A stored round count of 0 means no limit, and other values go through the
			// option_round format. Options 0, 4 and 8 give the no-limit text, then option_round
			// filled with 4, then with 8.
			if (GameState.roundOptions.get(i).byteValue()==0) {
				choices5[i] = screen.getString(R.string.option_roundnolimit);
			} else {					
				choices5[i] = String.format(Locale.US, screen.getString(R.string.option_round), GameState.roundOptions.get(i));
			}
		}
		
		ChoiceDialog roundPicker = new ChoiceDialog(getContext(), new Rect(0, 0, 211, 67), choices5);
		roundPicker.setAnchor(0, 0);
		roundPicker.setPosition(835, 341);
		roundPicker.setHint(screen.getString(R.string.hint_openround));
		roundPicker.setTag(1006L);
		roundPicker.setTextSize(32);
		roundPicker.setEnabled(GameState.roundDisabled==false);
		roundPicker.setTextColor(Color.WHITE);
		roundPicker.setFont(GameState.getFont());
		scene.addChild(roundPicker);
		this.addWidget(roundPicker);
		
		noteInput = new InputDialog(getContext(), new Rect(0, 0, 679, 68));
		noteInput.setAnchor(0, 0);
		noteInput.setPosition(365, 438);
		noteInput.setTextSize(32);
		noteInput.setTag(1001L);
		// When noNote is set, the field is disabled and shows the no-note hint instead of the
		// normal one.
		noteInput.setHint(GameState.noNote==true?screen.getString(R.string.hint_opennonote):screen.getString(R.string.hint_opennote));
		noteInput.setEnabled(GameState.noNote==false);
		noteInput.setWrap(true, 20);
		noteInput.setFont(GameState.getFont());
		noteInput.setListener(new ViewInvalidatorB(this));
		scene.addChild(noteInput);
		this.addWidget(noteInput);
		
		// password
		passwordInput = new InputDialog(getContext(), new Rect(0, 0, 402, 66));
		passwordInput.setAnchor(0, 0);
		passwordInput.setPosition(362, 528);
		passwordInput.setTextSize(32);
		passwordInput.setTag(1002L);
		// When noPassword is set, the field is disabled and shows the no-password hint.
		passwordInput.setHint(GameState.noPassword==true?screen.getString(R.string.hint_opennopassword):screen.getString(R.string.hint_openpassword));
		passwordInput.setEnabled(GameState.noPassword==false);
		passwordInput.setWrap(true, 20);
		passwordInput.setFont(GameState.getFont());
		passwordInput.setListener(new ViewInvalidatorC(this));
		scene.addChild(passwordInput);
		this.addWidget(passwordInput);
		
		// submit button
		BounceSprite openButton = new BounceSprite(GameState.sceneImages.loadBitmap("opensession_openbtn.png", GameState.bitmapOptions), GameState.sceneImages.loadBitmap("opensession_openbtn2.png", GameState.bitmapOptions));
		openButton.setPosition(800, 525);
		openButton.setAnchor(0, 0);
		// 1007 is the code ScreenHandler maps to openSession, and refreshOpenButton finds this
		// button by the same tag.
		openButton.setTag(1007L);
		openButton.setListener(new PurchaseSelectListener(this));
		scene.addChild(openButton, 100);
		this.addWidget(openButton);
		
		// menu button
		FrameSprite menuButton = new FrameSprite(GameState.sceneImages.loadBitmap("menubtn.png", GameState.bitmapOptions), GameState.sceneImages.loadBitmap("menubtn2.png", GameState.bitmapOptions));
		menuButton.setPosition(0, 720);
		menuButton.setAnchor(0, 1.0f);
		// The menu and back buttons carry 900 and 901, which ScreenHandler maps to toggleMenu and
		// enterLobby.
		menuButton.setTag(900L);
		menuButton.setListener(new SubmitClickListener(this));
		scene.addChild(menuButton, 100);
		this.addWidget(menuButton);

		// back button
		BounceSprite backButton = new BounceSprite(GameState.sceneImages.loadBitmap("backbtn.png", GameState.bitmapOptions), GameState.sceneImages.loadBitmap("backbtn2.png", GameState.bitmapOptions));
		backButton.setPosition(1280, 720);
		backButton.setAnchor(1.0f, 1.0f);
		backButton.setTag(901L);
		backButton.setListener(new ConfirmClickListener(this));
		scene.addChild(backButton, 100);
		this.addWidget(backButton);
		
		addLogo();
		
		// Runs only after every child and widget has been added.
		super.initPointer();
	}	
	
	/**
	 * update selected indices
	 * 
	 * @param first
	 *            do we change the first choices dialog?
	 * @param selection
	 *            the selected index
	 */
	protected void setSelectedIndex(boolean first, int selection) {
		synchronized (lock) {
			// true picks the 1004 picker at (835, 250) and false picks the 1003 picker. For
			// example, (true, 2) selects the third entry of the 1004 picker.
			ChoiceDialog picker = (ChoiceDialog)scene.findChildByTag(first==true?1004L:1003L);
			
			if (picker!=null) {
				// A negative selection such as -1 leaves the picker unchanged, as does a missing
				// picker.
				if (selection>-1) {
					picker.setSelected(selection);
				}
			}
		}
	}
	
	/**
	 * advance the information panel
	 */
	protected void hideInfo() {
		synchronized (lock) {
			// Relies on initPointer having created the panel, which the constructor does.
			infoBackground.nextOrder();
		}
	}
	
	/**
	 * start the bounce of the submit button
	 */
	public void refreshOpenButton() {
		synchronized (lock) {
			BounceSprite button = (BounceSprite)scene.findChildByTag(1007L);

			if (button!=null) {
				// If no child has tag 1007, nothing happens. Otherwise reset restarts the button's
				// bounce.
				button.reset();
			}
		}
	}
}
