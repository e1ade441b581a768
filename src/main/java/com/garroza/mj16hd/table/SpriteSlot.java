/*
 * Pairs one image name from a layout cell with its BitmapSprite, which stays null until start() or
 * switchStep() creates it.
 */
package com.garroza.mj16hd.table;

import app.ui2.BitmapSprite;

/**
 * SequenceAnimator的精灵插槽。
 * 对应配置表散图列表中的一张散图。
 * fileName为图片文件名，sprite为渲染引用。
 */
public class SpriteSlot {
    final SequenceAnimator animator;

    /** 图片文件名 */
    String fileName;
    /** 渲染精灵，步骤切换时创建 */
    BitmapSprite sprite;

    protected SpriteSlot(SequenceAnimator owner) {
        this.animator = owner;
        this.fileName = "";
        this.sprite = null;
    }
}
