/*
 * Draws the server selection screen at a 1280x720 virtual size: a background, an info panel, menu
 * and back buttons, a framed area and a carousel of ServerItem cards. The constructor builds every
 * sprite under the shared lock. reloadServers refills the carousel from GameState.servers, while
 * refreshServers only resets it. Each frame draws the scene and then ticks and draws the carousel.
 * Touches are mapped to virtual coordinates and fed to the carousel before the base class sees
 * them, and release recycles the bitmaps loaded here.
 */
package com.garroza.mahjong;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Messenger;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Locale;

import app.ui.GameState;
import app.ui.ServerInfo;
import app.ui2.BitmapSprite;
import app.ui2.BounceSprite;
import app.ui2.Carousel;
import app.ui2.FrameSprite;
import app.imageloader.AppUtils;
import app.imageloader.PackedImageLoader;

public class ServerListView extends BaseGameView {
	final Xa_svr server;
	private PaymentInfoPanel list = null;
	private Carousel listView = null;
	
	/**
	 * ServerItem draws every card with these shared bitmaps and does not recycle them on release,
	 * so they are recycled only in release here.
	 */
	Bitmap frameBitmap = null, fullBitmap = null, infoBitmap = null;
	private Bitmap indexNormal = null, indexCurrent = null;

	public ServerListView(Xa_svr host, Xa ctx,
			Messenger messenger) {
		super(ctx, 1280, 720, messenger);
		
		this.server = host;
		
		
		// Building under the lock keeps onTouchEvent, which takes the same lock, from reaching
		// listView before it exists.
		synchronized (this.lock) {
			initPointer();
		}
	}

