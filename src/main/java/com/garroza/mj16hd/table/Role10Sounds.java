/*
 * Builds the voice table for role 10 in one constructor by filling three fields inherited from
 * SoundEffectPlayer. Those fields are the role id, an array of eight action groups indexed so that
 * group k holds the r10_k clips, and an array of system sound entries keyed by numeric id. Each
 * group and entry gets `this` as its owner while the object is still being built, so the order of
 * the assignments matters. The system sound ids appear in the same order as in the role 1 table.
 */
package com.garroza.mj16hd.table;

import com.garroza.mahjong.R;

/**
 * Role 10 uses the same group and id layout as role 1, but with its own clips.
 */
public class Role10Sounds extends SoundEffectPlayer {
	/**
	 * This body runs after the SoundEffectPlayer constructor has finished, so roleId, actionGroups
	 * and systemSounds still hold whatever that constructor left in them. Each array literal is
	 * built in full before its field is assigned. A group or entry that reads its owner's
	 * actionGroups or systemSounds while it is being constructed therefore sees the earlier value,
	 * not the array it is part of.
	 */
	public Role10Sounds(){
		// This is set first so that every SoundGroup and SoundEntry created below already sees 10
		// if it reads its owner's role id. Moving this line after the arrays would let them see
		// the value left by the superclass.
		roleId = 10;
		// Slot 0 again holds no clips. Group 1 fills all four slots, while group 7 has a single
		// clip, r10_7, with no numbered suffix, and a count of 1.
		actionGroups = new SoundGroup[]{
			new SoundGroup( this, 0, null),
			new SoundGroup( this, 4, 
					new int[]{
						R.raw.r10_1_1,
						R.raw.r10_1_2,
						R.raw.r10_1_3,
						R.raw.r10_1_4,
					}),
			new SoundGroup( this, 2, 
					new int[]{
						R.raw.r10_2_1,
						R.raw.r10_2_2,
						0,
						0,
					}),
			new SoundGroup( this, 3, 
					new int[]{
						R.raw.r10_3_1,
						R.raw.r10_3_2,
						R.raw.r10_3_3,
						0,
					}),
			new SoundGroup( this, 2, 
					new int[]{
						R.raw.r10_4_1,
						R.raw.r10_4_2,
						0,
						0,
					}),
			new SoundGroup( this, 2, 
					new int[]{
						R.raw.r10_5_1,
						R.raw.r10_5_2,
						0,
						0,
					}),
			new SoundGroup( this, 2, 
					new int[]{
						R.raw.r10_6_1,
						R.raw.r10_6_2,
						0,
						0,
					}),
			new SoundGroup( this, 1, 
					new int[]{
						R.raw.r10_7,
						0,
						0,
						0,
					}),
		};
		
		// Same id blocks as role 1. Every id from 1001 to 1015 has its own clip except 1013, which
		// passes -1 instead of a resource. The table ends with the entry of id 0 and resource 0.
		systemSounds = new SoundEntry[]{
			new SoundEntry(this, 1001 , R.raw.r10_1001 ),
			new SoundEntry(this, 1002 , R.raw.r10_1002 ),
			new SoundEntry(this, 1003 , R.raw.r10_1003 ),
			new SoundEntry(this, 1004 , R.raw.r10_1004 ),
			new SoundEntry(this, 1005 , R.raw.r10_1005 ),
			new SoundEntry(this, 1006 , R.raw.r10_1006 ),
			new SoundEntry(this, 1007 , R.raw.r10_1007),
			new SoundEntry(this, 1008 , R.raw.r10_1008),
			new SoundEntry(this, 1009 , R.raw.r10_1009 ),
			new SoundEntry(this, 1010 , R.raw.r10_1010 ),
			new SoundEntry(this, 1011 , R.raw.r10_1011 ),
			new SoundEntry(this, 1012 , R.raw.r10_1012 ),
			new SoundEntry(this, 1013 , -1 ),
			new SoundEntry(this, 1014 , R.raw.r10_1014 ),
			new SoundEntry(this, 1015 , R.raw.r10_1015 ),
			
			new SoundEntry(this, 1111, R.raw.r10_1111 ),
			new SoundEntry(this, 1112, R.raw.r10_1112 ),
			new SoundEntry(this, 1113, R.raw.r10_1113 ),
			new SoundEntry(this, 1114, R.raw.r10_1114 ),
			new SoundEntry(this, 1115, R.raw.r10_1115 ),
			new SoundEntry(this, 1116, R.raw.r10_1116 ),
			new SoundEntry(this, 1117, R.raw.r10_1117 ),
			new SoundEntry(this, 1118, R.raw.r10_1118 ),
			new SoundEntry(this, 1119, R.raw.r10_1119 ),
			
			new SoundEntry(this, 1121, R.raw.r10_1121 ),
			new SoundEntry(this, 1122, R.raw.r10_1122 ),
			new SoundEntry(this, 1123, R.raw.r10_1123 ),
			new SoundEntry(this, 1124, R.raw.r10_1124 ),
			new SoundEntry(this, 1125, R.raw.r10_1125 ),
			new SoundEntry(this, 1126, R.raw.r10_1126 ),
			new SoundEntry(this, 1127, R.raw.r10_1127 ),
			new SoundEntry(this, 1128, R.raw.r10_1128 ),
			new SoundEntry(this, 1129, R.raw.r10_1129 ),
			
			new SoundEntry(this, 1131, R.raw.r10_1131 ),
			new SoundEntry(this, 1132, R.raw.r10_1132 ),
			new SoundEntry(this, 1133, R.raw.r10_1133 ),
			new SoundEntry(this, 1134, R.raw.r10_1134 ),
			new SoundEntry(this, 1135, R.raw.r10_1135 ),
			new SoundEntry(this, 1136, R.raw.r10_1136 ),
			new SoundEntry(this, 1137 , R.raw.r10_1137 ),
			new SoundEntry(this, 1138, R.raw.r10_1138 ),
			new SoundEntry(this, 1139 , R.raw.r10_1139 ),
			
			new SoundEntry(this, 1141 , R.raw.r10_1141 ),
			new SoundEntry(this, 1142, R.raw.r10_1142 ),
			new SoundEntry(this, 1143 , R.raw.r10_1143 ),
			new SoundEntry(this, 1144 , R.raw.r10_1144 ),
			
			new SoundEntry(this, 1151 , R.raw.r10_1151 ),
			new SoundEntry(this, 1152 , R.raw.r10_1152 ),
			new SoundEntry(this, 1153 , R.raw.r10_1153 ),
			
			new SoundEntry(this, 0, 0)
		};
	}
}
