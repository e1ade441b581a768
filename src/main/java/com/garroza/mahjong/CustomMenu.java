/*
 * Shows ButtonSkin items as a grid in a popup and reports the chosen one to a ResultListener. The
 * caller first hands over a list through setItems, then calls show, which lays the items out row
 * by row in a TableLayout and records each item's id in a grid indexed by column, then row. onKey
 * moves a selection point over that grid with the D-pad, repaints every cell and, on a confirm
 * key, passes the selected item to the listener and dismisses the menu. dismiss recycles the item
 * bitmaps and empties the list, so setItems must be called again before the next show.
 */
package com.garroza.mahjong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import app.ui.GameState;

public class CustomMenu 
{
  private ArrayList<ButtonSkin> items = null;
  ResultListener selectionListener = null;
  
  private Context context = null;
  private LayoutInflater inflater = null;
  
  private PopupWindow popupWindow = null;
  private boolean showing = false;
  private int rowCount = 0;
  /**
   * Columns per row in portrait and in landscape; show picks one by comparing the display's width
   * with its height.
   */
  private int itemsPerRow = 3;
  private int landscapeItemsPerRow = 6;
  private View menuView = null;
  
  /**
   * Keyboard selection as (column, row); (-1, -1) means nothing is selected, and the first arrow
   * key then jumps to (0, 0).
   */
  private Point selection = new Point(-1, -1);
  private Point gridSize = new Point(0, 0);
  /**
   * Item ids indexed [column][row]; cells past the last item keep the default 0, and onKey skips
   * any cell whose id matches no view or item.
   */
  private int[][] itemIds = null;
  
  public CustomMenu(Activity context, ResultListener selectionListener, LayoutInflater inflater)
  {
	  this.selectionListener = selectionListener;
	  this.context = context;
	  this.inflater = inflater;
  }
  
  public void setItemsPerRow(int count)
  {
	  this.itemsPerRow = count;
  }
  
  public void setLandscapeItemsPerRow(int count)
  {
	  this.landscapeItemsPerRow = count;
  }

