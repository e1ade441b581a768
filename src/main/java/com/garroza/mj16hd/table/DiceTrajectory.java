/*
 * Holds one die's x, y and z velocities and its flight value, which DiceRoller scales and decays
 * in place.
 */
package com.garroza.mj16hd.table;

//--- 骰子的动画运动轨迹
class DiceTrajectory
{
    final DiceRoller roller;
    public DiceTrajectory(DiceRoller host, float x, float y, float z, float settle)
    { roller = host; velocityX = x; velocityY = y; velocityZ = z; flight = settle; }
    public float velocityX = 0.0f, velocityY = 0.0f, velocityZ = 0.0f, flight = 0.0f;
}
