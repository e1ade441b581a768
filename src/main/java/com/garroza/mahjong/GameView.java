/*
 * Builds and draws the 1280x720 lobby scene: a stretched background, a row of tagged buttons along
 * the bottom, and a player info frame with avatar, level, nickname and points. Each button's
 * listener passes its tag to sendMessage, and those tags are the codes ActivityHandler dispatches.
 * The sprite tree is built in initPointer under lock. updateScore and the disable methods later
 * look sprites up by tag under the same lock. drawFrame applies viewMatrix to the canvas, draws
 * the scene and then the base class overlay.
 */
package com.garroza.mahjong;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Messenger;

import java.util.Locale;

import app.ui2.BitmapSprite;
import app.ui2.Bounds;
import app.ui2.BounceSprite;
import app.ui2.FrameSprite;
import app.ui2.TextSprite;
import app.ui.GameState;
import app.imageloader.AppUtils;

public class GameView extends BaseGameView
{
	/**
	 * MenuButtonListener reaches the activity's handler through this field.
	 */
	final Xa_lb activity2;
	/**
	 * Root of the player info frame; updateScore searches it for the points text.
	 */
	private BitmapSprite infoLayer = null;
	
	public GameView( Xa_lb activity, Xa activity1, Messenger messenger )
	{
		// 1280 and 720 are the logical scene size that every position in initPointer is written
		// against.
		super( activity1, 1280, 720, messenger );
		
		activity2 = activity;
		
		// The sprite tree is built under lock, the same lock that updateScore and the disable
		// methods take.
		synchronized (lock)
		{
			initPointer();
		}
	}

	@Override
	public void drawFrame()
	{
		// The frame is skipped when there is no surface holder or when lockCanvas returns null.
		if ( holder != null )
		{
			Canvas canvas = holder.lockCanvas();
			if ( canvas != null )
			{
				// The view matrix is applied first, so the scene's 1280x720 coordinates are scaled
				// onto the surface.
				canvas.concat( viewMatrix );
				
				if ( scene != null )
				{
					scene.drawWithMatrix( canvas, paint, viewMatrix );
				}

				// The overlay is drawn after the scene so it sits on top, and the canvas is posted
				// only after both are drawn.
				super.drawOverlay( canvas );
				holder.unlockCanvasAndPost( canvas );
			}
		}
	}
	
	public void updateScore()
	{
		synchronized (lock)
		{
			if ( infoLayer != null )
			{
				// The points text is the infoLayer child that carries tag 1000.
				TextSprite textSprite = (TextSprite)infoLayer.findChildByTag( 1000L );
				if ( textSprite != null )
				{
					textSprite.setText( String.format( Locale.US, "%d", GameState.decodePoints( GameState.pointBalance ) ) );
				}
			}
		}	
	}
	
