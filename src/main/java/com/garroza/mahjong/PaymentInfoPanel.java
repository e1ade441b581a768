/*
 * Header strip of the payment screen. It shows the player's nickname, point balance, avatar and
 * level badge over a background bitmap. nextOrder refreshes all four from GameState and can be
 * called again and again: the two text sprites are found by tag and updated in place, while the
 * two images are released and rebuilt on each call.
 */
package com.garroza.mahjong;

import android.graphics.Bitmap;

import app.ui.GameState;
import app.ui2.BitmapSprite;
import app.ui2.Bounds;
import app.ui2.TextSprite;

import java.util.Locale;

public class PaymentInfoPanel extends BitmapSprite {
	
	/**
	 * Child tags used to find the header's sprites again on later nextOrder calls.
	 */
	private final int avatarId = 1001;		
	private final int priceButtonId = 1002;
	private final int coinTextId = 1003;	
	private final int badgeId = 1004;

	public PaymentInfoPanel(Bitmap bitmap_) {
		super(bitmap_);
		setAnchor(0, 0);		
		// Anchored at its top-left corner, so the strip starts 112 units down the scene.
		setPosition(0, 112);		
		setRecycleOnRelease(true);			
	}
	
	public void nextOrder() {
		// The nickname sprite is kept under priceButtonId and is created only on the first call.
		TextSprite txt = (TextSprite)findChildByTag(priceButtonId);
		if (txt != null) {
			txt.setText(GameState.nickname);					
		} else {
			Bounds bounds = new Bounds(182, 22, 280, 55);
			txt = new TextSprite(GameState.nickname, bounds.toRect());
			txt.setAnchor(0.5f, 0.5f);			
			txt.setPosition(bounds.getCenterX(), bounds.getCenterY());
			txt.setTag(priceButtonId);			
			txt.setColor(0xFFFFFFFF);
			txt.setShadow(1.0f, 0.0f, 1.0f, 0xFF888888);
			txt.setTextSize(40);
			txt.setWrap(true, 12);			
			addChild(txt);
		}
		txt = (TextSprite)findChildByTag(coinTextId);
		if (txt != null) {
			// The balance is stored encoded and is shown only after GameState.decodePoints.
			txt.setText(String.format(Locale.US, "%d", GameState.decodePoints(GameState.pointBalance)));					
		} else {
			Bounds bounds = new Bounds(462, 22, 280, 55);
			txt = new TextSprite(String.format(Locale.US, "%s", GameState.decodePoints(GameState.pointBalance)), 
					bounds.toRect());
			txt.setAnchor(0.5f, 0.5f);			
			txt.setPosition(bounds.getCenterX(), bounds.getCenterY());
			txt.setColor(0xFFFFFFFF);
			txt.setTag(coinTextId);
			txt.setShadow(1.0f, 0.0f, 1.0f, 0xFF888888);		
			txt.setTextSize(40);
			txt.setWrap(true, 12);			
			addChild(txt);
		}		
		BitmapSprite bmp = (BitmapSprite)findChildByTag(avatarId);
		// Any earlier avatar is released before a new one is built from the current avatar index.
		if (bmp != null) bmp.release();
		GameState.avatarIndex = GameState.decodeValue(GameState.avatarIndex);
		bmp = new BitmapSprite(GameState.getAvatarBitmap(GameState.avatarIndex));
		if (bmp != null) {
			bmp.setTag(avatarId);
			bmp.setAnchor(0, 0);
			bmp.setSize(64, 64);
			bmp.setPosition(25, 13);
			addChild(bmp);
		}
		bmp = (BitmapSprite)findChildByTag(badgeId);
		// The level badge is replaced the same way, using GameState.level.
		if (bmp != null) bmp.release();
		bmp = new BitmapSprite(GameState.getLevelBitmap(GameState.level));
		if (bmp != null) {
			bmp.setTag(badgeId);
			bmp.setAnchor(0, 0);
			bmp.setSize(36, 48);
			bmp.setPosition(96, 20);
			addChild(bmp);
		}
	}

}
