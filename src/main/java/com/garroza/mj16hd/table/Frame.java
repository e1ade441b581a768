/*
 * One entry of a step's frame sequence; start() sets index from frameOrder and duration from
 * frameDurations, snapped to 100 ms.
 */
package com.garroza.mj16hd.table;

/**
 * SequenceAnimator的帧元素。
 * 对应配置表帧序列中的一个索引和帧时长中对应的时长。
 * index指向Step.sprites数组的下标，duration为该帧显示时长（ms）。
 */
public class Frame {
    final SequenceAnimator animator;

    /** 精灵数组下标 */
    int index;
    /** 帧显示时长（ms，向下对齐到100ms） */
    int duration;

    protected Frame(SequenceAnimator owner) {
        this.animator = owner;
        this.index = 0;
        this.duration = 0;
    }
}
