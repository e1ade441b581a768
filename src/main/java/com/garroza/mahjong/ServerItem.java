/*
 * Builds one server card for the carousel: an icon at twice its size, an optional note bubble, a
 * name frame below the icon and a full marker. setServer derives a load label and colour from
 * userCount and maxUsers, adds child sprites to a SceneNode, sizes that node and sets the layer to
 * serverId. Width and height are read from the node, so they only reflect the card once setServer
 * has run.
 */
package com.garroza.mahjong;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.ui.ServerInfo;
import app.ui2.BitmapSprite;
import app.ui2.Bounds;
import app.ui2.SceneNode;
import app.ui2.Sprite;
import app.ui2.TextSprite;

class ServerItem extends Sprite {
	final ServerListView listView;
	private final int itemSpacing;
	
	public ServerItem(ServerListView host)
	{
		super();
		this.listView = host;
		this.itemSpacing = 10;
		// The node starts empty, and setServer adds all of its children.
		this.drawable = new SceneNode();
	}
	
	@Override
	public int getWidth() {
		return this.drawable == null ? 0 : this.drawable.getWidth2();
	}
	
	@Override
	public int getHeight() {
		return this.drawable == null ? 0 : this.drawable.getHeight2();
	}
	
	public void setServer(ServerInfo server, Bitmap bmp)
	{
		boolean isFull = false;
		String sValue = "";
		float percent = 0;
		int fallback;
		
		// When maxUsers is 0 or less, the label stays empty and percent stays 0, so only the name
		// is drawn.
		if(server.maxUsers > 0)
		{
			if(server.userCount >= server.maxUsers)
			{
				isFull = true;
				sValue = this.listView.server.getString(R.string.server_usage4);
			}
			else
			{
				// Example: 3 of 400 users gives 0.75, which is raised to 1 so a nearly empty
				// server does not show 0. 200 of 400 gives 50, which lands in usage1 because the
				// tests are strict.
				percent = (float)server.userCount * 100.0f / (float)server.maxUsers;
				
				if(percent > 0 && percent < 1)
					percent = 1;
				
				if(percent > 75)
				{
					sValue = this.listView.server.getString(R.string.server_usage3);
				}
				else if(percent > 50)
				{
					sValue = this.listView.server.getString(R.string.server_usage2);
				}
				else if(percent > 25)
				{
					sValue = this.listView.server.getString(R.string.server_usage1);
				}
				else
				{
					sValue = this.listView.server.getString(R.string.server_usage0);
				}
			}
		}
		
		// The colour thresholds differ from the label thresholds: 50 percent gets usage1 text but
		// the 40 band colour. A full server keeps percent at 0, so its usage4 label gets the
		// darkest grey.
		if(percent >= 80)
		{
			fallback = Color.rgb(237, 14, 18);
		}
		else if(percent >= 60)
		{
			fallback = Color.rgb(146, 14, 235);
		}
		else if(percent >= 40)
		{
			fallback = Color.rgb(11, 19, 235);
		}
		else if(percent >= 20)
		{
			fallback = Color.rgb(9, 109, 0);
		}
		else
		{
			fallback = Color.rgb(15, 15, 15);
		}
		
		
		// Layout uses doubled sizes because the icon is scaled by 2; for example, a 100x80 icon
		// occupies 200x160.
		int totalWidth = bmp.getWidth() * 2;
		int totalHeight = bmp.getHeight() * 2;
		int frameWidth = this.listView.frameBitmap.getWidth();
		int frameHeight = this.listView.frameBitmap.getHeight();
		
		BitmapSprite icon = new BitmapSprite(bmp);
		icon.setAnchor(0, 0);
		icon.setPosition(0, 0);
		icon.setScaleAndCenter(2.0f, 2.0f, 0.0f, 0.0f);
		icon.setRecycleOnRelease(true);
		this.drawable.addChild(icon);
		
		if(!"".equals(server.note))
		{
			BitmapSprite frame = new BitmapSprite(this.listView.infoBitmap);
			frame.setAnchor(0.8f, 0.5f);
			frame.setPosition(0, (totalHeight + frameHeight) / 2);
			frame.setRecycleOnRelease(false);
			frame.setScale(1.8f, 1.8f);
			
			Bounds textBounds = new Bounds(16, 15, 110, 110);
			TextSprite text = new TextSprite(
					server.note, 
					textBounds.toRect());
			
			text.setAnchor(0, 0.5f);
			text.setPosition(16, 
					textBounds.getCenterY());
			text.setTextSize(12);
			frame.addChild(text);
			this.drawable.addChild(frame, 100);
		}
		
		BitmapSprite frame = new BitmapSprite(this.listView.frameBitmap);
		frame.setAnchor(0.5f, 0.0f);
		frame.setRecycleOnRelease(false);
		// The frame is centred under the icon with a 10 pixel gap, and the same 10 is added to the
		// node height in setSize.
		frame.setPosition((float)totalWidth / 2.0f, totalHeight + 10);
		this.drawable.addChild(frame);
		
		if(sValue.length() > 0)
		{
			TextSprite text = new TextSprite(server.name);
			text.setAnchor(0.5f, 1.0f);
			text.setTextSize(38);
			frame.addChild(text);
			
			TextSprite usage = new TextSprite(sValue);
			usage.setAnchor(0.5f, 0.0f);
			usage.setTextSize(22);
			usage.setColor(fallback);
			frame.addChild(usage);
			
			// The name is anchored at its bottom and the usage at its top, so both meet at dy and
			// the pair is centred vertically. Example: a frame height of 120 with texts of 40 and
			// 25 gives (55 / 2) + 40 = 67.
			int dy = frameHeight - (text.getHeight2() + usage.getHeight2());
			dy = dy / 2 + text.getHeight2();
			text.setPosition((float)frameWidth / 2.0f, dy);
			usage.setPosition((float)frameWidth / 2.0f, dy);
		}
		else
		{
			TextSprite text = new TextSprite(server.name);
			text.setAnchor(0.5f, 0.5f);
			text.setPosition((float)frameWidth / 2.0f, (float)frameHeight / 2.0f);
			text.setTextSize(60);
			frame.addChild(text);
		}
		
		this.drawable.setSize(totalWidth, totalHeight + frameHeight + 10);
		
		if (isFull)
		{
			// The marker relies on the size set just above to find the centre of the whole card.
			icon = new BitmapSprite(this.listView.fullBitmap);
			icon.setAnchor(0.5f, 0.5f);
			icon.setRecycleOnRelease(false);
			icon.setPosition(this.drawable.getWidth2() / 2, this.drawable.getHeight2() / 2);
			this.drawable.addChild(icon);
		}
		
		setLayer(server.serverId);
	}
}
