/*
 * Sets up the sound bank for role 8: seven voiced actions, each with one to four interchangeable
 * clips, plus a table of numbered system lines. The base player loads one randomly chosen clip per
 * action and may swap it for another variant after each play. System lines are loaded once and
 * then replayed by number.
 */
package com.garroza.mj16hd.table;

import com.garroza.mahjong.R;

public class Role8Sounds extends SoundEffectPlayer {
	public Role8Sounds() {
        // The base player uses this as its not-configured guard and in its load log message.
        roleId = 8;
        // Index 0 is never loaded or played, and indexes 1 to 7 match action numbers. A count must
        // not exceed its array's length, because the group copies that many ids. For action 3,
        // each pick lands on one of four clips with equal chance. One-clip groups such as actions
        // 4 to 6 always pick the same clip, so they are never reloaded.
        actionGroups = new SoundGroup[] {
				new SoundGroup(this, 0, null),// 无效果
				new SoundGroup(this, 1,(new int[] { R.raw.r8_1 })),
				new SoundGroup(this, 3,
						(new int[] { R.raw.r8_2_1, R.raw.r8_2_2, R.raw.r8_2_3 })),
				new SoundGroup(
						this,
						4,
						(new int[] { R.raw.r8_3_1, R.raw.r8_3_2,
								R.raw.r8_3_3, R.raw.r8_3_4 })),
				new SoundGroup(this, 1, (new int[] { R.raw.r8_4 })),
				new SoundGroup(this, 1, (new int[] { R.raw.r8_5 })),
				new SoundGroup(this, 1, (new int[] { R.raw.r8_6 })),
				new SoundGroup(this, 3,
						(new int[] { R.raw.r8_7_1, R.raw.r8_7_2, R.raw.r8_7_3 })),
		};
        // Numbers from 1001 upward are played on demand by id. The trailing entry with id 0 ends
        // the table and must remain last, or the scans in loadSounds and play run past the array.
        systemSounds = new SoundEntry[]{
        		new SoundEntry(this, 1001, R.raw.r8_1001),
        		new SoundEntry(this, 1002, R.raw.r8_1002),
        		new SoundEntry(this, 1003, R.raw.r8_1003),
        		new SoundEntry(this, 1004, R.raw.r8_1004),
        		new SoundEntry(this, 1005, R.raw.r8_1005),
        		new SoundEntry(this, 1006, R.raw.r8_1006),
        		new SoundEntry(this, 1007, R.raw.r8_1007),
        		new SoundEntry(this, 1008, R.raw.r8_1008),
        		new SoundEntry(this, 1009, R.raw.r8_1009),
        		new SoundEntry(this, 1010, R.raw.r8_1010),
        		new SoundEntry(this, 1011, R.raw.r8_1011),
        		new SoundEntry(this, 1012, R.raw.r8_1012),
        		new SoundEntry(this, 1013, R.raw.r8_1013),
        		new SoundEntry(this, 1014, R.raw.r8_1014),
        		new SoundEntry(this, 1015, R.raw.r8_1015),
        		new SoundEntry(this, 1111, R.raw.r8_1111),
        		new SoundEntry(this, 1112, R.raw.r8_1112),
        		new SoundEntry(this, 1113, R.raw.r8_1113),
        		new SoundEntry(this, 1114, R.raw.r8_1114),
        		new SoundEntry(this, 1115, R.raw.r8_1115),
        		new SoundEntry(this, 1116, R.raw.r8_1116),
        		new SoundEntry(this, 1117, R.raw.r8_1117),
        		new SoundEntry(this, 1118, R.raw.r8_1118),
        		new SoundEntry(this, 1119, R.raw.r8_1119),
        		new SoundEntry(this, 1121, R.raw.r8_1121),
        		new SoundEntry(this, 1122, R.raw.r8_1122),
        		new SoundEntry(this, 1123, R.raw.r8_1123),
        		new SoundEntry(this, 1124, R.raw.r8_1124),
        		new SoundEntry(this, 1125, R.raw.r8_1125),
        		new SoundEntry(this, 1126, R.raw.r8_1126),
        		new SoundEntry(this, 1127, R.raw.r8_1127),
        		new SoundEntry(this, 1128, R.raw.r8_1128),
        		new SoundEntry(this, 1129, R.raw.r8_1129),
        		new SoundEntry(this, 1131, R.raw.r8_1131),
        		new SoundEntry(this, 1132, R.raw.r8_1132),
        		new SoundEntry(this, 1133, R.raw.r8_1133),
        		new SoundEntry(this, 1134, R.raw.r8_1134),
        		new SoundEntry(this, 1135, R.raw.r8_1135),
        		new SoundEntry(this, 1136, R.raw.r8_1136),
        		new SoundEntry(this, 1137, R.raw.r8_1137),
        		new SoundEntry(this, 1138, R.raw.r8_1138),
        		new SoundEntry(this, 1139, R.raw.r8_1139),
        		new SoundEntry(this, 1141, R.raw.r8_1141),
        		new SoundEntry(this, 1142, R.raw.r8_1142),
        		new SoundEntry(this, 1143, R.raw.r8_1143),
        		new SoundEntry(this, 1144, R.raw.r8_1144),
        		new SoundEntry(this, 1151, R.raw.r8_1151),
        		new SoundEntry(this, 1152, R.raw.r8_1152),
        		new SoundEntry(this, 1153, R.raw.r8_1153),
        		new SoundEntry(this, 0, 0),
			};
	}
}
