/*
 * Sets up a sound bank with role id 0 whose action slots are all empty, so only its table of
 * numbered system sounds can play. Each table entry pairs the number a caller passes to play with
 * a raw resource, and the base player loads these entries in loadSounds.
 */
package com.garroza.mj16hd.table;

import com.garroza.mahjong.R;

public class CommonSoundBank extends SoundEffectPlayer {
	public CommonSoundBank() {
        // Any value other than -1 lets loadSounds and play go ahead.
        roleId = 0;
        // Eight empty groups keep slots 1 to 7 valid for the base player, which indexes them
        // directly. With count 0 nothing is loaded for them, so play of actions 1 to 7 makes no
        // sound.
        actionGroups = new SoundGroup[] {
				new SoundGroup(this, 0, null),// 无效果
				new SoundGroup(this, 0, null),
				new SoundGroup(this, 0, null),
				new SoundGroup(this, 0, null),
				new SoundGroup(this, 0, null),
				new SoundGroup(this, 0, null),
				new SoundGroup(this, 0, null),
				new SoundGroup(this, 0, null),
		};
        // Every number here is above 7, so play sends it through the system-sound lookup. The
        // final entry with id 0 ends the table and must stay last, since both loading and lookup
        // scan until they reach it.
        systemSounds = new SoundEntry[]{
        		new SoundEntry(this, 10003, R.raw.cardgetcard),
        		new SoundEntry(this,10004, R.raw.cardputcard),
        		new SoundEntry(this,10005, R.raw.cardsortget),
        		new SoundEntry(this,10006, R.raw.cardsortput),
        		new SoundEntry(this, 10050, R.raw.listen),
        		new SoundEntry(this,10010, R.raw.gameoverheju),
        		new SoundEntry(this,10011, R.raw.gameoverjiuyaojiuhe),
        		new SoundEntry(this,10012, R.raw.gameoverliuju),
        		new SoundEntry(this,10013, R.raw.gameoversanjiahu),
        		new SoundEntry(this,10014, R.raw.gameoversifenglianda),
        		new SoundEntry(this,10015, R.raw.gameoversiganghe),
        		new SoundEntry(this,10016, R.raw.gameoversilizhi),
        		new SoundEntry(this,10021, R.raw.home1),
        		new SoundEntry(this,10022, R.raw.home2),
        		new SoundEntry(this,10023, R.raw.home3),
        		new SoundEntry(this,10024, R.raw.home4),
        		new SoundEntry(this,10031, R.raw.wind11),
        		new SoundEntry(this,10032, R.raw.wind12),
        		new SoundEntry(this,10033, R.raw.wind13),
        		new SoundEntry(this,10034, R.raw.wind14),
        		new SoundEntry(this,10035, R.raw.wind21),
        		new SoundEntry(this,10036, R.raw.wind22),
        		new SoundEntry(this,10037, R.raw.wind23),
        		new SoundEntry(this,10038, R.raw.wind24),
        		new SoundEntry(this,10039, R.raw.wind31),
        		new SoundEntry(this,10040, R.raw.wind32),
        		new SoundEntry(this,10041, R.raw.wind33),
        		new SoundEntry(this,10042, R.raw.wind34),
        		new SoundEntry(this,10043, R.raw.wind41),
        		new SoundEntry(this,10044, R.raw.wind42),
        		new SoundEntry(this,10045, R.raw.wind43),
        		new SoundEntry(this,10046, R.raw.wind44),
        		new SoundEntry(this,10101, R.raw.saydice),
        		new SoundEntry(this,10102, R.raw.saykickout),
        		new SoundEntry(this,10103, R.raw.saylianzhuang),
        		new SoundEntry(this,10104, R.raw.saymopai),
        		new SoundEntry(this,10105, R.raw.saymovehome),
        		new SoundEntry(this,10106, R.raw.sayselect),
        		new SoundEntry(this,10107, R.raw.sayuserexit),
        		new SoundEntry(this,10108, R.raw.sayuserjoin),
        		new SoundEntry(this, 0, 0),
			};
	}
}
