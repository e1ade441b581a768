/*
 * Sets up the sound bank for role 9: seven voiced actions with one to four clip variants each,
 * plus numbered system lines. Each loadSounds picks one variant per action at random. Each later
 * play may swap that variant for another one, while system lines are cached by number after their
 * first load.
 */
package com.garroza.mj16hd.table;

import com.garroza.mahjong.R;

public class Role9Sounds extends SoundEffectPlayer {
	public Role9Sounds() {
        // The base player uses this as its not-configured guard and in its load log message.
        roleId = 9;
        // Slot 0 is unused, and slots 1 to 7 are the action numbers. Actions 1 and 7 have two
        // clips each, so every play draws the other clip half the time, which queues the old one
        // for unloading and loads the new one.
        actionGroups = new SoundGroup[] {
				new SoundGroup(this, 0, null),// 无效果
				new SoundGroup(this, 2,
						(new int[] { R.raw.r9_1_1, R.raw.r9_1_2 })),
				new SoundGroup(this, 3,
						(new int[] { R.raw.r9_2_1, R.raw.r9_2_2, R.raw.r9_2_3 })),
				new SoundGroup(
						this,
						4,
						(new int[] { R.raw.r9_3_1, R.raw.r9_3_2,
								R.raw.r9_3_3, R.raw.r9_3_4 })),
				new SoundGroup(this, 1, (new int[] { R.raw.r9_4 })),
				new SoundGroup(this, 1, (new int[] { R.raw.r9_5 })),
				new SoundGroup(this, 1, (new int[] { R.raw.r9_6 })),
				new SoundGroup(this, 2, (new int[] { R.raw.r9_7_1,
						R.raw.r9_7_2 })),
		};
        // Ids here must not be 1 to 7, since play treats those as actions. The closing id 0 entry
        // must stay last, because the table scans stop only there.
        systemSounds = new SoundEntry[]{
        		new SoundEntry(this, 1001, R.raw.r9_1001),
        		new SoundEntry(this, 1002, R.raw.r9_1002),
        		new SoundEntry(this, 1003, R.raw.r9_1003),
        		new SoundEntry(this, 1004, R.raw.r9_1004),
        		new SoundEntry(this, 1005, R.raw.r9_1005),
        		new SoundEntry(this, 1006, R.raw.r9_1006),
        		new SoundEntry(this, 1007, R.raw.r9_1007),
        		new SoundEntry(this, 1008, R.raw.r9_1008),
        		new SoundEntry(this, 1009, R.raw.r9_1009),
        		new SoundEntry(this, 1010, R.raw.r9_1010),
        		new SoundEntry(this, 1011, R.raw.r9_1011),
        		new SoundEntry(this, 1012, R.raw.r9_1012),
        		new SoundEntry(this, 1013, R.raw.r9_1013),
        		new SoundEntry(this, 1014, R.raw.r9_1014),
        		new SoundEntry(this, 1015, R.raw.r9_1015),
        		new SoundEntry(this, 1111, R.raw.r9_1111),
        		new SoundEntry(this, 1112, R.raw.r9_1112),
        		new SoundEntry(this, 1113, R.raw.r9_1113),
        		new SoundEntry(this, 1114, R.raw.r9_1114),
        		new SoundEntry(this, 1115, R.raw.r9_1115),
        		new SoundEntry(this, 1116, R.raw.r9_1116),
        		new SoundEntry(this, 1117, R.raw.r9_1117),
        		new SoundEntry(this, 1118, R.raw.r9_1118),
        		new SoundEntry(this, 1119, R.raw.r9_1119),
        		new SoundEntry(this, 1121, R.raw.r9_1121),
        		new SoundEntry(this, 1122, R.raw.r9_1122),
        		new SoundEntry(this, 1123, R.raw.r9_1123),
        		new SoundEntry(this, 1124, R.raw.r9_1124),
        		new SoundEntry(this, 1125, R.raw.r9_1125),
        		new SoundEntry(this, 1126, R.raw.r9_1126),
        		new SoundEntry(this, 1127, R.raw.r9_1127),
        		new SoundEntry(this, 1128, R.raw.r9_1128),
        		new SoundEntry(this, 1129, R.raw.r9_1129),
        		new SoundEntry(this, 1131, R.raw.r9_1131),
        		new SoundEntry(this, 1132, R.raw.r9_1132),
        		new SoundEntry(this, 1133, R.raw.r9_1133),
        		new SoundEntry(this, 1134, R.raw.r9_1134),
        		new SoundEntry(this, 1135, R.raw.r9_1135),
        		new SoundEntry(this, 1136, R.raw.r9_1136),
        		new SoundEntry(this, 1137, R.raw.r9_1137),
        		new SoundEntry(this, 1138, R.raw.r9_1138),
        		new SoundEntry(this, 1139, R.raw.r9_1139),
        		new SoundEntry(this, 1141, R.raw.r9_1141),
        		new SoundEntry(this, 1142, R.raw.r9_1142),
        		new SoundEntry(this, 1143, R.raw.r9_1143),
        		new SoundEntry(this, 1144, R.raw.r9_1144),
        		new SoundEntry(this, 1151, R.raw.r9_1151),
        		new SoundEntry(this, 1152, R.raw.r9_1152),
        		new SoundEntry(this, 1153, R.raw.r9_1153),
        		new SoundEntry(this, 0, 0),
			};
	}
}
