/*
 * Supplies role 4's voice data by assigning the role number, the action-group table and the
 * system-sound table that the class inherits. Groups hold up to four resource ids with a count of
 * the ones in use, and entries map a numeric code to one resource. There are no methods here, so
 * editing a voice only means editing these literals.
 */
package com.garroza.mj16hd.table;

import com.garroza.mahjong.R;

public class Role4Sounds extends SoundEffectPlayer {

	/**
	 * Builds every table when constructed and passes this player to each group and entry.
	 */
	public Role4Sounds() {
	
		// Pairs with the r4_ prefix used by every resource in this file.
		roleId = 4;
		
		// Index 0 is a placeholder with count 0 and no array, which keeps r4_1_* at index 1
		// through r4_7_* at index 7. The counts here run 3, 3, 2, 2, 2, 2, 3. Each count matches
		// the filled slots, and zeros pad every array to four. Group 7, for instance, uses three
		// clips and leaves the last slot 0.
		actionGroups = new SoundGroup[] {
				new SoundGroup(this, 0, null),
				new SoundGroup(this, 3, new int[] {
						R.raw.r4_1_1, R.raw.r4_1_2, R.raw.r4_1_3, 0
				}),
				new SoundGroup(this, 3, new int[] {
						R.raw.r4_2_1, R.raw.r4_2_2, R.raw.r4_2_3, 0
				}),
				new SoundGroup(this, 2, new int[] {
						R.raw.r4_3_1, R.raw.r4_3_2, 0, 0
				}),				
				new SoundGroup(this, 2, new int[] {
						R.raw.r4_4_1, R.raw.r4_4_2, 0, 0
				}),				
				new SoundGroup(this, 2, new int[] {
						R.raw.r4_5_1, R.raw.r4_5_2, 0, 0
				}),				
				new SoundGroup(this, 2, new int[] {
						R.raw.r4_6_1, R.raw.r4_6_2, 0, 0
				}),				
				new SoundGroup(this, 3, new int[] {
						R.raw.r4_7_1, R.raw.r4_7_2, R.raw.r4_7_3, 0
				})
		};
		
		// Unlike roles 2 and 6, code 1013 has its own clip, r4_1013. The same 49 codes as the
		// other roles are listed, and a final entry with code 0 and resource 0 sits last.
		systemSounds = new SoundEntry[] {
				new SoundEntry(this, 1001, R.raw.r4_1001),
				new SoundEntry(this, 1002, R.raw.r4_1002),
				new SoundEntry(this, 1003, R.raw.r4_1003),
				new SoundEntry(this, 1004, R.raw.r4_1004),
				new SoundEntry(this, 1005, R.raw.r4_1005),
				new SoundEntry(this, 1006, R.raw.r4_1006),
				new SoundEntry(this, 1007, R.raw.r4_1007),
				new SoundEntry(this, 1008, R.raw.r4_1008),
				new SoundEntry(this, 1009, R.raw.r4_1009),
				new SoundEntry(this, 1010, R.raw.r4_1010),
				new SoundEntry(this, 1011, R.raw.r4_1011),
				new SoundEntry(this, 1012, R.raw.r4_1012),
				new SoundEntry(this, 1013, R.raw.r4_1013),		
				new SoundEntry(this, 1014, R.raw.r4_1014),
				new SoundEntry(this, 1015, R.raw.r4_1015),
				new SoundEntry(this, 1111, R.raw.r4_1111),		
				new SoundEntry(this, 1112, R.raw.r4_1112),
				new SoundEntry(this, 1113, R.raw.r4_1113),
				new SoundEntry(this, 1114, R.raw.r4_1114),
				new SoundEntry(this, 1115, R.raw.r4_1115),
				new SoundEntry(this, 1116, R.raw.r4_1116),
				new SoundEntry(this, 1117, R.raw.r4_1117),
				new SoundEntry(this, 1118, R.raw.r4_1118),
				new SoundEntry(this, 1119, R.raw.r4_1119),		
				new SoundEntry(this, 1121, R.raw.r4_1121),
				new SoundEntry(this, 1122, R.raw.r4_1122),
				new SoundEntry(this, 1123, R.raw.r4_1123),
				new SoundEntry(this, 1124, R.raw.r4_1124),
				new SoundEntry(this, 1125, R.raw.r4_1125),
				new SoundEntry(this, 1126, R.raw.r4_1126),
				new SoundEntry(this, 1127, R.raw.r4_1127),
				new SoundEntry(this, 1128, R.raw.r4_1128),
				new SoundEntry(this, 1129, R.raw.r4_1129),			
				new SoundEntry(this, 1131, R.raw.r4_1131),
				new SoundEntry(this, 1132, R.raw.r4_1132),
				new SoundEntry(this, 1133, R.raw.r4_1133),
				new SoundEntry(this, 1134, R.raw.r4_1134),
				new SoundEntry(this, 1135, R.raw.r4_1135),
				new SoundEntry(this, 1136, R.raw.r4_1136),
				new SoundEntry(this, 1137, R.raw.r4_1137),
				new SoundEntry(this, 1138, R.raw.r4_1138),
				new SoundEntry(this, 1139, R.raw.r4_1139),			
				new SoundEntry(this, 1141, R.raw.r4_1141),
				new SoundEntry(this, 1142, R.raw.r4_1142),
				new SoundEntry(this, 1143, R.raw.r4_1143),
				new SoundEntry(this, 1144, R.raw.r4_1144),
				new SoundEntry(this, 1151, R.raw.r4_1151),			
				new SoundEntry(this, 1152, R.raw.r4_1152),
				new SoundEntry(this, 1153, R.raw.r4_1153),
				new SoundEntry(this, 0, 0)
		};
	}
}
