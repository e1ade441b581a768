package com.garroza.mahjong;

public interface ResultListener
{
	void onResult(Result result);
}
