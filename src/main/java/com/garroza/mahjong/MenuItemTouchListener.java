/*
 * Gives a custom menu row a pressed look while it is touched. On down it shows a grey background,
 * red caption and the pressed icon; on up it restores a transparent background, white caption and
 * the normal icon.
 */
package com.garroza.mahjong;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MenuItemTouchListener implements View.OnTouchListener {
	final CustomMenu outer;
	
	private final ButtonSkin item;
	MenuItemTouchListener(CustomMenu outer, ButtonSkin item){
		this.outer = outer;
		this.item = item;
	}
	
	@Override
    public boolean onTouch(View view, MotionEvent event) {
    	TextView captionView = (TextView)view.findViewById(R.id.custom_menu_item_caption);
    	ImageView iconView = (ImageView)view.findViewById(R.id.custom_menu_item_icon);
        switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN: // press
        	  view.setBackgroundColor(0xFFCCCCCC);
              captionView.setTextColor(0xFFFF0000);
              // A pressed bitmap takes precedence; otherwise getHeight() is used as a drawable
              // resource id unless it is -1, in which case the icon is left unchanged.
              if(item.getPressedBitmap() != null)
              	iconView.setImageBitmap(item.getPressedBitmap());
              else if(item.getHeight()!=-1)
              	iconView.setImageResource(item.getHeight());
            break;
        case MotionEvent.ACTION_UP: // release
            view.setBackgroundColor(Color.TRANSPARENT);
            captionView.setTextColor(0xFFFFFFFF);
            if(item.getNormalBitmap() != null)
            	iconView.setImageBitmap(item.getNormalBitmap());
            else if(item.getWidth()!=-1)
            	iconView.setImageResource(item.getWidth());
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
