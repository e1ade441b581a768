/*
 * When an animated die reaches its target, hides it and shows the matching result die at the same
 * spot, all under the roller's lock.
 */
package com.garroza.mj16hd.table;

import app.ui2.BitmapSprite;
import app.ui2.SceneNode;
import app.ui2.TargetListener;

//--- 骰子动画运动停止后，隐藏动画骰子，显示真正的骰子图形
class DiceRollListener implements TargetListener
{
    final DiceRoller roller;
    DiceRollListener(DiceRoller host) { roller = host; }
    @Override
    public void onTarget(SceneNode source)
    {
		synchronized(roller.lock) {
			source.setVisible(false);
			int tag = source.getTag();
			// Tag 41 gives index 1, so result sprite 44 appears.
			int diceIndex = tag - 40;
			BitmapSprite diceSprite = (BitmapSprite)roller.layer.findChildByTag(43 + diceIndex);
			if (diceSprite != null) {
				diceSprite.setPosition(source.getPosition());
				diceSprite.setVisible(true);
			}
        } }
}
