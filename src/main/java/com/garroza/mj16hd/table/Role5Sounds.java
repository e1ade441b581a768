/*
 * Declares role 5's clips: the role number, seven action groups behind an empty slot 0, and 49
 * coded system sounds plus a closing zero entry. Everything is set in the constructor through
 * fields inherited from SoundEffectPlayer. Groups keep a count beside a four-slot resource array,
 * while entries tie one code to one resource.
 */
package com.garroza.mj16hd.table;

import com.garroza.mahjong.R;

public class Role5Sounds extends SoundEffectPlayer {

	/**
	 * Constructs the full data set in one pass, handing this player to every group and entry it
	 * creates.
	 */
	public Role5Sounds() {
	
		// Lines up with the r5_ names on all resources in the file.
		roleId = 5;
		
		// The null group at index 0 offsets the table so that r5_n_* lands at index n. Counts are
		// 2, 3, 2, 2, 3, 4, 2. Group 6 is the only one that fills all four slots, since its count
		// is 4. In the others, the slots after the count hold 0.
		actionGroups = new SoundGroup[] {
				new SoundGroup(this, 0, null),
				new SoundGroup(this, 2, new int[] {
						R.raw.r5_1_1, R.raw.r5_1_2, 0, 0
				}),
				new SoundGroup(this, 3, new int[] {
						R.raw.r5_2_1, R.raw.r5_2_2, R.raw.r5_2_3, 0
				}),
				new SoundGroup(this, 2, new int[] {
						R.raw.r5_3_1, R.raw.r5_3_2, 0, 0
				}),				
				new SoundGroup(this, 2, new int[] {
						R.raw.r5_4_1, R.raw.r5_4_2, 0, 0
				}),				
				new SoundGroup(this, 3, new int[] {
						R.raw.r5_5_1, R.raw.r5_5_2, R.raw.r5_5_3, 0
				}),				
				new SoundGroup(this, 4, new int[] {
						R.raw.r5_6_1, R.raw.r5_6_2, R.raw.r5_6_3, R.raw.r5_6_4
				}),				
				new SoundGroup(this, 2, new int[] {
						R.raw.r5_7_1, R.raw.r5_7_2, 0, 0
				})
		};
		
		// Every code from 1013 on has a matching r5_ resource, with none shared. The codes skip
		// every multiple of ten from 1120 to 1150. The zero-coded entry on resource 0 stays at the
		// end, as in each role class.
		systemSounds = new SoundEntry[] {
				new SoundEntry(this, 1001, R.raw.r5_1001),
				new SoundEntry(this, 1002, R.raw.r5_1002),
				new SoundEntry(this, 1003, R.raw.r5_1003),
				new SoundEntry(this, 1004, R.raw.r5_1004),
				new SoundEntry(this, 1005, R.raw.r5_1005),
				new SoundEntry(this, 1006, R.raw.r5_1006),
				new SoundEntry(this, 1007, R.raw.r5_1007),
				new SoundEntry(this, 1008, R.raw.r5_1008),
				new SoundEntry(this, 1009, R.raw.r5_1009),
				new SoundEntry(this, 1010, R.raw.r5_1010),
				new SoundEntry(this, 1011, R.raw.r5_1011),
				new SoundEntry(this, 1012, R.raw.r5_1012),
				new SoundEntry(this, 1013, R.raw.r5_1013),		
				new SoundEntry(this, 1014, R.raw.r5_1014),
				new SoundEntry(this, 1015, R.raw.r5_1015),
				new SoundEntry(this, 1111, R.raw.r5_1111),		
				new SoundEntry(this, 1112, R.raw.r5_1112),
				new SoundEntry(this, 1113, R.raw.r5_1113),
				new SoundEntry(this, 1114, R.raw.r5_1114),
				new SoundEntry(this, 1115, R.raw.r5_1115),
				new SoundEntry(this, 1116, R.raw.r5_1116),
				new SoundEntry(this, 1117, R.raw.r5_1117),
				new SoundEntry(this, 1118, R.raw.r5_1118),
				new SoundEntry(this, 1119, R.raw.r5_1119),		
				new SoundEntry(this, 1121, R.raw.r5_1121),
				new SoundEntry(this, 1122, R.raw.r5_1122),
				new SoundEntry(this, 1123, R.raw.r5_1123),
				new SoundEntry(this, 1124, R.raw.r5_1124),
				new SoundEntry(this, 1125, R.raw.r5_1125),
				new SoundEntry(this, 1126, R.raw.r5_1126),
				new SoundEntry(this, 1127, R.raw.r5_1127),
				new SoundEntry(this, 1128, R.raw.r5_1128),
				new SoundEntry(this, 1129, R.raw.r5_1129),			
				new SoundEntry(this, 1131, R.raw.r5_1131),
				new SoundEntry(this, 1132, R.raw.r5_1132),
				new SoundEntry(this, 1133, R.raw.r5_1133),
				new SoundEntry(this, 1134, R.raw.r5_1134),
				new SoundEntry(this, 1135, R.raw.r5_1135),
				new SoundEntry(this, 1136, R.raw.r5_1136),
				new SoundEntry(this, 1137, R.raw.r5_1137),
				new SoundEntry(this, 1138, R.raw.r5_1138),
				new SoundEntry(this, 1139, R.raw.r5_1139),			
				new SoundEntry(this, 1141, R.raw.r5_1141),
				new SoundEntry(this, 1142, R.raw.r5_1142),
				new SoundEntry(this, 1143, R.raw.r5_1143),
				new SoundEntry(this, 1144, R.raw.r5_1144),
				new SoundEntry(this, 1151, R.raw.r5_1151),			
				new SoundEntry(this, 1152, R.raw.r5_1152),
				new SoundEntry(this, 1153, R.raw.r5_1153),
				new SoundEntry(this, 0, 0)
		};
	}
}
