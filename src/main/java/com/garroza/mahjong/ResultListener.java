/*
 * Single-method callback for delivering a ButtonSkin result to its caller.
 */
package com.garroza.mahjong;

public interface ResultListener
{
	void onResult(ButtonSkin result);
}
