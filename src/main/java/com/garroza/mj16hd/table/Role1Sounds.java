/*
 * Builds the voice table for role 1 in one constructor by filling the roleId, actionGroups and
 * systemSounds fields inherited from SoundEffectPlayer. Action groups are looked up by index, and
 * each group gets a clip count plus a fixed four-slot resource array. System sounds pair a numeric
 * id with one resource each. The group counts here run 2, 2, 3, 2, 2, 2, 3, and the system ids and
 * their order match the role 10 table.
 */
package com.garroza.mj16hd.table;

import com.garroza.mahjong.R;

/**
 * Sound table for role 1, with the same group and id layout as the role 10 table.
 */
public class Role1Sounds extends SoundEffectPlayer {
	/**
	 * Both arrays are built as literals and assigned whole, so each holds its final contents once
	 * the constructor returns. A group's count must stay equal to the resource ids at the front of
	 * its array. For example, group 7 has a count of 3, three ids and one 0 pad, so adding a
	 * fourth clip means replacing that 0 and raising the count to 4. The role 10 constructor
	 * follows this same pattern with its own r10_ resources and counts.
	 */
	public Role1Sounds(){
		// This is assigned before any SoundGroup or SoundEntry receives `this`, so each of them
		// already sees 1 if it reads its owner's role id while being constructed.
		roleId = 1;
		// Slot 0 holds no clips, so the action groups sit at indices 1 to 7. Each group lists four
		// resource slots, and its count matches the clips at the front; unused slots are 0.
		actionGroups = new SoundGroup[]{
			new SoundGroup( this, 0, null),
			new SoundGroup( this, 2, 
					new int[]{
						R.raw.r1_1_1,
						R.raw.r1_1_2,
						0,
						0,
					}),
			new SoundGroup( this, 2, 
					new int[]{
						R.raw.r1_2_1,
						R.raw.r1_2_2,
						0,
						0,
					}),
			new SoundGroup( this, 3, 
					new int[]{
						R.raw.r1_3_1,
						R.raw.r1_3_2,
						R.raw.r1_3_2,
						0,
					}),
			new SoundGroup( this, 2, 
					new int[]{
						R.raw.r1_4_1,
						R.raw.r1_4_2,
						0,
						0,
					}),
			new SoundGroup( this, 2, 
					new int[]{
						R.raw.r1_5_1,
						R.raw.r1_5_2,
						0,
						0,
					}),
			new SoundGroup( this, 2, 
					new int[]{
						R.raw.r1_6_1,
						R.raw.r1_6_2,
						0,
						0,
					}),
			new SoundGroup( this, 3, 
					new int[]{
						R.raw.r1_7_1,
						R.raw.r1_7_2,
						R.raw.r1_7_3,
						0,
					}),
		};
		
		// Ids run in blocks: 1001-1015, then 1111-1119, 1121-1129, 1131-1139, 1141-1144 and
		// 1151-1153. Ids 1009 to 1011 reuse the 1008 clip. The table ends with an entry of id 0
		// and resource 0.
		systemSounds = new SoundEntry[]{
			new SoundEntry(this, 1001 , R.raw.r1_1001 ),
			new SoundEntry(this, 1002 , R.raw.r1_1002 ),
			new SoundEntry(this, 1003 , R.raw.r1_1003 ),
			new SoundEntry(this, 1004 , R.raw.r1_1004 ),
			new SoundEntry(this, 1005 , R.raw.r1_1005 ),
			new SoundEntry(this, 1006 , R.raw.r1_1006 ),
			new SoundEntry(this, 1007 , R.raw.r1_1007),
			new SoundEntry(this, 1008 , R.raw.r1_1008),
			new SoundEntry(this, 1009 , R.raw.r1_1008 ),
			new SoundEntry(this, 1010 , R.raw.r1_1008 ),
			new SoundEntry(this, 1011 , R.raw.r1_1008 ),
			new SoundEntry(this, 1012 , R.raw.r1_1012 ),
			new SoundEntry(this, 1013 , R.raw.r1_1013 ),
			new SoundEntry(this, 1014 , R.raw.r1_1014 ),
			new SoundEntry(this, 1015 , R.raw.r1_1015 ),
			
			new SoundEntry(this, 1111, R.raw.r1_1111 ),
			new SoundEntry(this, 1112, R.raw.r1_1112 ),
			new SoundEntry(this, 1113, R.raw.r1_1113 ),
			new SoundEntry(this, 1114, R.raw.r1_1114 ),
			new SoundEntry(this, 1115, R.raw.r1_1115 ),
			new SoundEntry(this, 1116, R.raw.r1_1116 ),
			new SoundEntry(this, 1117, R.raw.r1_1117 ),
			new SoundEntry(this, 1118, R.raw.r1_1118 ),
			new SoundEntry(this, 1119, R.raw.r1_1119 ),
			
			new SoundEntry(this, 1121, R.raw.r1_1121 ),
			new SoundEntry(this, 1122, R.raw.r1_1122 ),
			new SoundEntry(this, 1123, R.raw.r1_1123 ),
			new SoundEntry(this, 1124, R.raw.r1_1124 ),
			new SoundEntry(this, 1125, R.raw.r1_1125 ),
			new SoundEntry(this, 1126, R.raw.r1_1126 ),
			new SoundEntry(this, 1127, R.raw.r1_1127 ),
			new SoundEntry(this, 1128, R.raw.r1_1128 ),
			new SoundEntry(this, 1129, R.raw.r1_1129 ),
			
			new SoundEntry(this, 1131, R.raw.r1_1131 ),
			new SoundEntry(this, 1132, R.raw.r1_1132 ),
			new SoundEntry(this, 1133, R.raw.r1_1133 ),
			new SoundEntry(this, 1134, R.raw.r1_1134 ),
			new SoundEntry(this, 1135, R.raw.r1_1135 ),
			new SoundEntry(this, 1136, R.raw.r1_1136 ),
			new SoundEntry(this, 1137 , R.raw.r1_1137 ),
			new SoundEntry(this, 1138, R.raw.r1_1138 ),
			new SoundEntry(this, 1139 , R.raw.r1_1139 ),
			
			new SoundEntry(this, 1141 , R.raw.r1_1141 ),
			new SoundEntry(this, 1142, R.raw.r1_1142 ),
			new SoundEntry(this, 1143 , R.raw.r1_1143 ),
			new SoundEntry(this, 1144 , R.raw.r1_1144 ),
			
			new SoundEntry(this, 1151 , R.raw.r1_1151 ),
			new SoundEntry(this, 1152 , R.raw.r1_1152 ),
			new SoundEntry(this, 1153 , R.raw.r1_1153 ),
			
			new SoundEntry(this, 0, 0)
		};
	}
}