	@Override
	public void drawFrame() {
		SurfaceHolder holder = this.holder;
		if (holder != null) {
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.concat(this.viewMatrix);
				
				if (this.scene != null) {
					this.scene.drawWithMatrix(canvas, this.paint, this.viewMatrix);
				}
				
				// The carousel is drawn after the scene, so the cards sit on top of the background
				// and buttons.
				this.listView.tick();
				this.listView.draw(canvas, this.paint, this.viewMatrix);
				
				super.drawOverlay(canvas);

				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	protected void initPointer() {
		Bitmap bmp;
		
		// serverInfo is kept on server so that reloadServers can load card icons from the same
		// package later.
		this.server.serverInfo = new PackedImageLoader(R.drawable.empty);
		this.server.serverInfo.loadFromAsset("server.pkg");
		
		this.frameBitmap = this.server.serverInfo.loadBitmap("serverframe.png", GameState.bitmapOptions);
		// Unlike its neighbours, this one comes from sceneImages, not server.pkg.
		this.fullBitmap = GameState.sceneImages.loadBitmap("serverfull.png", GameState.bitmapOptions);
		this.infoBitmap = this.server.serverInfo.loadBitmap("serverinfo.png", GameState.bitmapOptions);

		this.scene = new BitmapSprite(AppUtils.decodeResource(
				R.drawable.empty, GameState.bitmapOptions));

		this.scene.setRecycleOnRelease(true);

		bmp = GameState.sceneImages.loadBitmap("common2.jpg", GameState.bitmapOptions);
		BitmapSprite bg = new BitmapSprite(bmp);
		// The scale comes from outWidth and outHeight, left by the loadBitmap call just before;
		// for example, a 640x360 image is scaled by 2.0 both ways.
		bg.setScaleAndCenter(1280.0f / (float) GameState.bitmapOptions.outWidth,
				720.0f / (float) GameState.bitmapOptions.outHeight, 0.0f, 0.0f);
		bg.setRecycleOnRelease(true);
		bg.setPosition(0, 0);
		this.scene.addChild(bg);

		this.list = new PaymentInfoPanel(GameState.sceneImages.loadBitmap("infobg.png", GameState.bitmapOptions));
		this.list.nextOrder();
		this.scene.addChild(this.list);

		Bitmap btn = GameState.sceneImages.loadBitmap("menubtn.png", GameState.bitmapOptions);
		Bitmap btnOver = GameState.sceneImages.loadBitmap("menubtn2.png", GameState.bitmapOptions);
		FrameSprite b1 = new FrameSprite(btn, btnOver);
		b1.setPosition(0, 720);
		b1.setAnchor(0.0f, 1.0f);
		// Tags 900 and 901 match the ServerHandler codes for toggleMenu and for switching to Xa_s.
		b1.setTag(900L);
		b1.setListener(new MenuClickListener2(this));
		this.scene.addChild(b1, 100);
		addWidget(b1);

		btn = GameState.sceneImages.loadBitmap("backbtn.png", GameState.bitmapOptions);
		btnOver = GameState.sceneImages.loadBitmap("backbtn2.png", GameState.bitmapOptions);
		BounceSprite b2 = new BounceSprite(btn, btnOver);
		b2.setPosition(1280, 720);
		b2.setAnchor(1.0f, 1.0f);
		b2.setTag(901L);
		b2.setListener(new BackClickListener2(this));
		this.scene.addChild(b2, 100);
		addWidget(b2);

		this.indexNormal = GameState.sceneImages.loadBitmap("slidableviewindexnormal.png", GameState.bitmapOptions);
		this.indexCurrent = GameState.sceneImages.loadBitmap("slidableviewindexcurrent.png", GameState.bitmapOptions);

		// 0x3E9 equals 1001, the code ServerHandler handles with selectServer(msg.arg1).
		this.listView = new Carousel(1280, 720, this.server.serverMessenger, 0x3E9);
		
		// This Rect takes outWidth and outHeight as left by the last loadBitmap, which loaded
		// indexCurrent.
		this.listView.setCardImages(this.indexNormal, this.indexCurrent, 
				new Rect(0, 0, GameState.bitmapOptions.outWidth, GameState.bitmapOptions.outHeight), 
				1, 600);

		this.listView.setSelectionY(720 - 320);
		this.listView.setMinAlpha(0.5f);
		GameState.addFrame(this.scene, GameState.frameStyle, 4, new Rect(0, 110, 1280, 625), null);

		addLogo();

		super.initPointer();
	}

	/**
	 * This only resets the existing cards; use reloadServers to rebuild them after
	 * GameState.servers changes.
	 */
	public void refreshServers() {
		synchronized(this.lock)
		{
			this.listView.resetCards();
		}
	}

	/**
	 * Rebuilds all cards from GameState.servers. Icons are named from iconId, e.g. 7 gives
	 * g07.png, with g44.png used when that file is missing.
	 */
	public void reloadServers() {
		synchronized(this.lock)
		{
			// Clearing first means a repeated call replaces the cards rather than adding
			// duplicates.
			this.listView.clear();
			
			for (int i = 0; i < GameState.servers.size(); i++) 
			{
				ServerItem item;
				Bitmap bitmap;
				ServerInfo server_info = GameState.servers.get(i);
				
				bitmap = this.server.serverInfo.loadBitmap(String.format(Locale.US, "g%02d.png", server_info.iconId), GameState.bitmapOptions);
				
				if (bitmap == null) 
				{
					bitmap = this.server.serverInfo.loadBitmap("g44.png", GameState.bitmapOptions);
				}
				
				item = new ServerItem(this);
				item.setServer(server_info, bitmap);
				this.listView.addCard(item);
			}
		}
	}

	@Override
	public void release() {
		synchronized(this.lock)
		{
			// The cards are paused before the shared bitmaps are recycled. All of this runs under
			// the lock that onTouchEvent also takes.
			this.listView.pauseCards();
			
			if (this.frameBitmap != null) {
				this.frameBitmap.recycle();
				this.frameBitmap = null;
			}

			if (this.fullBitmap != null) {
				this.fullBitmap.recycle();
				this.fullBitmap = null;
			}

			if (this.infoBitmap != null) {
				this.infoBitmap.recycle();
				this.infoBitmap = null;
			}
			
			if(this.indexNormal != null)
			{
				this.indexNormal.recycle();
				this.indexNormal = null;
			}
			
			if(this.indexCurrent != null)
			{
				this.indexCurrent.recycle();
				this.indexCurrent = null;
			}
		}
		
		super.release();
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized(this.lock)
		{
			// Screen coordinates are converted into the 1280x720 space the carousel lays out in.
			Point pt = mapTouchPoint(event.getX(), event.getY());			
			this.listView.onTouch(pt.x, pt.y, event.getAction());
		}
		
		// After the carousel, the event still goes to the base handler.
		return super.onTouchEvent(event);
	}

}
