/*
 * Holds one step parsed from a layout cell: sprite slots from imageNames, frames from frameOrder
 * and frameDurations, the position and the loop limit. Every field stays null or zero until
 * SequenceAnimator.start() fills it.
 */
package com.garroza.mj16hd.table;

import android.graphics.Point;

/**
 * SequenceAnimator的单步动画。
 * 对应配置表中的一个步骤（0-7），包含散图列表、帧序列、位置和循环次数。
 * origin为动画播放位置，repeatCount为帧序列循环次数上限（0=无限循环）。
 */
public class Step {
    final SequenceAnimator animator;

    /** 该步骤使用的散图数组 */
    SpriteSlot[] sprites;
    /** 该步骤的帧序列数组 */
    Frame[] frames;
    /** 在游戏坐标系中的播放位置 */
    Point origin;
    /** 散图数量 */
    int spriteCount;
    /** 帧数 */
    int frameCount;
    /** 帧序列循环次数上限，0表示无限循环 */
    int repeatCount;

    protected Step(SequenceAnimator owner) {
        this.animator = owner;
        this.sprites = null;
        this.frames = null;
        this.origin = null;
        this.spriteCount = 0;
        this.frameCount = 0;
        this.repeatCount = 0;
    }
}
