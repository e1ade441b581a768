package com.garroza.mahjong;

import android.graphics.Bitmap;

/**
 * Holds a button's image name, id, and normal and pressed bitmaps. Width, height and id start at
 * -1 and disabled at false. Only the id, name and bitmaps have setters here.
 */
public class ButtonSkin
{
    private String imageName = null;
    private int width = -1;
    private int height = -1;
    private int id = -1;
    private Bitmap normalBitmap = null;
    private Bitmap pressedBitmap = null;
    private boolean disabled = false;
    
    public String getImageName() { return imageName; }
    
    public void setId(int id) { this.id = id; }
    
    public void setNormalBitmap(Bitmap bitmap) { normalBitmap = bitmap; }
    
    public void setImageName(String name) { this.imageName = name; }
    
    public int getWidth() { return width; }
    
    public void setPressedBitmap(Bitmap bitmap) { pressedBitmap = bitmap; }
    
    public int getHeight() { return height; }
    
    public Bitmap getNormalBitmap() { return normalBitmap; }
    
    public Bitmap getPressedBitmap() { return pressedBitmap; }
    
    public int getId() { return id; }
    
    public boolean isDisabled() { return disabled; }
}
