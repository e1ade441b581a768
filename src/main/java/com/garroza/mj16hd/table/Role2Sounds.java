/*
 * Supplies role 2's voice data by filling three inherited fields: the role number, an indexed
 * table of action groups, and a table of numbered system sounds. Each group pairs a clip count
 * with four resource slots, and each entry pairs a code with one resource. The class holds no
 * logic beyond this constructor.
 */
package com.garroza.mj16hd.table;

import com.garroza.mahjong.R;

public class Role2Sounds extends SoundEffectPlayer {

	/**
	 * Every field is set here, and each group and entry receives this player as its first
	 * argument.
	 */
	public Role2Sounds() {
	
		// Matches the r2_ prefix on every resource below.
		roleId = 2;
		
		// Slot 0 is an empty group (count 0, null array), so r2_1_* sits at index 1 and the rest
		// follow in order. Each count equals the non-zero ids in its array, and unused slots are
		// padded with 0. For example, group 4 has count 1 and fills only r2_4.
		actionGroups = new SoundGroup[] {
				new SoundGroup(this, 0, null),
				new SoundGroup(this, 3, new int[] {
						R.raw.r2_1_1, R.raw.r2_1_2, R.raw.r2_1_3, 0
				}),
				new SoundGroup(this, 3, new int[] {
						R.raw.r2_2_1, R.raw.r2_2_2, R.raw.r2_2_3, 0
				}),
				new SoundGroup(this, 2, new int[] {
						R.raw.r2_3_1, R.raw.r2_3_2, 0, 0
				}),				
				new SoundGroup(this, 1, new int[] {
						R.raw.r2_4, 0, 0, 0
				}),				
				new SoundGroup(this, 2, new int[] {
						R.raw.r2_5_1, R.raw.r2_5_2, 0, 0
				}),				
				new SoundGroup(this, 2, new int[] {
						R.raw.r2_6_1, R.raw.r2_6_2, 0, 0
				}),				
				new SoundGroup(this, 1, new int[] {
						R.raw.r2_7, 0, 0, 0
				})
		};
		
		// There are 49 codes: 1001 to 1015, 1111 to 1119, 1121 to 1129, 1131 to 1139, 1141 to 1144
		// and 1151 to 1153, with no 1120, 1130, 1140 or 1150. A code-0 entry on resource 0 closes
		// the table, as in every role table here.
		systemSounds = new SoundEntry[] {
			new SoundEntry(this, 1001, R.raw.r2_1001),
			new SoundEntry(this, 1002, R.raw.r2_1002),
			new SoundEntry(this, 1003, R.raw.r2_1003),
			new SoundEntry(this, 1004, R.raw.r2_1004),
			new SoundEntry(this, 1005, R.raw.r2_1005),
			new SoundEntry(this, 1006, R.raw.r2_1006),
			new SoundEntry(this, 1007, R.raw.r2_1007),
			new SoundEntry(this, 1008, R.raw.r2_1008),
			new SoundEntry(this, 1009, R.raw.r2_1009),
			new SoundEntry(this, 1010, R.raw.r2_1010),
			new SoundEntry(this, 1011, R.raw.r2_1011),
			new SoundEntry(this, 1012, R.raw.r2_1012),
			new SoundEntry(this, 1013, R.raw.r2_1012), // reuses the 1012 sound
			new SoundEntry(this, 1014, R.raw.r2_1014),
			new SoundEntry(this, 1015, R.raw.r2_1015),
			new SoundEntry(this, 1111, R.raw.r2_1111),		
			new SoundEntry(this, 1112, R.raw.r2_1112),
			new SoundEntry(this, 1113, R.raw.r2_1113),
			new SoundEntry(this, 1114, R.raw.r2_1114),
			new SoundEntry(this, 1115, R.raw.r2_1115),
			new SoundEntry(this, 1116, R.raw.r2_1116),
			new SoundEntry(this, 1117, R.raw.r2_1117),
			new SoundEntry(this, 1118, R.raw.r2_1118),
			new SoundEntry(this, 1119, R.raw.r2_1119),		
			new SoundEntry(this, 1121, R.raw.r2_1121),
			new SoundEntry(this, 1122, R.raw.r2_1122),
			new SoundEntry(this, 1123, R.raw.r2_1123),
			new SoundEntry(this, 1124, R.raw.r2_1124),
			new SoundEntry(this, 1125, R.raw.r2_1125),
			new SoundEntry(this, 1126, R.raw.r2_1126),
			new SoundEntry(this, 1127, R.raw.r2_1127),
			new SoundEntry(this, 1128, R.raw.r2_1128),
			new SoundEntry(this, 1129, R.raw.r2_1129),			
			new SoundEntry(this, 1131, R.raw.r2_1131),
			new SoundEntry(this, 1132, R.raw.r2_1132),
			new SoundEntry(this, 1133, R.raw.r2_1133),
			new SoundEntry(this, 1134, R.raw.r2_1134),
			new SoundEntry(this, 1135, R.raw.r2_1135),
			new SoundEntry(this, 1136, R.raw.r2_1136),
			new SoundEntry(this, 1137, R.raw.r2_1137),
			new SoundEntry(this, 1138, R.raw.r2_1138),
			new SoundEntry(this, 1139, R.raw.r2_1139),			
			new SoundEntry(this, 1141, R.raw.r2_1141),
			new SoundEntry(this, 1142, R.raw.r2_1142),
			new SoundEntry(this, 1143, R.raw.r2_1143),
			new SoundEntry(this, 1144, R.raw.r2_1144),
			new SoundEntry(this, 1151, R.raw.r2_1151),			
			new SoundEntry(this, 1152, R.raw.r2_1152),
			new SoundEntry(this, 1153, R.raw.r2_1153),
			new SoundEntry(this, 0, 0)
		};
	}
}
