/*
 * Click listener that reports its ButtonSkin to the menu's selectionListener, then dismisses the
 * menu, in that order.
 */
package com.garroza.mahjong;

import android.view.View;

class PlayerSlotListener implements View.OnClickListener 
{
	final CustomMenu owner;
	private final ButtonSkin item;  
	
	PlayerSlotListener( CustomMenu owner, ButtonSkin item )
	{
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.selectionListener.onResult( item );
		owner.dismiss();
	}
}
