/*
 * Provides role 7's sound data: the role number, seven action groups after an empty slot 0, and
 * the numbered system sounds, all assigned into inherited fields. A group stores how many of its
 * four resource slots are filled, and an entry maps one code to one resource. The constructor is
 * the only member.
 */
package com.garroza.mj16hd.table;

import com.garroza.mahjong.R;

public class Role7Sounds extends SoundEffectPlayer {

	/**
	 * Fills the inherited fields once and gives each group and entry a reference to this player.
	 */
	public Role7Sounds() {
	
		// Corresponds to the r7_ prefix on every resource listed.
		roleId = 7;
		
		// Slot 0 holds count 0 and null, so r7_n resources sit at index n. Counts are 2, 2, 1, 1,
		// 2, 4, 1. Groups 3, 4 and 7 carry a single clip each, and group 6 is full at four.
		// Trailing slots are 0 wherever the count is below four.
		actionGroups = new SoundGroup[] {
				new SoundGroup(this, 0, null),
				new SoundGroup(this, 2, new int[] {
						R.raw.r7_1_1, R.raw.r7_1_2, 0, 0
				}),
				new SoundGroup(this, 2, new int[] {
						R.raw.r7_2_1, R.raw.r7_2_2, 0, 0
				}),
				new SoundGroup(this, 1, new int[] {
						R.raw.r7_3, 0, 0, 0
				}),				
				new SoundGroup(this, 1, new int[] {
						R.raw.r7_4, 0, 0, 0
				}),				
				new SoundGroup(this, 2, new int[] {
						R.raw.r7_5_1, R.raw.r7_5_2, 0, 0
				}),				
				new SoundGroup(this, 4, new int[] {
						R.raw.r7_6_1, R.raw.r7_6_2, R.raw.r7_6_3, R.raw.r7_6_4
				}),				
				new SoundGroup(this, 1, new int[] {
						R.raw.r7_7, 0, 0, 0
				})
		};
		
		// Each of the 49 codes maps to its own r7_ clip, so 1013 is not shared as it is in roles 2
		// and 6. The trailing entry with code 0 and resource 0 stays last.
		systemSounds = new SoundEntry[] {
				new SoundEntry(this, 1001, R.raw.r7_1001),
				new SoundEntry(this, 1002, R.raw.r7_1002),
				new SoundEntry(this, 1003, R.raw.r7_1003),
				new SoundEntry(this, 1004, R.raw.r7_1004),
				new SoundEntry(this, 1005, R.raw.r7_1005),
				new SoundEntry(this, 1006, R.raw.r7_1006),
				new SoundEntry(this, 1007, R.raw.r7_1007),
				new SoundEntry(this, 1008, R.raw.r7_1008),
				new SoundEntry(this, 1009, R.raw.r7_1009),
				new SoundEntry(this, 1010, R.raw.r7_1010),
				new SoundEntry(this, 1011, R.raw.r7_1011),
				new SoundEntry(this, 1012, R.raw.r7_1012),
				new SoundEntry(this, 1013, R.raw.r7_1013),		
				new SoundEntry(this, 1014, R.raw.r7_1014),
				new SoundEntry(this, 1015, R.raw.r7_1015),
				new SoundEntry(this, 1111, R.raw.r7_1111),		
				new SoundEntry(this, 1112, R.raw.r7_1112),
				new SoundEntry(this, 1113, R.raw.r7_1113),
				new SoundEntry(this, 1114, R.raw.r7_1114),
				new SoundEntry(this, 1115, R.raw.r7_1115),
				new SoundEntry(this, 1116, R.raw.r7_1116),
				new SoundEntry(this, 1117, R.raw.r7_1117),
				new SoundEntry(this, 1118, R.raw.r7_1118),
				new SoundEntry(this, 1119, R.raw.r7_1119),		
				new SoundEntry(this, 1121, R.raw.r7_1121),
				new SoundEntry(this, 1122, R.raw.r7_1122),
				new SoundEntry(this, 1123, R.raw.r7_1123),
				new SoundEntry(this, 1124, R.raw.r7_1124),
				new SoundEntry(this, 1125, R.raw.r7_1125),
				new SoundEntry(this, 1126, R.raw.r7_1126),
				new SoundEntry(this, 1127, R.raw.r7_1127),
				new SoundEntry(this, 1128, R.raw.r7_1128),
				new SoundEntry(this, 1129, R.raw.r7_1129),			
				new SoundEntry(this, 1131, R.raw.r7_1131),
				new SoundEntry(this, 1132, R.raw.r7_1132),
				new SoundEntry(this, 1133, R.raw.r7_1133),
				new SoundEntry(this, 1134, R.raw.r7_1134),
				new SoundEntry(this, 1135, R.raw.r7_1135),
				new SoundEntry(this, 1136, R.raw.r7_1136),
				new SoundEntry(this, 1137, R.raw.r7_1137),
				new SoundEntry(this, 1138, R.raw.r7_1138),
				new SoundEntry(this, 1139, R.raw.r7_1139),			
				new SoundEntry(this, 1141, R.raw.r7_1141),
				new SoundEntry(this, 1142, R.raw.r7_1142),
				new SoundEntry(this, 1143, R.raw.r7_1143),
				new SoundEntry(this, 1144, R.raw.r7_1144),
				new SoundEntry(this, 1151, R.raw.r7_1151),			
				new SoundEntry(this, 1152, R.raw.r7_1152),
				new SoundEntry(this, 1153, R.raw.r7_1153),
				new SoundEntry(this, 0, 0)
		};
	}
}