  @SuppressLint("InflateParams")
  public synchronized void show(View anchor)
  {
	  // A second show is refused while the popup exists; popupWindow and showing are reset only by
	  // dismiss.
	  if (showing || items == null || popupWindow != null)
		  return;
	  
	  int count = items.size();
	  if (count < 1)		//If nothing to show, do nothing
		  return;
	  
	  showing = true;

      Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      boolean landscape = (display.getWidth() > display.getHeight());
      
      menuView = inflater.inflate(R.layout.custom_menu, null);
	  popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);  
      popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
      popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);

      // Rows are the item count divided by the columns, rounded up: 7 items at 3 per row give 7 /
      // 3 = 2 with remainder 1, so 3 rows, the last holding one item.
      int ipr = (landscape ? landscapeItemsPerRow : itemsPerRow);
      if (count < ipr)
    	  rowCount = 1;
      else
      {
    	  rowCount = count / ipr;
    	  if ((count % ipr) != 0)
    		  ++rowCount;
      }
      gridSize.set(ipr, rowCount);
      itemIds = new int[ipr][rowCount];
      
      TableLayout table = (TableLayout)menuView.findViewById(R.id.custom_menu_table);
	  table.removeAllViews();
	  for (int i = 0; i < rowCount; ++i)
	  {
		  TableRow row = new TableRow(context);
		  row.setLayoutParams(new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		  // The second bound stops at the last item, so the final row may be shorter than the
		  // others.
		  for (int j = 0; j < ipr && ((i * ipr) + j) < count; ++j)
		  {
			  ButtonSkin item = items.get((i * ipr) + j);
		      View itemView = inflater.inflate(R.layout.custom_menu_item, null);
		      itemView.setId(item.getId());
		      itemIds[j][i] = item.getId();
		      
		      TextView caption = (TextView)itemView.findViewById(R.id.custom_menu_item_caption);
		      caption.setText(item.getImageName());
		      ImageView icon = (ImageView)itemView.findViewById(R.id.custom_menu_item_icon);
		      icon.setLayoutParams(new LinearLayout.LayoutParams(GameState.scale(96), GameState.scale(96)));
		      // A getWidth() of -1 means the item carries bitmaps; otherwise getWidth() is used as
		      // the drawable resource id of the normal icon, and onKey uses getHeight() for the
		      // selected one.
		      if (item.getWidth() == -1)
		    	  icon.setImageBitmap(item.getNormalBitmap());
		      else
		    	  icon.setImageResource(item.getWidth());
		      
		      // Disabled items get dark grey text, an icon with saturation 0, and no touch or
		      // click listeners.
		      if (item.isDisabled())
		      {
				  caption.setTextColor(Color.DKGRAY);
				  ColorMatrix matrix = new ColorMatrix();
				  matrix.setSaturation(0); 
				  icon.setColorFilter(new ColorMatrixColorFilter(matrix));
		    	  row.addView(itemView);
		      }
		      else
		      {
			      itemView.setOnTouchListener(new MenuItemTouchListener(this, item));
			      itemView.setOnClickListener(new PlayerSlotListener(this, item));
		    	  row.addView(itemView);
		      }
		  }
		  table.addView(row);
	  }
  }
  
  /**
   * Refused while showing because show has already built views from the current list; the list is
   * kept by reference and is later cleared by dismiss.
   */
  public synchronized void setItems(ArrayList<ButtonSkin> items) throws Exception
  {
	  if (!showing)
		  this.items = items;
	  else
		  throw new Exception("Menu list may not be modified while menu is displayed.");
  }
  
  public boolean isShowing()
  {
	  return showing;
  }
  
  /**
   * Returns false for keys it does not handle, and for every key before show has built the grid,
   * so the caller can handle them instead.
   */
  public synchronized boolean onKey(int keyCode, KeyEvent event)
  {
	  if (itemIds == null)
		  return false;
	  
	  switch (keyCode)
	  {
		    case KeyEvent.KEYCODE_DPAD_CENTER:
		    case KeyEvent.KEYCODE_ENTER:
		    case KeyEvent.KEYCODE_SPACE:
		    {
				  // Confirm only acts on a selection inside the grid; an empty trailing cell finds
				  // no item, so nothing is chosen, yet the key is still consumed.
				  if (selection.x > -1 && selection.x < gridSize.x && selection.y > -1 && selection.y < gridSize.y)
				  {
					  ButtonSkin item = findItemById(itemIds[selection.x][selection.y]);
					  if (item != null)
					  {
						  selectionListener.onResult(item);
						  dismiss();
					  }
				  }
				  return true;
		    }
		    case KeyEvent.KEYCODE_DPAD_UP:
		    {
			      if (selection.x < 0 || selection.y < 0)
			    	  selection.set(0, 0);
			      else
			      {
				      if (selection.y <= 0)			//Set to last row, even if it's empty (nothing will happen.)
				    	  selection.y = gridSize.y - 1;
				      else
				    	  --selection.y;
			      }
			      break;
		    }
		    case KeyEvent.KEYCODE_DPAD_DOWN:
		    {
			      if (selection.x < 0 || selection.y < 0)
			    	  selection.set(0, 0);
			      else
			      {
				      // Moving past any edge wraps to the opposite edge, in both directions and on
				      // both axes.
				      if (selection.y >= (gridSize.y - 1))
				    	  selection.y = 0;
				      else
				    	  ++selection.y;
			      }
			      break;
		    }
		    case KeyEvent.KEYCODE_DPAD_LEFT:
		    {
			      if (selection.x < 0 || selection.y < 0)
			    	  selection.set(0, 0);
			      else
			      {
				      if (selection.x <= 0)			//Set to last column, even if it's empty (nothing will happen.)
				    	  selection.x = gridSize.x - 1;
				      else
				    	  --selection.x;
			      }
			      break;
		    }
		    case KeyEvent.KEYCODE_DPAD_RIGHT:
		    {
			      if (selection.x < 0 || selection.y < 0)
			    	  selection.set(0, 0);
			      else
			      {
				      if (selection.x >= (gridSize.x - 1))
				    	  selection.x = 0;
				      else
				    	  ++selection.x;
			      }
			      break;
		    }
		    default:
		    	return false;
	  }

	  // Repaint pass: the selected cell gets a light grey background, red caption and its pressed
	  // icon, and every other cell is reset to transparent, white text and its normal icon.
	  TableLayout table = (TableLayout)menuView.findViewById(R.id.custom_menu_table);
	  for (int m = 0; m < gridSize.x; ++m)
	  {
		  for (int n = 0; n < gridSize.y; ++n)
		  {
		      View item = table.findViewById(itemIds[m][n]);
			  ButtonSkin itemData = findItemById(itemIds[m][n]);
		      if (item != null && itemData != null)
		      {
				  TextView caption = (TextView)item.findViewById(R.id.custom_menu_item_caption);
				  ImageView icon = (ImageView)item.findViewById(R.id.custom_menu_item_icon);
				  if (selection.x == m && selection.y == n) 
				  {
					  item.setBackgroundColor(Color.LTGRAY);
					  caption.setTextColor(Color.RED);
						if (itemData.getWidth() == -1)
							icon.setImageBitmap(itemData.getPressedBitmap());
						else
							icon.setImageResource(itemData.getHeight());
				  }
				  else if (item != null)
				  {
					  item.setBackgroundColor(Color.TRANSPARENT);
					  caption.setTextColor(Color.WHITE);
						if (itemData.getWidth() == -1)
							icon.setImageBitmap(itemData.getNormalBitmap());
						else
							icon.setImageResource(itemData.getWidth());
				  }
		      }
		  }
	  }
	  
	  return true;
  }
  
  /**
   * Runs after a key confirm as well as from outside; it recycles both bitmaps of every item and
   * clears the caller's list, so those ButtonSkins can't be shown again.
   */
  public synchronized void dismiss()
  {  
	  showing = false;
	  if (popupWindow != null)
	  {
		  popupWindow.dismiss();
		  popupWindow = null;
	  }
	  
	  Bitmap bmp;
	  int count = items.size();
	  for (int m = 0; m < count; ++m)
	  {
		  ButtonSkin item = items.get(m);
		  bmp = item.getNormalBitmap();
		  if (bmp != null)
			  bmp.recycle();
		  bmp = item.getPressedBitmap();
		  if (bmp != null)
			  bmp.recycle();
	  }
	  items.clear();
	  // Resetting selection and itemIds makes onKey ignore keys until the next show builds a new
	  // grid.
	  selection.set(-1, -1);
	  itemIds = null;
	  menuView = null;
  }
  
  /**
   * Linear search by id through the current list; returns null when no item has that id.
   */
  protected ButtonSkin findItemById(int id)
  {
	  int count = items.size();
	  for (int m = 0; m < count; ++m)
	  {
		  ButtonSkin item = items.get(m);
		  if (item.getId() == id)
			  return item;
	  }
	  return null;
  }
}
