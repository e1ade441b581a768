/*
 * Holds role 6's voices by filling its inherited role number, action-group array and system-sound
 * array within the constructor. Each group is a count plus four resource ids padded with zeros,
 * and each entry binds a code to a single resource. The class adds no behaviour of its own.
 */
package com.garroza.mj16hd.table;

import com.garroza.mahjong.R;

public class Role6Sounds extends SoundEffectPlayer {

	/**
	 * Assigns all three fields, with this player passed as the first argument of each group and
	 * entry.
	 */
	public Role6Sounds() {
	
		// Agrees with the r6_ prefix on all resources used below.
		roleId = 6;
		
		// The empty first group keeps index n aligned with r6_n_*; for example, r6_5 is at index 5
		// with count 1. Counts run 4, 3, 2, 2, 1, 2, 2. Group 1 fills all four slots, and the
		// unused slots elsewhere are 0.
		actionGroups = new SoundGroup[] {
				new SoundGroup(this, 0, null),
				new SoundGroup(this, 4, new int[] {
						R.raw.r6_1_1, R.raw.r6_1_2, R.raw.r6_1_3, R.raw.r6_1_4
				}),
				new SoundGroup(this, 3, new int[] {
						R.raw.r6_2_1, R.raw.r6_2_2, R.raw.r6_2_3, 0
				}),
				new SoundGroup(this, 2, new int[] {
						R.raw.r6_3_1, R.raw.r6_3_2, 0, 0
				}),				
				new SoundGroup(this, 2, new int[] {
						R.raw.r6_4_1, R.raw.r6_4_2, 0, 0
				}),				
				new SoundGroup(this, 1, new int[] {
						R.raw.r6_5, 0, 0, 0
				}),				
				new SoundGroup(this, 2, new int[] {
						R.raw.r6_6_1, R.raw.r6_6_2, 0, 0
				}),				
				new SoundGroup(this, 2, new int[] {
						R.raw.r6_7_1, R.raw.r6_7_2, 0, 0
				})
		};
		
		// Carries the same 49 codes as the other roles, from 1001 to 1153. As in role 2, codes
		// 1012 and 1013 point at the same clip. The last element is the code-0 entry on resource
		// 0.
		systemSounds = new SoundEntry[] {
				new SoundEntry(this, 1001, R.raw.r6_1001),
				new SoundEntry(this, 1002, R.raw.r6_1002),
				new SoundEntry(this, 1003, R.raw.r6_1003),
				new SoundEntry(this, 1004, R.raw.r6_1004),
				new SoundEntry(this, 1005, R.raw.r6_1005),
				new SoundEntry(this, 1006, R.raw.r6_1006),
				new SoundEntry(this, 1007, R.raw.r6_1007),
				new SoundEntry(this, 1008, R.raw.r6_1008),
				new SoundEntry(this, 1009, R.raw.r6_1009),
				new SoundEntry(this, 1010, R.raw.r6_1010),
				new SoundEntry(this, 1011, R.raw.r6_1011),
				new SoundEntry(this, 1012, R.raw.r6_1012),
				new SoundEntry(this, 1013, R.raw.r6_1012), // reuses the 1012 sound
				new SoundEntry(this, 1014, R.raw.r6_1014),
				new SoundEntry(this, 1015, R.raw.r6_1015),
				new SoundEntry(this, 1111, R.raw.r6_1111),		
				new SoundEntry(this, 1112, R.raw.r6_1112),
				new SoundEntry(this, 1113, R.raw.r6_1113),
				new SoundEntry(this, 1114, R.raw.r6_1114),
				new SoundEntry(this, 1115, R.raw.r6_1115),
				new SoundEntry(this, 1116, R.raw.r6_1116),
				new SoundEntry(this, 1117, R.raw.r6_1117),
				new SoundEntry(this, 1118, R.raw.r6_1118),
				new SoundEntry(this, 1119, R.raw.r6_1119),		
				new SoundEntry(this, 1121, R.raw.r6_1121),
				new SoundEntry(this, 1122, R.raw.r6_1122),
				new SoundEntry(this, 1123, R.raw.r6_1123),
				new SoundEntry(this, 1124, R.raw.r6_1124),
				new SoundEntry(this, 1125, R.raw.r6_1125),
				new SoundEntry(this, 1126, R.raw.r6_1126),
				new SoundEntry(this, 1127, R.raw.r6_1127),
				new SoundEntry(this, 1128, R.raw.r6_1128),
				new SoundEntry(this, 1129, R.raw.r6_1129),			
				new SoundEntry(this, 1131, R.raw.r6_1131),
				new SoundEntry(this, 1132, R.raw.r6_1132),
				new SoundEntry(this, 1133, R.raw.r6_1133),
				new SoundEntry(this, 1134, R.raw.r6_1134),
				new SoundEntry(this, 1135, R.raw.r6_1135),
				new SoundEntry(this, 1136, R.raw.r6_1136),
				new SoundEntry(this, 1137, R.raw.r6_1137),
				new SoundEntry(this, 1138, R.raw.r6_1138),
				new SoundEntry(this, 1139, R.raw.r6_1139),			
				new SoundEntry(this, 1141, R.raw.r6_1141),
				new SoundEntry(this, 1142, R.raw.r6_1142),
				new SoundEntry(this, 1143, R.raw.r6_1143),
				new SoundEntry(this, 1144, R.raw.r6_1144),
				new SoundEntry(this, 1151, R.raw.r6_1151),			
				new SoundEntry(this, 1152, R.raw.r6_1152),
				new SoundEntry(this, 1153, R.raw.r6_1153),
				new SoundEntry(this, 0, 0)
		};
	}
}