	@Override
	protected void initPointer()
	{
		// An empty bitmap serves as the root sprite; everything else is added as its children.
		scene = new BitmapSprite( AppUtils.decodeResource( R.drawable.empty, GameState.bitmapOptions ) );
		scene.setRecycleOnRelease( true );
		
		float fScaleX, fScaleY;
		BitmapSprite sprite, sprite2;
		FrameSprite frameSprite;
		
		sprite = new BitmapSprite( GameState.sceneImages.loadBitmap( "common2.jpg", GameState.bitmapOptions ) );
		// The scale factors stretch the background to fill the scene. For example, a 640x360 image
		// gets 2.0 on each axis. outWidth and outHeight come from the decode just made.
		fScaleX = 1280.0f / (float)GameState.bitmapOptions.outWidth;
		fScaleY = 720.0f / (float)GameState.bitmapOptions.outHeight;
		sprite.setScaleAndCenter( fScaleX, fScaleY, 0.0f, 0.0f );
		sprite.setRecycleOnRelease( true );
		sprite.setPosition( 0, 0 );
		scene.addChild( sprite );
		
		frameSprite = new FrameSprite( GameState.sceneImages.loadBitmap( "backbtn.png", GameState.bitmapOptions ), GameState.sceneImages.loadBitmap( "backbtn2.png", GameState.bitmapOptions ) );
		// Anchor (1,1) puts the back button's bottom-right corner at the scene's bottom-right
		// corner.
		frameSprite.setPosition( 1280, 720 );
		frameSprite.setAnchor( 1.0f, 1.0f );
		frameSprite.setTag( 1003L );
		frameSprite.setListener( new TapListener( this ) );
		scene.addChild( frameSprite, 100 );
		addWidget( frameSprite );
		
		BounceSprite bounceSprite;
		// bitmapOptions holds the size of the most recently decoded bitmap
		int imageWidth = 1280 - ( GameState.bitmapOptions.outWidth + 10 );
		int imageHeight = 720 - GameState.bitmapOptions.outHeight / 2;
		
		bounceSprite = new BounceSprite( GameState.sceneImages.loadBitmap( "openbtn.png", GameState.bitmapOptions ), GameState.sceneImages.loadBitmap( "openbtn2.png", GameState.bitmapOptions ) );
		bounceSprite.setPosition( imageWidth, imageHeight );
		bounceSprite.setAnchor( 1.0f, 0.5f );
		bounceSprite.setTag( 1002L );
		// The open button starts disabled when GameState flag 6 is set.
		bounceSprite.setEnabled( !GameState.isFlagSet( 6 ) );
		bounceSprite.setListener( new AutoTapListener( this ) );
		scene.addChild( bounceSprite, 100 );
		addWidget( bounceSprite );
		
		// outWidth now holds openbtn2's width, so the auto button's right edge sits 10 px left of
		// the open button. With a 120 px open button, 1170 - (120 + 10) = 1040.
		imageWidth -= GameState.bitmapOptions.outWidth + 10;
		bounceSprite = new BounceSprite( GameState.sceneImages.loadBitmap( "autobtn.png", GameState.bitmapOptions ), GameState.sceneImages.loadBitmap( "autobtn2.png", GameState.bitmapOptions ) );
		bounceSprite.setPosition( imageWidth, imageHeight );
		bounceSprite.setAnchor( 1.0f, 0.5f );
		bounceSprite.setTag( 1001L );
		bounceSprite.setListener( new MenuTapListener( this ) );
		scene.addChild( bounceSprite, 100 );
		addWidget( bounceSprite );
		
		// The share button is added only when Facebook sharing is enabled; it then takes the next
		// slot to the left of the auto button.
		if ( GameState.facebookEnabled )
		{
			imageWidth -= GameState.bitmapOptions.outWidth + 10;
			frameSprite = new FrameSprite( GameState.sceneImages.loadBitmap( "lobby_fbshare2.png", GameState.bitmapOptions ), GameState.sceneImages.loadBitmap( "lobby_fbshare.png", GameState.bitmapOptions ) );
			frameSprite.setPosition( imageWidth, imageHeight );
			frameSprite.setAnchor( 1.0f, 0.5f );
			frameSprite.setTag( 1004L );
			frameSprite.setListener( new ShareTapListener( this ) );
			scene.addChild( frameSprite, 100 );
			addWidget( frameSprite );
		}
		
		frameSprite = new FrameSprite( GameState.sceneImages.loadBitmap( "menubtn.png", GameState.bitmapOptions ), GameState.sceneImages.loadBitmap( "menubtn2.png", GameState.bitmapOptions ) );
		// Anchor (0,1) puts the menu button's bottom-left corner at the scene's bottom-left
		// corner.
		frameSprite.setPosition( 0, 720 );
		frameSprite.setAnchor( 0.0f, 1.0f );
		frameSprite.setTag( 900L );
		frameSprite.setListener( new MenuButtonListener( this ) );
		scene.addChild( frameSprite, 100 );
		this.addWidget( frameSprite );
		
		int xPos, yPos;
		TextSprite textSprite;
		
		// Size of the menu button, read before the info frame is decoded
		xPos = GameState.bitmapOptions.outWidth;
		yPos = GameState.bitmapOptions.outHeight;
		
		infoLayer = new BitmapSprite( GameState.sceneImages.loadBitmap( "playerinfoframe.png", GameState.bitmapOptions ) );
		infoLayer.setAnchor( 0.0f, 0.5f );
		// The frame's left edge sits 5 px inside the menu button's right edge, vertically centred
		// on it. A 100x80 menu button gives the position (95, 680).
		infoLayer.setPosition( xPos - 5, 720 - yPos / 2 );
		infoLayer.setTag( 1000L );
		scene.addChild( infoLayer );
		
		GameState.avatarIndex = GameState.decodeValue( GameState.avatarIndex );
		sprite2 = new BitmapSprite( GameState.getAvatarBitmap( GameState.avatarIndex ) );
		if ( sprite2 != null )
		{
			sprite2.setAnchor( 0.0f, 0.0f );
			sprite2.setSize( 62, 58 );
			// Avatar and level positions are relative to the info frame, since both sprites are
			// its children.
			sprite2.setPosition( 42, 13 );
			infoLayer.addChild( sprite2 );
		}
		
		sprite2 = new BitmapSprite( GameState.getLevelBitmap( GameState.level ) );
		if ( sprite2 != null )
		{
			sprite2.setAnchor( 0.0f, 0.0f );
			sprite2.setPosition( 132, 15 );
			infoLayer.addChild( sprite2 );
		}
		
		Bounds bounds = new Bounds( 185, 9, 174, 32 );
		textSprite = new TextSprite( GameState.nickname, bounds.toRect() );
		textSprite.setAnchor( 0.5f, 0.5f );
		// The text is centred on the centre of its bounds, and the same bounds give TextSprite its
		// rect.
		textSprite.setPosition( bounds.getCenterX(), bounds.getCenterY() );
		textSprite.setColor( Color.WHITE );
		textSprite.setShadow( 1, 0, 1, Color.GRAY );
		textSprite.setTextSize( 32.f );
		textSprite.setWrap( true, 12.0f );
		infoLayer.addChild( textSprite );
		
		bounds = new Bounds( 185, 46, 174, 29 );
		textSprite = new TextSprite( String.format( Locale.US, "%d", GameState.decodePoints( GameState.pointBalance ) ), bounds.toRect() );
		textSprite.setAnchor( 0.5f, 0.5f );
		// updateScore looks up this tag to refresh the balance later.
		textSprite.setTag( 1000L );
		textSprite.setPosition( bounds.getCenterX(), bounds.getCenterY() );
		textSprite.setColor( Color.WHITE );
		textSprite.setShadow( 1, 0, 1, Color.GRAY );
		textSprite.setTextSize( 30.f );
		textSprite.setWrap( true, 12.0f );
		infoLayer.addChild( textSprite );
		
		GameState.addNotice( scene, GameState.notices, 4, new Rect( 0, 97, 1280, 637 ), null );
		addLogo();
		
		// The base initPointer runs last, after all sprites and widgets have been added.
		super.initPointer();
	}
	
	public void disableOpenButton()
	{
		synchronized (lock)
		{
			// Looks up the open button by tag 1002 and disables it, if found.
			FrameSprite frameSprite = (FrameSprite)scene.findChildByTag( 1002L );
			if ( frameSprite != null )
			{
				frameSprite.setEnabled( false );
			}
		}
	}
	
	public void disableAutoButton()
	{
		synchronized (lock)
		{
			// Finds the auto button by tag 1001 and calls reset on it, leaving its enabled state
			// as it is.
			BounceSprite sprite = (BounceSprite)scene.findChildByTag( 1001L );
			if ( sprite != null )
			{
				sprite.reset();
			}
		}
	}
}
