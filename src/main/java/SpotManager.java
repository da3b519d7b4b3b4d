/*
 * Keeps the game's fixed loot spots. For each spot that the current level, or a non-null
 * TradeScreen animSet field, calls for, it builds a Unit and restores the unit's locked flag and
 * item counts from the save record opened with SaveManager.openInput(4). It also writes those
 * values back. The record is a fixed run of 36 entries, each a boolean followed by a spot-specific
 * number of shorts, so writeDefaults, readSpotState, readActiveFlags and saveSpots must agree
 * exactly on order and sizes. initSpots allocates or drops the group arrays, builds and registers
 * their units, then calls activateFlagged, which uses loadSpot to build each fifteen-slot spots
 * entry whose saved flag is true. saveSpots merges live units into the old record, and clearAll
 * drops every array.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * All state is static and shared by every caller. A group array is null whenever neither its
 * TradeScreen field nor the current level number calls for its spots.
 */
public final class SpotManager {
	/**
	 * Two slots, built from records 0 and 1. Each slot has its own level condition, so one may
	 * stay null while the other is filled.
	 */
	public static Unit[] storageCaches;
	/**
	 * Two slots, from records 2 and 3. Slot 0 is built on level 14 and slot 1 on level 9, or both
	 * when TradeScreen.animSet63 is set.
	 */
	public static Unit[] stashes;
	/**
	 * Two slots, from records 4 and 5. Both are always built together.
	 */
	public static Unit[] bunkers;
	/**
	 * Two slots, from records 6 and 7. Both are built together on level 12 or when
	 * TradeScreen.animSet62 is set.
	 */
	public static Unit[] graves;
	/**
	 * One slot, from record 8.
	 */
	public static Unit[] ruinsA;
	/**
	 * One slot, from record 9.
	 */
	public static Unit[] hideouts;
	/**
	 * One slot, from record 10.
	 */
	public static Unit[] farms;
	/**
	 * One slot, from record 11.
	 */
	public static Unit[] quarries;
	/**
	 * One slot, from record 12.
	 */
	public static Unit[] minorCaches;
	/**
	 * One slot, from record 13, which is the longest record at seven counts.
	 */
	public static Unit[] forestDens;
	/**
	 * One slot, from record 14.
	 */
	public static Unit[] railwayCaches;
	/**
	 * One slot, from record 15.
	 */
	public static Unit[] cliffs;
	/**
	 * One slot, from record 16.
	 */
	public static Unit[] pipes;
	/**
	 * One slot, from record 31, which sits between the records of spots entries 13 and 14.
	 */
	public static Unit[] tunnels;
	/**
	 * One slot, from record 33.
	 */
	public static Unit[] boxes;
	/**
	 * One slot, from record 34.
	 */
	public static Unit[] ravines;
	/**
	 * One slot, from record 35, the last record in the save layout.
	 */
	public static Unit[] lockers;
	/**
	 * Fifteen slots filled on demand by loadSpot. Entries 0 to 13 use records 17 to 30, and entry
	 * 14 uses record 32.
	 */
	private static Unit[] spots;
	
	
	/**
	 * Releases every spot array so the units and their sprites can be collected. Each array's
	 * entries are nulled before the field itself, so any code still holding the same array, such
	 * as a caller of getSpots, also sees empty slots. Each block checks for null first, so calling
	 * this twice in a row does nothing the second time.
	 */
	public static void clearAll() {
		int index;
		if(storageCaches != null) {
			for(index = 0; index < storageCaches.length; ++index) {
				storageCaches[index] = null;
			}
		}
		
		// Nulling the field after its loop means the next initSpots sees a null array and
		// allocates a fresh one when the level needs it.
		storageCaches = null;
		if(stashes != null) {
			for(index = 0; index < stashes.length; ++index) {
				stashes[index] = null;
			}
		}
		
		stashes = null;
		if(bunkers != null) {
			for(index = 0; index < bunkers.length; ++index) {
				bunkers[index] = null;
			}
		}
		
		bunkers = null;
		if(graves != null) {
			for(index = 0; index < graves.length; ++index) {
				graves[index] = null;
			}
		}
		
		graves = null;
		if(ruinsA != null) {
			for(index = 0; index < ruinsA.length; ++index) {
				ruinsA[index] = null;
			}
		}
		
		ruinsA = null;
		if(hideouts != null) {
			for(index = 0; index < hideouts.length; ++index) {
				hideouts[index] = null;
			}
		}
		
		hideouts = null;
		if(farms != null) {
			for(index = 0; index < farms.length; ++index) {
				farms[index] = null;
			}
		}
		
		farms = null;
		if(quarries != null) {
			for(index = 0; index < quarries.length; ++index) {
				quarries[index] = null;
			}
		}
		
		quarries = null;
		if(minorCaches != null) {
			for(index = 0; index < minorCaches.length; ++index) {
				minorCaches[index] = null;
			}
		}
		
		minorCaches = null;
		if(forestDens != null) {
			for(index = 0; index < forestDens.length; ++index) {
				forestDens[index] = null;
			}
		}
		
		forestDens = null;
		if(railwayCaches != null) {
			for(index = 0; index < railwayCaches.length; ++index) {
				railwayCaches[index] = null;
			}
		}
		
		railwayCaches = null;
		if(cliffs != null) {
			for(index = 0; index < cliffs.length; ++index) {
				cliffs[index] = null;
			}
		}
		
		cliffs = null;
		if(pipes != null) {
			for(index = 0; index < pipes.length; ++index) {
				pipes[index] = null;
			}
		}
		
		pipes = null;
		if(tunnels != null) {
			for(index = 0; index < tunnels.length; ++index) {
				tunnels[index] = null;
			}
		}
		
		tunnels = null;
		if(boxes != null) {
			for(index = 0; index < boxes.length; ++index) {
				boxes[index] = null;
			}
		}
		
		boxes = null;
		if(ravines != null) {
			for(index = 0; index < ravines.length; ++index) {
				ravines[index] = null;
			}
		}
		
		ravines = null;
		if(lockers != null) {
			for(index = 0; index < lockers.length; ++index) {
				lockers[index] = null;
			}
		}
		
		lockers = null;
		// spots is private, so the only outside holders of this array are callers of getSpots.
		if(spots != null) {
			for(index = 0; index < spots.length; ++index) {
				spots[index] = null;
			}
		}
		
		// The next loadSpot allocates a new fifteen-slot array.
		spots = null;
		// Asks the VM to reclaim the released units now; the request may be ignored.
		System.gc();
	}
	
	// Each spot's record is a locked flag followed by its item counts; skips the records of all earlier spots.
	private static DataInputStream readSpotState(int spotIndex, Unit unit) {
		// Each call opens its own stream on the save record. The caller owns the returned stream:
		// it hands the stream to the spot's loader and then closes it.
		try {
			DataInputStream stream = SaveManager.openInput(4);
			// offset becomes the total byte size of every record before spotIndex. Each if adds
			// the size of record k when spotIndex exceeds k: one byte for the flag and two for
			// each count. For spotIndex 3 that is records 0, 1 and 2, so 3 + 3 + 5 = 11.
			int offset = 0;
			// Record 0: flag plus one count, 3 bytes.
			if(spotIndex > 0) {
				++offset;
				++offset;
				++offset;
			}
			
			// Record 1: flag plus one count, 3 bytes.
			if(spotIndex > 1) {
				++offset;
				++offset;
				++offset;
			}
			
			// Record 2: flag plus two counts, 5 bytes.
			if(spotIndex > 2) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			// Record 3: 3 bytes.
			if(spotIndex > 3) {
				++offset;
				++offset;
				++offset;
			}
			
			// Record 4: flag plus four counts, 9 bytes. These sizes must equal the shorts written
			// for the same spot in saveSpots and writeDefaults, or every later record is read from
			// the wrong place.
			if(spotIndex > 4) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			// Record 5: two counts, 5 bytes.
			if(spotIndex > 5) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			// Record 6: 3 bytes.
			if(spotIndex > 6) {
				++offset;
				++offset;
				++offset;
			}
			
			// Record 7: three counts, 7 bytes.
			if(spotIndex > 7) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			// Record 8: three counts, 7 bytes.
			if(spotIndex > 8) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			// Records 9, 10 and 11 hold two counts each, 5 bytes apiece.
			if(spotIndex > 9) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			if(spotIndex > 10) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			if(spotIndex > 11) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			// Record 12: 3 bytes.
			if(spotIndex > 12) {
				++offset;
				++offset;
				++offset;
			}
			
			// Record 13 is the largest: 1 + 7 × 2 = 15 bytes.
			if(spotIndex > 13) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			// Records 14 and 15: one count each.
			if(spotIndex > 14) {
				++offset;
				++offset;
				++offset;
			}
			
			if(spotIndex > 15) {
				++offset;
				++offset;
				++offset;
			}
			
			// Record 16: four counts, 9 bytes.
			if(spotIndex > 16) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			// Once record 16 is passed the offset is 93, the same fixed skip readActiveFlags
			// starts with. Record 17 is the first spots entry.
			if(spotIndex > 17) {
				++offset;
				++offset;
				++offset;
			}
			
			// Record 18: five counts, 11 bytes.
			if(spotIndex > 18) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			// Records 19 and 20 hold six counts each, 13 bytes apiece.
			if(spotIndex > 19) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			if(spotIndex > 20) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			// Records 21, 22 and 23 hold four counts each, 9 bytes apiece.
			if(spotIndex > 21) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			if(spotIndex > 22) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			if(spotIndex > 23) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			// Record 24: five counts, 11 bytes.
			if(spotIndex > 24) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			// Records 25 and 26: two counts each.
			if(spotIndex > 25) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			if(spotIndex > 26) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			// Records 27 and 28: three counts each.
			if(spotIndex > 27) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			if(spotIndex > 28) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			// Record 29: two counts.
			if(spotIndex > 29) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			// Record 30: one count.
			if(spotIndex > 30) {
				++offset;
				++offset;
				++offset;
			}
			
			// Record 31 is the tunnel record, 5 bytes. Adding the sizes of records 0 through 30
			// gives an offset of 203 for the tunnels call.
			if(spotIndex > 31) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			// Record 32, spots entry 14: three counts, 7 bytes.
			if(spotIndex > 32) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			// Record 33: one count.
			if(spotIndex > 33) {
				++offset;
				++offset;
				++offset;
			}
			
			// Record 34 is the last record ever stepped over. Index 35 is the highest one passed
			// in, so that record is only read, never skipped.
			if(spotIndex > 34) {
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
				++offset;
			}
			
			// skipBytes can skip fewer bytes than asked. If the stored record is shorter than
			// offset, the readBoolean below throws EOFException, which the IOException catch
			// handles.
			stream.skipBytes(offset);
			// The flag is consumed here, so the stream handed back is positioned at the record's
			// first count.
			unit.setLocked(stream.readBoolean());
			return stream;
		} catch (IOException e) {
			(e).printStackTrace();
			// After a read failure the trace is printed and no stream is returned.
			return null;
		}
	}
	
	// Loaded spots write their current state; the others copy their saved record unchanged.
	public static void saveSpots(DataOutputStream out) {
		// Reads the previous record in step with writing out. Each record is either rebuilt from a
		// live unit, skipping the matching saved bytes, or copied field by field. Either way both
		// streams advance by the same record size, and the output keeps the layout readSpotState
		// expects.
		try {
			// Opened once and closed only after the last record. out is left open for the caller.
			DataInputStream saved = SaveManager.openInput(4);
			if(storageCaches != null) {
				if(storageCaches[0] != null) {
					// Record 0: the live flag from isLocked, then one count. writeShort keeps only
					// the low 16 bits, so a count outside -32768..32767 reads back changed.
					out.writeBoolean(storageCaches[0].isLocked());
					out.writeShort(storageCaches[0].countReference((Antirad)ResourceCache.getResource("antirad")));
					// 3 bytes, the saved flag plus one short, so the saved stream stays level with
					// out.
					saved.skipBytes(3);
				} else {
					// A null slot copies its saved values unchanged, so a spot not built this
					// session keeps what was stored.
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
				}
				
				if(storageCaches[1] != null) {
					out.writeBoolean(storageCaches[1].isLocked());
					out.writeShort(storageCaches[1].countSameKind((Projectile)ResourceCache.getResource("obrez")));
					saved.skipBytes(3);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
				}
			} else {
				// With the whole group unallocated, both of its records (0 and 1) are copied in
				// save order.
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
			}
			
			if(stashes != null) {
				if(stashes[0] != null) {
					out.writeBoolean(stashes[0].isLocked());
					out.writeShort(stashes[0].countSameKind((AnimatedActor)ResourceCache.getResource("kurtka")));
					out.writeShort(stashes[0].getMatchValue((Combatant)ResourceCache.getResource("p5x39P")));
					// Record 2 has two counts: 1 + 2 × 2 = 5 bytes.
					saved.skipBytes(5);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
				
				if(stashes[1] != null) {
					out.writeBoolean(stashes[1].isLocked());
					out.writeShort(stashes[1].countReference(ResourceCache.getResource("instrum_g")));
					// Record 3: flag plus one count.
					saved.skipBytes(3);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
				}
			} else {
				// Copies record 2 (two counts) and record 3 (one count) back to back.
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
			}
			
			if(bunkers != null) {
				if(bunkers[0] != null) {
					out.writeBoolean(bunkers[0].isLocked());
					out.writeShort(bunkers[0].getMatchValue((Combatant)ResourceCache.getResource("p9x18")));
					out.writeShort(bunkers[0].getMatchValue((Combatant)ResourceCache.getResource("p9x19")));
					out.writeShort(bunkers[0].getMatchValue((Combatant)ResourceCache.getResource("p45ACP")));
					out.writeShort(bunkers[0].getMatchValue((Combatant)ResourceCache.getResource("p5x45")));
					// Record 4: 1 + 4 × 2 = 9 bytes.
					saved.skipBytes(9);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
				
				if(bunkers[1] != null) {
					out.writeBoolean(bunkers[1].isLocked());
					out.writeShort(bunkers[1].countSameKind((Projectile)ResourceCache.getResource("il86")));
					out.writeShort(bunkers[1].countReference((Antirad)ResourceCache.getResource("aptechka_2")));
					// Record 5: two counts, 5 bytes.
					saved.skipBytes(5);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
			} else {
				// Copies record 4 (four counts) and record 5 (two counts) in order.
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
			}
			
			if(graves != null) {
				if(graves[0] != null) {
					out.writeBoolean(graves[0].isLocked());
					out.writeShort(graves[0].countReference((Artifact)ResourceCache.getResource("meduza")));
					saved.skipBytes(3);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
				}
				
				if(graves[1] != null) {
					out.writeBoolean(graves[1].isLocked());
					out.writeShort(graves[1].getMatchValue((Combatant)ResourceCache.getResource("p5x39")));
					out.writeShort(graves[1].countReference((Antirad)ResourceCache.getResource("antirad")));
					out.writeShort(graves[1].countReference((Antirad)ResourceCache.getResource("aptechka")));
					// Record 7: three counts, 1 + 3 × 2 = 7 bytes.
					saved.skipBytes(7);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
			} else {
				// Copies record 6 (one count) and record 7 (three counts).
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
			}
			
			if(ruinsA != null) {
				if(ruinsA[0] != null) {
					out.writeBoolean(ruinsA[0].isLocked());
					out.writeShort(ruinsA[0].countSameKind((Projectile)ResourceCache.getResource("marta")));
					out.writeShort(ruinsA[0].getMatchValue((Combatant)ResourceCache.getResource("p9x19")));
					out.writeShort(ruinsA[0].getMatchValue((Combatant)ResourceCache.getResource("p45ACP")));
					// Record 8: three counts.
					saved.skipBytes(7);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
			} else {
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
			}
			
			if(hideouts != null) {
				if(hideouts[0] != null) {
					out.writeBoolean(hideouts[0].isLocked());
					out.writeShort(hideouts[0].countReference((Antirad)ResourceCache.getResource("aptechka_2")));
					out.writeShort(hideouts[0].countReference((Antirad)ResourceCache.getResource("vodka")));
					// Record 9: two counts.
					saved.skipBytes(5);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
			} else {
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
			}
			
			if(farms != null) {
				if(farms[0] != null) {
					out.writeBoolean(farms[0].isLocked());
					out.writeShort(farms[0].getMatchValue((Combatant)ResourceCache.getResource("p9x19")));
					out.writeShort(farms[0].countSameKind((Projectile)ResourceCache.getResource("walther_vasilev")));
					saved.skipBytes(5);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
			} else {
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
			}
			
			if(quarries != null) {
				if(quarries[0] != null) {
					out.writeBoolean(quarries[0].isLocked());
					out.writeShort(quarries[0].getMatchValue((Combatant)ResourceCache.getResource("p12x70")));
					out.writeShort(quarries[0].countReference((Antirad)ResourceCache.getResource("stalker")));
					// Record 11: two counts, 5 bytes.
					saved.skipBytes(5);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
			} else {
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
			}
			
			if(minorCaches != null) {
				if(minorCaches[0] != null) {
					out.writeBoolean(minorCaches[0].isLocked());
					out.writeShort(minorCaches[0].countSameKind((AnimatedActor)ResourceCache.getResource("bandit_kurtka")));
					// Record 12: one count.
					saved.skipBytes(3);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
				}
			} else {
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
			}
			
			if(forestDens != null) {
				if(forestDens[0] != null) {
					out.writeBoolean(forestDens[0].isLocked());
					out.writeShort(forestDens[0].countSameKind((AnimatedActor)ResourceCache.getResource("bandit_kurtka")));
					out.writeShort(forestDens[0].getMatchValue((Combatant)ResourceCache.getResource("p45ACP")));
					out.writeShort(forestDens[0].countSameKind((Projectile)ResourceCache.getResource("pm")));
					out.writeShort(forestDens[0].countReference((Antirad)ResourceCache.getResource("brot")));
					out.writeShort(forestDens[0].countReference((Antirad)ResourceCache.getResource("konserv")));
					out.writeShort(forestDens[0].countReference((Antirad)ResourceCache.getResource("kolbas")));
					out.writeShort(forestDens[0].countReference((Antirad)ResourceCache.getResource("aptechka")));
					// Record 13: 1 + 7 × 2 = 15 bytes.
					saved.skipBytes(15);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
			} else {
				// The absent forestDens group still copies all seven counts so the records after
				// it stay aligned.
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
			}
			
			if(railwayCaches != null) {
				if(railwayCaches[0] != null) {
					out.writeBoolean(railwayCaches[0].isLocked());
					out.writeShort(railwayCaches[0].countReference((Artifact)ResourceCache.getResource("kristall")));
					// Record 14: one count.
					saved.skipBytes(3);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
				}
			} else {
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
			}
			
			if(cliffs != null) {
				if(cliffs[0] != null) {
					out.writeBoolean(cliffs[0].isLocked());
					out.writeShort(cliffs[0].countSameKind((Projectile)ResourceCache.getResource("deagle")));
					// Record 15: one count.
					saved.skipBytes(3);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
				}
			} else {
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
			}
			
			if(pipes != null) {
				if(pipes[0] != null) {
					out.writeBoolean(pipes[0].isLocked());
					out.writeShort(pipes[0].countSameKind((AnimatedActor)ResourceCache.getResource("bandit_kurtka")));
					out.writeShort(pipes[0].getMatchValue((Combatant)ResourceCache.getResource("p12x70")));
					out.writeShort(pipes[0].countReference((Antirad)ResourceCache.getResource("brot")));
					out.writeShort(pipes[0].countReference((Antirad)ResourceCache.getResource("kolbas")));
					// Record 16: four counts, 9 bytes. After it, both streams sit at byte 93.
					saved.skipBytes(9);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
			} else {
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
			}
			
			System.gc();
			// spots entries 0 to 13 are written here as records 17 to 30. Entry 14 follows the
			// tunnel record, so spots is checked a second time further down.
			if(spots != null) {
				if(spots[0] != null) {
					out.writeBoolean(spots[0].isLocked());
					out.writeShort(spots[0].countReference((Artifact)ResourceCache.getResource("puzir")));
					saved.skipBytes(3);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
				}
				
				if(spots[1] != null) {
					out.writeBoolean(spots[1].isLocked());
					out.writeShort(spots[1].getMatchValue((Combatant)ResourceCache.getResource("p45ACP")));
					out.writeShort(spots[1].getMatchValue((Combatant)ResourceCache.getResource("p5x45")));
					out.writeShort(spots[1].countReference((Antirad)ResourceCache.getResource("aptechka")));
					out.writeShort(spots[1].countReference((Antirad)ResourceCache.getResource("aptechka_3")));
					out.writeShort(spots[1].countReference((Antirad)ResourceCache.getResource("bint")));
					// Record 18: five counts, 1 + 5 × 2 = 11 bytes.
					saved.skipBytes(11);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
				
				if(spots[2] != null) {
					out.writeBoolean(spots[2].isLocked());
					out.writeShort(spots[2].getMatchValue((Combatant)ResourceCache.getResource("p9x18")));
					out.writeShort(spots[2].getMatchValue((Combatant)ResourceCache.getResource("p12x70")));
					out.writeShort(spots[2].getMatchValue((Combatant)ResourceCache.getResource("p5x39")));
					out.writeShort(spots[2].countReference((Antirad)ResourceCache.getResource("vodka")));
					out.writeShort(spots[2].countReference((Antirad)ResourceCache.getResource("antirad")));
					out.writeShort(spots[2].countReference((Antirad)ResourceCache.getResource("bint")));
					// Record 19: six counts, 13 bytes.
					saved.skipBytes(13);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
				
				if(spots[3] != null) {
					out.writeBoolean(spots[3].isLocked());
					out.writeShort(spots[3].countReference((Artifact)ResourceCache.getResource("kolobok")));
					out.writeShort(spots[3].countReference((Antirad)ResourceCache.getResource("brot")));
					out.writeShort(spots[3].countReference((Antirad)ResourceCache.getResource("kolbas")));
					out.writeShort(spots[3].countReference((Antirad)ResourceCache.getResource("antirad")));
					out.writeShort(spots[3].countReference((Antirad)ResourceCache.getResource("stalker")));
					out.writeShort(spots[3].countReference((Antirad)ResourceCache.getResource("bint")));
					// Record 20: six counts, 13 bytes.
					saved.skipBytes(13);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
				
				if(spots[4] != null) {
					out.writeBoolean(spots[4].isLocked());
					out.writeShort(spots[4].getMatchValue((Combatant)ResourceCache.getResource("p9x19")));
					out.writeShort(spots[4].countReference((Antirad)ResourceCache.getResource("vodka")));
					out.writeShort(spots[4].countReference((Antirad)ResourceCache.getResource("stalker")));
					out.writeShort(spots[4].countReference((Antirad)ResourceCache.getResource("bint")));
					// Records 21, 22 and 23 each carry four counts and skip 9 bytes.
					saved.skipBytes(9);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
				
				if(spots[5] != null) {
					out.writeBoolean(spots[5].isLocked());
					out.writeShort(spots[5].getMatchValue((Combatant)ResourceCache.getResource("p9x19")));
					out.writeShort(spots[5].getMatchValue((Combatant)ResourceCache.getResource("p12x70")));
					out.writeShort(spots[5].countSameKind((Projectile)ResourceCache.getResource("ak74")));
					out.writeShort(spots[5].countSameKind((Projectile)ResourceCache.getResource("mp5")));
					saved.skipBytes(9);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
				
				if(spots[6] != null) {
					out.writeBoolean(spots[6].isLocked());
					out.writeShort(spots[6].getMatchValue((Combatant)ResourceCache.getResource("p5x45")));
					out.writeShort(spots[6].countReference((Antirad)ResourceCache.getResource("kolbas")));
					out.writeShort(spots[6].countReference((Antirad)ResourceCache.getResource("vodka")));
					out.writeShort(spots[6].countReference((Antirad)ResourceCache.getResource("antirad")));
					saved.skipBytes(9);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
				
				if(spots[7] != null) {
					out.writeBoolean(spots[7].isLocked());
					out.writeShort(spots[7].countReference((Antirad)ResourceCache.getResource("brot")));
					out.writeShort(spots[7].countReference((Antirad)ResourceCache.getResource("kolbas")));
					out.writeShort(spots[7].countReference((Antirad)ResourceCache.getResource("aptechka")));
					out.writeShort(spots[7].countReference((Antirad)ResourceCache.getResource("antirad")));
					out.writeShort(spots[7].countReference((Antirad)ResourceCache.getResource("bint")));
					// Record 24: five counts, 11 bytes.
					saved.skipBytes(11);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
				
				if(spots[8] != null) {
					out.writeBoolean(spots[8].isLocked());
					out.writeShort(spots[8].countReference((Antirad)ResourceCache.getResource("brot")));
					out.writeShort(spots[8].countReference((Antirad)ResourceCache.getResource("vodka")));
					// Records 25 and 26 each carry two counts.
					saved.skipBytes(5);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
				
				if(spots[9] != null) {
					out.writeBoolean(spots[9].isLocked());
					out.writeShort(spots[9].getMatchValue((Combatant)ResourceCache.getResource("p9x19")));
					out.writeShort(spots[9].countReference((Antirad)ResourceCache.getResource("konserv")));
					saved.skipBytes(5);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
				
				if(spots[10] != null) {
					out.writeBoolean(spots[10].isLocked());
					out.writeShort(spots[10].getMatchValue((Combatant)ResourceCache.getResource("p45ACP")));
					out.writeShort(spots[10].countSameKind((Projectile)ResourceCache.getResource("kolt1919")));
					out.writeShort(spots[10].countReference((Antirad)ResourceCache.getResource("antirad")));
					// Records 27 and 28 each carry three counts.
					saved.skipBytes(7);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
				
				if(spots[11] != null) {
					out.writeBoolean(spots[11].isLocked());
					out.writeShort(spots[11].getMatchValue((Combatant)ResourceCache.getResource("p9x18")));
					out.writeShort(spots[11].countReference((Antirad)ResourceCache.getResource("brot")));
					out.writeShort(spots[11].countReference((Antirad)ResourceCache.getResource("bint")));
					saved.skipBytes(7);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
				
				if(spots[12] != null) {
					out.writeBoolean(spots[12].isLocked());
					out.writeShort(spots[12].countSameKind((Projectile)ResourceCache.getResource("kolt1919")));
					out.writeShort(spots[12].countReference((Antirad)ResourceCache.getResource("aptechka")));
					// Record 29: two counts.
					saved.skipBytes(5);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
				
				if(spots[13] != null) {
					out.writeBoolean(spots[13].isLocked());
					out.writeShort(spots[13].countReference(ResourceCache.getResource("uni_kostum")));
					// Record 30: one count. This is the last spots entry before the tunnel record.
					saved.skipBytes(3);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
				}
			} else {
				// spots has not been allocated, so all fourteen records 17 through 30 are copied
				// in order. The shorts after each flag run 1, 5, 6, 6, 4, 4, 4, 5, 2, 2, 3, 3, 2
				// and 1, matching the branches above.
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
			}
			
			// Record 31 sits between spots entries 13 and 14. readActiveFlags relies on this place
			// when it skips a fixed seven bytes.
			if(tunnels != null) {
				if(tunnels[0] != null) {
					out.writeBoolean(tunnels[0].isLocked());
					out.writeShort(tunnels[0].countReference((Artifact)ResourceCache.getResource("lighter")));
					out.writeShort(tunnels[0].countSameKind((Projectile)ResourceCache.getResource("il86")));
					// Record 31: two counts, 5 bytes.
					saved.skipBytes(5);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
			} else {
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
			}
			
			// Second pass over spots, for entry 14 only, saved as record 32.
			if(spots != null) {
				if(spots[14] != null) {
					out.writeBoolean(spots[14].isLocked());
					out.writeShort(spots[14].countReference((Antirad)ResourceCache.getResource("konserv")));
					out.writeShort(spots[14].getMatchValue((Combatant)ResourceCache.getResource("p5x45")));
					out.writeShort(spots[14].getMatchValue((Combatant)ResourceCache.getResource("p9x39")));
					// Record 32: three counts, 7 bytes.
					saved.skipBytes(7);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
			} else {
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
			}
			
			if(boxes != null) {
				if(boxes[0] != null) {
					out.writeBoolean(boxes[0].isLocked());
					out.writeShort(boxes[0].countSameKind((Projectile)ResourceCache.getResource("chaser12")));
					// Record 33: one count.
					saved.skipBytes(3);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
				}
			} else {
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
			}
			
			if(ravines != null) {
				if(ravines[0] != null) {
					out.writeBoolean(ravines[0].isLocked());
					out.writeShort(ravines[0].countReference((Antirad)ResourceCache.getResource("antirad")));
					out.writeShort(ravines[0].countReference((Antirad)ResourceCache.getResource("bint")));
					out.writeShort(ravines[0].getMatchValue((Combatant)ResourceCache.getResource("p9x19")));
					// Record 34: three counts.
					saved.skipBytes(7);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
					out.writeShort(saved.readShort());
				}
			} else {
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
				out.writeShort(saved.readShort());
			}
			
			// Record 35 is the last. The full layout totals 228 bytes, as laid down by
			// writeDefaults.
			if(lockers != null) {
				if(lockers[0] != null) {
					out.writeBoolean(lockers[0].isLocked());
					out.writeShort(lockers[0].countSameKind((AnimatedActor)ResourceCache.getResource("bulat")));
					saved.skipBytes(3);
				} else {
					out.writeBoolean(saved.readBoolean());
					out.writeShort(saved.readShort());
				}
			} else {
				out.writeBoolean(saved.readBoolean());
				out.writeShort(saved.readShort());
			}
			
			// Only the input is closed here. If an exception is thrown earlier, the catch prints
			// it and out holds whatever records were already written.
			saved.close();
			System.gc();
		} catch (Exception e) {
			(e).printStackTrace();
		}
	}
	
	/**
	 * Uses loadSpot to build each spots entry whose saved flag is true. Entries with a false flag
	 * stay unbuilt until loadSpot is called for them. Because this runs at the end of initSpots,
	 * flagged spots appear as soon as a level is set up.
	 */
	private static void activateFlagged() {
		boolean[] flags = readActiveFlags();

		// Same as index < flags.length, which is 15 here.
		for(int index = 0; index - flags.length < 0; ++index) {
			if(flags[index]) {
				// loadSpot reuses an entry that is already built. It adds the entry to LevelView
				// only when the entry's type equals the current level and the entry is not already
				// in LevelView.monsters.
				loadSpot(index);
			}
		}
	}
	
	// Reads the locked flag of each of the spots array's entries from the saved record.
	private static boolean[] readActiveFlags() {
		// Walks records 17 through 32 directly rather than calling readSpotState fifteen times. It
		// needs no Units and opens the save record once. The value taken for each entry is the
		// same byte readSpotState passes to setLocked.
		try {
			// Fifteen flags, one per spots entry, in the same order.
			boolean[] flags = new boolean[15];
			DataInputStream stream;
			(stream = SaveManager.openInput(4)).skipBytes(93);
			flags[0] = stream.readBoolean();
			// Each skip covers the rest of the current record, that is, its counts only. Record 17
			// has one count, so 2 bytes; record 18 has five, so 10.
			stream.skipBytes(2);
			flags[1] = stream.readBoolean();
			stream.skipBytes(10);
			flags[2] = stream.readBoolean();
			// Records 19 and 20 each hold six counts, 12 bytes after the flag.
			stream.skipBytes(12);
			flags[3] = stream.readBoolean();
			stream.skipBytes(12);
			flags[4] = stream.readBoolean();
			// Records 21, 22 and 23 each hold four counts, 8 bytes after the flag.
			stream.skipBytes(8);
			flags[5] = stream.readBoolean();
			stream.skipBytes(8);
			flags[6] = stream.readBoolean();
			stream.skipBytes(8);
			flags[7] = stream.readBoolean();
			// Record 24: five counts, 10 bytes.
			stream.skipBytes(10);
			flags[8] = stream.readBoolean();
			// Records 25 and 26: two counts, 4 bytes each.
			stream.skipBytes(4);
			flags[9] = stream.readBoolean();
			stream.skipBytes(4);
			flags[10] = stream.readBoolean();
			// Records 27 and 28: three counts, 6 bytes each.
			stream.skipBytes(6);
			flags[11] = stream.readBoolean();
			stream.skipBytes(6);
			flags[12] = stream.readBoolean();
			// Record 29: two counts.
			stream.skipBytes(4);
			flags[13] = stream.readBoolean();
			// the tunnel record lies between spots 13 and 14
			stream.skipBytes(7);
			// Record 32's flag is read last. Its three counts are not needed, so the stream is
			// closed right after.
			flags[14] = stream.readBoolean();
			stream.close();
			return flags;
		} catch (IOException e) {
			(e).printStackTrace();
			// After a read failure the trace is printed and null goes back to activateFlagged.
			return null;
		}
	}
	
	// Writes the initial record of every spot: its locked flag and starting item counts.
	public static void writeDefaults(DataOutputStream out) {
		// Writes all 36 records in save order, with every flag false. The number of shorts after
		// each flag must equal that record's size in readSpotState, or every later offset shifts.
		// The whole layout is 228 bytes.
		try {
			// Record 0: flag and one count.
			out.writeBoolean(false);
			out.writeShort(4);
			out.writeBoolean(false);
			out.writeShort(1);
			// Record 2: two counts.
			out.writeBoolean(false);
			out.writeShort(1);
			out.writeShort(30);
			out.writeBoolean(false);
			out.writeShort(1);
			// Record 4: four counts.
			out.writeBoolean(false);
			out.writeShort(45);
			out.writeShort(15);
			out.writeShort(36);
			out.writeShort(60);
			out.writeBoolean(false);
			out.writeShort(1);
			out.writeShort(1);
			out.writeBoolean(false);
			out.writeShort(1);
			// Record 7: three counts.
			out.writeBoolean(false);
			out.writeShort(60);
			out.writeShort(2);
			out.writeShort(1);
			out.writeBoolean(false);
			out.writeShort(1);
			out.writeShort(120);
			out.writeShort(55);
			out.writeBoolean(false);
			out.writeShort(2);
			out.writeShort(1);
			out.writeBoolean(false);
			out.writeShort(25);
			out.writeShort(1);
			out.writeBoolean(false);
			out.writeShort(30);
			out.writeShort(2);
			out.writeBoolean(false);
			out.writeShort(1);
			// Record 13: seven counts.
			out.writeBoolean(false);
			out.writeShort(1);
			out.writeShort(25);
			out.writeShort(1);
			out.writeShort(2);
			out.writeShort(1);
			out.writeShort(1);
			out.writeShort(4);
			out.writeBoolean(false);
			out.writeShort(1);
			out.writeBoolean(false);
			out.writeShort(1);
			// Record 16: four counts. It ends at byte 93.
			out.writeBoolean(false);
			out.writeShort(1);
			out.writeShort(45);
			out.writeShort(1);
			out.writeShort(1);
			// Record 17, the first spots entry. readActiveFlags starts here at byte 93.
			out.writeBoolean(false);
			out.writeShort(1);
			// Record 18: five counts.
			out.writeBoolean(false);
			out.writeShort(90);
			out.writeShort(85);
			out.writeShort(2);
			out.writeShort(1);
			out.writeShort(4);
			// Record 19: six counts.
			out.writeBoolean(false);
			out.writeShort(175);
			out.writeShort(190);
			out.writeShort(40);
			out.writeShort(3);
			out.writeShort(4);
			out.writeShort(11);
			// Record 20: six counts.
			out.writeBoolean(false);
			out.writeShort(1);
			out.writeShort(2);
			out.writeShort(4);
			out.writeShort(9);
			out.writeShort(7);
			out.writeShort(15);
			// Records 21 to 23 each have four counts.
			out.writeBoolean(false);
			out.writeShort(40);
			out.writeShort(7);
			out.writeShort(4);
			out.writeShort(2);
			out.writeBoolean(false);
			out.writeShort(160);
			out.writeShort(85);
			out.writeShort(1);
			out.writeShort(2);
			out.writeBoolean(false);
			out.writeShort(40);
			out.writeShort(1);
			out.writeShort(4);
			out.writeShort(1);
			// Record 24: five counts.
			out.writeBoolean(false);
			out.writeShort(2);
			out.writeShort(1);
			out.writeShort(2);
			out.writeShort(2);
			out.writeShort(3);
			out.writeBoolean(false);
			out.writeShort(1);
			out.writeShort(10);
			out.writeBoolean(false);
			out.writeShort(28);
			out.writeShort(5);
			out.writeBoolean(false);
			out.writeShort(24);
			out.writeShort(1);
			out.writeShort(1);
			out.writeBoolean(false);
			out.writeShort(55);
			out.writeShort(2);
			out.writeShort(10);
			out.writeBoolean(false);
			out.writeShort(1);
			out.writeShort(1);
			// Record 30, spots entry 13: one count.
			out.writeBoolean(false);
			out.writeShort(1);
			// Record 31, the tunnel record. It is written between spots 13 and 14, matching
			// saveSpots.
			out.writeBoolean(false);
			out.writeShort(1);
			out.writeShort(1);
			// Record 32, spots entry 14: three counts.
			out.writeBoolean(false);
			out.writeShort(5);
			out.writeShort(40);
			out.writeShort(35);
			out.writeBoolean(false);
			out.writeShort(1);
			out.writeBoolean(false);
			out.writeShort(2);
			out.writeShort(4);
			out.writeShort(62);
			// Record 35, the last record: one count.
			out.writeBoolean(false);
			out.writeShort(1);
		} catch (Throwable e) {
			// Any Throwable only prints a trace, leaving the caller with a partly written stream.
			e.printStackTrace();
		}
	}
	
	/**
	 * Sizes each group array for the current level and builds each qualifying unit from its saved
	 * record. It then adds the units whose type equals the current level to LevelView and finishes
	 * with activateFlagged. A Throwable inside stops the rest of the setup, but activateFlagged
	 * still runs.
	 */
	public static void initSpots() {
		try {
			// A group is needed when its TradeScreen field is non-null or the level number
			// matches. An array that is already allocated is kept, so a unit built on an earlier
			// qualifying level stays in its slot until its own branch rebuilds it.
			if((TradeScreen.animSet42 != null || LevelRegistry.currentLevel - 5 == 0 || LevelRegistry.currentLevel - 4 == 0) && storageCaches == null) {
				storageCaches = new Unit[2];
			} else if(TradeScreen.animSet42 == null && LevelRegistry.currentLevel - 5 != 0 && LevelRegistry.currentLevel - 4 != 0 && storageCaches != null) {
				// Dropping the array makes saveSpots copy this group's saved records rather than
				// live values.
				storageCaches = null;
			}

			// stashes serves both level 14 and level 9.
			if(TradeScreen.animSet63 != null || LevelRegistry.currentLevel - 14 == 0 || LevelRegistry.currentLevel - 9 == 0) {
				if(stashes == null) {
					stashes = new Unit[2];
				}
			} else if(stashes != null) {
				stashes = null;
			}

			// bunkers and railwayCaches both answer to level 15.
			if(TradeScreen.animSet81 != null || LevelRegistry.currentLevel - 15 == 0) {
				if(bunkers == null) {
					bunkers = new Unit[2];
				}
			} else if(bunkers != null) {
				bunkers = null;
			}

			if(TradeScreen.animSet62 != null || LevelRegistry.currentLevel - 12 == 0) {
				if(graves == null) {
					graves = new Unit[2];
				}
			} else if(graves != null) {
				graves = null;
			}

			if(TradeScreen.animSet7 != null || LevelRegistry.currentLevel - 22 == 0) {
				if(ruinsA == null) {
					ruinsA = new Unit[1];
				}
			} else if(ruinsA != null) {
				ruinsA = null;
			}

			if(TradeScreen.animSet31 != null || LevelRegistry.currentLevel - 9 == 0) {
				if(hideouts == null) {
					hideouts = new Unit[1];
				}
			} else if(hideouts != null) {
				hideouts = null;
			}

			if(TradeScreen.animSet22 != null || LevelRegistry.currentLevel - 2 == 0) {
				if(farms == null) {
					farms = new Unit[1];
				}
			} else if(farms != null) {
				farms = null;
			}

			// quarries and minorCaches both answer to level 6.
			if(TradeScreen.animSet43 != null || LevelRegistry.currentLevel - 6 == 0) {
				if(quarries == null) {
					quarries = new Unit[1];
				}
			} else if(quarries != null) {
				quarries = null;
			}

			if(TradeScreen.animSet21 != null || LevelRegistry.currentLevel - 6 == 0) {
				if(minorCaches == null) {
					minorCaches = new Unit[1];
				}
			} else if(minorCaches != null) {
				minorCaches = null;
			}

			if(TradeScreen.animSet73 != null || LevelRegistry.currentLevel - 20 == 0) {
				if(forestDens == null) {
					forestDens = new Unit[1];
				}
			} else if(forestDens != null) {
				forestDens = null;
			}

			if(TradeScreen.animSet88 != null || LevelRegistry.currentLevel - 15 == 0) {
				if(railwayCaches == null) {
					railwayCaches = new Unit[1];
				}
			} else if(railwayCaches != null) {
				railwayCaches = null;
			}

			if(TradeScreen.animSet86 != null || LevelRegistry.currentLevel - 17 == 0) {
				if(cliffs == null) {
					cliffs = new Unit[1];
				}
			} else if(cliffs != null) {
				cliffs = null;
			}

			// pipes and boxes both answer to level 16.
			if(TradeScreen.animSet19 != null || LevelRegistry.currentLevel - 16 == 0) {
				if(pipes == null) {
					pipes = new Unit[1];
				}
			} else if(pipes != null) {
				pipes = null;
			}

			if(TradeScreen.animSet20 != null || LevelRegistry.currentLevel - 19 == 0) {
				if(tunnels == null) {
					tunnels = new Unit[1];
				}
			} else if(tunnels != null) {
				tunnels = null;
			}

			if(TradeScreen.animSet74 != null || LevelRegistry.currentLevel - 16 == 0) {
				if(boxes == null) {
					boxes = new Unit[1];
				}
			} else if(boxes != null) {
				boxes = null;
			}

			if(TradeScreen.animSet2 != null || LevelRegistry.currentLevel - 24 == 0) {
				if(ravines == null) {
					ravines = new Unit[1];
				}
			} else if(ravines != null) {
				ravines = null;
			}

			// lockers and ruinsA both answer to level 22.
			if(TradeScreen.animSet1 != null || LevelRegistry.currentLevel - 22 == 0) {
				if(lockers == null) {
					lockers = new Unit[1];
				}
			} else if(lockers != null) {
				lockers = null;
			}

			System.gc();
			// The arrays were sized above under the same conditions, so the stores below have
			// room. Each storageCaches slot is filled only on its own level (5 for slot 0, 4 for
			// slot 1), unless animSet42 is set.
			if(TradeScreen.animSet42 != null || LevelRegistry.currentLevel - 5 == 0 || LevelRegistry.currentLevel - 4 == 0) {
				if(TradeScreen.animSet42 != null || LevelRegistry.currentLevel - 5 == 0) {
					// Every build takes the same steps. It constructs the unit with its sprite and
					// map position, applies the saved flag through readSpotState (record 0 here),
					// and wraps the remaining stream in a loader. It then closes the stream and
					// sets the label and team id. A rebuild replaces the old unit, so its values
					// come back from the save record, not from memory.
					storageCaches[0] = new TowerD(new Sprite(Image.createImage("/res/object24.png")), 1111, 956);
					DataInputStream stream = readSpotState(0, storageCaches[0]);
					storageCaches[0].setLoader(new AntiradList(stream));
					stream.close();
					storageCaches[0].setLabel("Камер хранения в Зоне нет, извиняй. Если поторопишся, найдёшь схрон возле сгоревшего хутора.");
					storageCaches[0].setTeamId(450);
				}

				if(TradeScreen.animSet42 != null || LevelRegistry.currentLevel - 4 == 0) {
					// Record 1.
					storageCaches[1] = new TowerE(new Sprite(Image.createImage("/res/object57.png")), 1136, 1333);
					DataInputStream stream = readSpotState(1, storageCaches[1]);
					storageCaches[1].setLoader(new ObrezList(stream));
					stream.close();
					storageCaches[1].setLabel("Получишь даже чуть больше, чем заплатил. Твоя награда в могиле с противогазом, около старой церкви.");
					storageCaches[1].setTeamId(500);
				}
			}

			if(TradeScreen.animSet63 != null || LevelRegistry.currentLevel - 14 == 0 || LevelRegistry.currentLevel - 9 == 0) {
				if(TradeScreen.animSet63 != null || LevelRegistry.currentLevel - 14 == 0) {
					// Record 2, which has two counts.
					stashes[0] = new TowerA(new Sprite(Image.createImage("/res/object34.png")), 1146, 1137);
					DataInputStream stream = readSpotState(2, stashes[0]);
					stashes[0].setLoader(new KurtkaList(stream));
					stream.close();
					stashes[0].setLabel("Да вот недавно получил наводку, тут недалеко возле кладбища найдёшь хабар в пеньке. Будем считать, для тебя как для друга постарался.");
					stashes[0].setTeamId(1500);
				}

				if(TradeScreen.animSet63 != null || LevelRegistry.currentLevel - 9 == 0) {
					// Record 3.
					stashes[1] = new TowerC(new Sprite(Image.createImage("/res/object28.png")), 390, 1390);
					DataInputStream stream = readSpotState(3, stashes[1]);
					stashes[1].setLoader(new InstrumentList(stream));
					stream.close();
					stashes[1].setLabel("Я всегда плачу по счетам, так что вот, держи координаты хабара.");
					stashes[1].setTeamId(1750);
				}
			}

			if(TradeScreen.animSet81 != null || LevelRegistry.currentLevel - 15 == 0) {
				// The two bunker units are built together from records 4 and 5, each through its
				// own stream.
				bunkers[0] = new TowerF(new Sprite(Image.createImage("/res/object21.png")), 221, 381);
				DataInputStream stream = readSpotState(4, bunkers[0]);
				bunkers[0].setLoader(new AmmoListLoader(stream));
				stream.close();
				bunkers[0].setLabel("Во время перегруппировки на блокпосте спрятал боеприпас в бетонном кольце.");
				bunkers[0].setTeamId(675);
				bunkers[1] = new GasStationSprite(new Sprite(Image.createImage("/res/object36.png")), 1273, 355);
				DataInputStream secondStream = readSpotState(5, bunkers[1]);
				bunkers[1].setLoader(new Il86AptechkaList(secondStream));
				secondStream.close();
				bunkers[1].setLabel("Получишь даже чуть больше, чем заплатил. Хабар сможешь найти на заправке.");
				bunkers[1].setTeamId(2675);
			}

			if(TradeScreen.animSet62 != null || LevelRegistry.currentLevel - 12 == 0) {
				// The two graves units use records 6 and 7. Both use the same image as stashes
				// slot 0.
				graves[0] = new CheckpointSprite(new Sprite(Image.createImage("/res/object34.png")), 1239, 59);
				DataInputStream stream = readSpotState(6, graves[0]);
				graves[0].setLoader(new MeduzaInventoryReader(stream));
				stream.close();
				graves[0].setLabel("Получи наводку на тайничок! Недалеко от блокпоста, по моим данным, есть кое-что ценное.");
				graves[0].setTeamId(1200);
				graves[1] = new LargeUnit(new Sprite(Image.createImage("/res/object34.png")), 972, 627);
				DataInputStream secondStream = readSpotState(7, graves[1]);
				graves[1].setLoader(new ItemListLoader(secondStream));
				secondStream.close();
				graves[1].setLabel("Уговор дороже денег! Найдешь хабар в пеньке, недалеко от блокпоста.");
				graves[1].setTeamId(750);
			}

			if(TradeScreen.animSet7 != null || LevelRegistry.currentLevel - 22 == 0) {
				// Record 8.
				ruinsA[0] = new WideUnit(new Sprite(Image.createImage("/res/object28.png")), 443, 166);
				DataInputStream stream = readSpotState(8, ruinsA[0]);
				ruinsA[0].setLoader(new MixedListLoader(stream));
				stream.close();
				ruinsA[0].setLabel("Спрятал хабар нехилий в камни, пистолетик там и другие ценности. Можешь забрать.");
				ruinsA[0].setTeamId(650);
			}

			if(TradeScreen.animSet31 != null || LevelRegistry.currentLevel - 9 == 0) {
				// Record 9.
				hideouts[0] = new OldCarSprite(new Sprite(Image.createImage("/res/object23.png")), 824, 546);
				DataInputStream stream = readSpotState(9, hideouts[0]);
				hideouts[0].setLoader(new ItemInventoryReader(stream));
				stream.close();
				hideouts[0].setLabel("Получи наводку на тайничок! Найдешь его в старом запорожце, недалеко от старой заправки.");
				hideouts[0].setTeamId(450);
			}

			if(TradeScreen.animSet22 != null || LevelRegistry.currentLevel - 2 == 0) {
				// Record 10.
				farms[0] = new FarmPipeSprite(new Sprite(Image.createImage("/res/object104.png")), 903, 136);
				DataInputStream stream = readSpotState(10, farms[0]);
				farms[0].setLoader(new WaltherListLoader(stream));
				stream.close();
				farms[0].setLabel("Раз такое дело, держи коордианты тайничка моего, возле ферм в куске трубы сделал схрон - когда с Кордона возращался. Можешь забрать, за небольшую сумму.");
				farms[0].setTeamId(500);
			}

			if(TradeScreen.animSet43 != null || LevelRegistry.currentLevel - 6 == 0) {
				// Record 11.
				quarries[0] = new StonesSprite(new Sprite(Image.createImage("/res/object104.png")), 88, 410);
				DataInputStream stream = readSpotState(11, quarries[0]);
				quarries[0].setLoader(new StalkerListLoader(stream));
				stream.close();
				quarries[0].setLabel("Когда отбивался от собак, скинул несколько своих вещей в камнях, чтобы до базы быстрее добежать. Если хочешь, наводку кину так как мне эти вещи больше не понадобятся.");
				quarries[0].setTeamId(450);
			}

			if(TradeScreen.animSet21 != null || LevelRegistry.currentLevel - 6 == 0) {
				// Record 12.
				minorCaches[0] = new CemeteryPipeSprite(new Sprite(Image.createImage("/res/object104.png")), 898, 1098);
				DataInputStream stream = readSpotState(12, minorCaches[0]);
				minorCaches[0].setLoader(new BanditListLoader(stream));
				stream.close();
				minorCaches[0].setLabel("Призраков не боишся? Тогда ищи на заброшенном кладбище тайник, в обрезке трубы.");
				minorCaches[0].setTeamId(750);
			}

			if(TradeScreen.animSet73 != null || LevelRegistry.currentLevel - 20 == 0) {
				// Record 13, the seven-count record.
				forestDens[0] = new HollowLogSprite(new Sprite(Image.createImage("/res/object34.png")), 1878, 196);
				DataInputStream stream = readSpotState(13, forestDens[0]);
				forestDens[0].setLoader(new LootListLoader(stream));
				stream.close();
				forestDens[0].setLabel("В лесу бревно, внутри - дыра. В ней клад, забрать его пора.");
				forestDens[0].setTeamId(1000);
			}

			if(TradeScreen.animSet88 != null || LevelRegistry.currentLevel - 15 == 0) {
				// Record 14.
				railwayCaches[0] = new ArtifactCacheSprite(new Sprite(Image.createImage("/res/object57.png")), 357, 697);
				DataInputStream stream = readSpotState(14, railwayCaches[0]);
				railwayCaches[0].setLoader(new KristallListLoader(stream));
				stream.close();
				railwayCaches[0].setLabel("Мне вот один знакомый наёмник, кинул наводку на хабар за одну услугу. В тайнике артефакт какой-то вроде, хотя я всеравно не пользуюсь этой целебной дрянью, так что он мне не к чему.");
				railwayCaches[0].setTeamId(1500);
			}

			if(TradeScreen.animSet86 != null || LevelRegistry.currentLevel - 17 == 0) {
				// Record 15.
				cliffs[0] = new BanditPipeSprite(new Sprite(Image.createImage("/res/object104.png")), 1262, 502);
				DataInputStream stream = readSpotState(15, cliffs[0]);
				cliffs[0].setLoader(new DeagleList(stream));
				stream.close();
				cliffs[0].setLabel("Видел, как бандит прятал свое добро в трубу, недалеко от покинутой деревни. В трубу я глянул, а там пушка - Большой Бэн.");
				cliffs[0].setTeamId(2400);
			}

			if(TradeScreen.animSet19 != null || LevelRegistry.currentLevel - 16 == 0) {
				// Record 16.
				pipes[0] = new FreedomBoxSprite(new Sprite(Image.createImage("/res/object74.png")), 1230, 631);
				DataInputStream stream = readSpotState(16, pipes[0]);
				pipes[0].setLoader(new InventoryList(stream));
				stream.close();
				pipes[0].setLabel("Возле базы Свободы, припрятал ящичек c ценным добром. Хочешь, забирай.");
				pipes[0].setTeamId(680);
			}

			if(TradeScreen.animSet20 != null || LevelRegistry.currentLevel - 19 == 0) {
				// The tunnel unit reads record 31, not 17. Records 17 to 30 belong to spots
				// entries 0 to 13.
				tunnels[0] = new PitSprite(new Sprite(Image.createImage("/res/object23.png")), 1131, 459);
				DataInputStream stream = readSpotState(31, tunnels[0]);
				tunnels[0].setLoader(new LighterIl86List(stream));
				stream.close();
				tunnels[0].setLabel("Недалеко от сюда скинул хабар в яму, забирай, он мне уже не понадобится.");
				tunnels[0].setTeamId(2500);
			}

			if(TradeScreen.animSet74 != null || LevelRegistry.currentLevel - 16 == 0) {
				boxes[0] = new CompactSprite(new Sprite(Image.createImage("/res/object23.png")), 1302, 625);
				// Record 33. Record 32 belongs to spots entry 14.
				DataInputStream stream = readSpotState(33, boxes[0]);
				boxes[0].setLoader(new ChaserList(stream));
				stream.close();
				boxes[0].setLabel("Спрятал неплохой презент в ящике, недалеко от сюда. Если хочешь, забирай.");
				boxes[0].setTeamId(1000);
			}

			if(TradeScreen.animSet2 != null || LevelRegistry.currentLevel - 24 == 0) {
				ravines[0] = new CrateUnit(new Sprite(Image.createImage("/res/object104.png")), 460, 1437);
				// Record 34.
				DataInputStream stream = readSpotState(34, ravines[0]);
				ravines[0].setLoader(new AntiradBintList(stream));
				stream.close();
				ravines[0].setLabel("Обшманал несколько месяцев назад свободовца одного, так все его добро в трубу скинул - недалеко от деревни. Можешь забрать.");
				ravines[0].setTeamId(300);
			}

			if(TradeScreen.animSet1 != null || LevelRegistry.currentLevel - 22 == 0) {
				lockers[0] = new TowerB(new Sprite(Image.createImage("/res/object104.png")), 591, 852);
				// Record 35, the last record in the layout.
				DataInputStream stream = readSpotState(35, lockers[0]);
				lockers[0].setLoader(new ItemList(stream));
				stream.close();
				lockers[0].setLabel("Эти ключи, чувак, откроют тебе ящик. А там, по моим данным, есть кое-что ценное.");
				lockers[0].setTeamId(4450);
			}

			// Every group gets the same treatment. Each unit is marked dead2, removed, stopped,
			// not selectable and ready. Only units whose type equals the current level number go
			// to LevelView.addMonster.
			if(storageCaches != null) {
				for(int index = 0; index - storageCaches.length < 0; ++index) {
					if(storageCaches[index] != null) {
						storageCaches[index].dead2 = true;
						storageCaches[index].setRemoved(true);
						storageCaches[index].setSpeed(0.0F);
						storageCaches[index].moving = false;
						storageCaches[index].setSelectable(false);
						storageCaches[index].setReady(true);
						// A unit kept from an earlier level whose type differs from the current
						// level stays in the array but is not added.
						if(storageCaches[index].type - LevelRegistry.currentLevel == 0) {
							LevelView.addMonster(storageCaches[index]);
						}
					}
				}
			}

			if(stashes != null) {
				for(int index = 0; index - stashes.length < 0; ++index) {
					if(stashes[index] != null) {
						stashes[index].dead2 = true;
						stashes[index].setRemoved(true);
						stashes[index].setSpeed(0.0F);
						stashes[index].moving = false;
						stashes[index].setSelectable(false);
						stashes[index].setReady(true);
						if(stashes[index].type - LevelRegistry.currentLevel == 0) {
							LevelView.addMonster(stashes[index]);
						}
					}
				}
			}

			// Both bunker slots are always filled together, so this loop visits two units whenever
			// the array exists.
			if(bunkers != null) {
				for(int index = 0; index - bunkers.length < 0; ++index) {
					if(bunkers[index] != null) {
						bunkers[index].dead2 = true;
						bunkers[index].setRemoved(true);
						bunkers[index].setSpeed(0.0F);
						bunkers[index].moving = false;
						bunkers[index].setSelectable(false);
						bunkers[index].setReady(true);
						if(bunkers[index].type - LevelRegistry.currentLevel == 0) {
							LevelView.addMonster(bunkers[index]);
						}
					}
				}
			}

			// Same registration as the groups above, for the two graves units.
			if(graves != null) {
				for(int index = 0; index - graves.length < 0; ++index) {
					if(graves[index] != null) {
						graves[index].dead2 = true;
						graves[index].setRemoved(true);
						graves[index].setSpeed(0.0F);
						graves[index].moving = false;
						graves[index].setSelectable(false);
						graves[index].setReady(true);
						if(graves[index].type - LevelRegistry.currentLevel == 0) {
							LevelView.addMonster(graves[index]);
						}
					}
				}
			}

			if(ruinsA != null) {
				for(int index = 0; index - ruinsA.length < 0; ++index) {
					if(ruinsA[index] != null) {
						ruinsA[index].dead2 = true;
						ruinsA[index].setRemoved(true);
						ruinsA[index].setSpeed(0.0F);
						ruinsA[index].moving = false;
						ruinsA[index].setSelectable(false);
						ruinsA[index].setReady(true);
						if(ruinsA[index].type - LevelRegistry.currentLevel == 0) {
							LevelView.addMonster(ruinsA[index]);
						}
					}
				}
			}

			if(hideouts != null) {
				for(int index = 0; index - hideouts.length < 0; ++index) {
					if(hideouts[index] != null) {
						hideouts[index].dead2 = true;
						hideouts[index].setRemoved(true);
						hideouts[index].setSpeed(0.0F);
						hideouts[index].moving = false;
						hideouts[index].setSelectable(false);
						hideouts[index].setReady(true);
						if(hideouts[index].type - LevelRegistry.currentLevel == 0) {
							LevelView.addMonster(hideouts[index]);
						}
					}
				}
			}

			if(farms != null) {
				for(int index = 0; index - farms.length < 0; ++index) {
					if(farms[index] != null) {
						farms[index].dead2 = true;
						farms[index].setRemoved(true);
						farms[index].setSpeed(0.0F);
						farms[index].moving = false;
						farms[index].setSelectable(false);
						farms[index].setReady(true);
						if(farms[index].type - LevelRegistry.currentLevel == 0) {
							LevelView.addMonster(farms[index]);
						}
					}
				}
			}

			if(quarries != null) {
				for(int index = 0; index - quarries.length < 0; ++index) {
					if(quarries[index] != null) {
						quarries[index].dead2 = true;
						quarries[index].setRemoved(true);
						quarries[index].setSpeed(0.0F);
						quarries[index].moving = false;
						quarries[index].setSelectable(false);
						quarries[index].setReady(true);
						if(quarries[index].type - LevelRegistry.currentLevel == 0) {
							LevelView.addMonster(quarries[index]);
						}
					}
				}
			}

			// minorCaches and quarries are both filled on level 6, and each is added by its own
			// loop.
			if(minorCaches != null) {
				for(int index = 0; index - minorCaches.length < 0; ++index) {
					if(minorCaches[index] != null) {
						minorCaches[index].dead2 = true;
						minorCaches[index].setRemoved(true);
						minorCaches[index].setSpeed(0.0F);
						minorCaches[index].moving = false;
						minorCaches[index].setSelectable(false);
						minorCaches[index].setReady(true);
						if(minorCaches[index].type - LevelRegistry.currentLevel == 0) {
							LevelView.addMonster(minorCaches[index]);
						}
					}
				}
			}

			if(forestDens != null) {
				for(int index = 0; index - forestDens.length < 0; ++index) {
					if(forestDens[index] != null) {
						forestDens[index].dead2 = true;
						forestDens[index].setRemoved(true);
						forestDens[index].setSpeed(0.0F);
						forestDens[index].moving = false;
						forestDens[index].setSelectable(false);
						forestDens[index].setReady(true);
						if(forestDens[index].type - LevelRegistry.currentLevel == 0) {
							LevelView.addMonster(forestDens[index]);
						}
					}
				}
			}

			if(railwayCaches != null) {
				for(int index = 0; index - railwayCaches.length < 0; ++index) {
					if(railwayCaches[index] != null) {
						railwayCaches[index].dead2 = true;
						railwayCaches[index].setRemoved(true);
						railwayCaches[index].setSpeed(0.0F);
						railwayCaches[index].moving = false;
						railwayCaches[index].setSelectable(false);
						railwayCaches[index].setReady(true);
						if(railwayCaches[index].type - LevelRegistry.currentLevel == 0) {
							LevelView.addMonster(railwayCaches[index]);
						}
					}
				}
			}

			if(cliffs != null) {
				for(int index = 0; index - cliffs.length < 0; ++index) {
					if(cliffs[index] != null) {
						cliffs[index].dead2 = true;
						cliffs[index].setRemoved(true);
						cliffs[index].setSpeed(0.0F);
						cliffs[index].moving = false;
						cliffs[index].setSelectable(false);
						cliffs[index].setReady(true);
						if(cliffs[index].type - LevelRegistry.currentLevel == 0) {
							LevelView.addMonster(cliffs[index]);
						}
					}
				}
			}

			if(pipes != null) {
				for(int index = 0; index - pipes.length < 0; ++index) {
					if(pipes[index] != null) {
						pipes[index].dead2 = true;
						pipes[index].setRemoved(true);
						pipes[index].setSpeed(0.0F);
						pipes[index].moving = false;
						pipes[index].setSelectable(false);
						pipes[index].setReady(true);
						if(pipes[index].type - LevelRegistry.currentLevel == 0) {
							LevelView.addMonster(pipes[index]);
						}
					}
				}
			}

			// The tunnel unit is registered like any group unit, even though its saved record sits
			// among the spots records.
			if(tunnels != null) {
				for(int index = 0; index - tunnels.length < 0; ++index) {
					if(tunnels[index] != null) {
						tunnels[index].dead2 = true;
						tunnels[index].setRemoved(true);
						tunnels[index].setSpeed(0.0F);
						tunnels[index].moving = false;
						tunnels[index].setSelectable(false);
						tunnels[index].setReady(true);
						if(tunnels[index].type - LevelRegistry.currentLevel == 0) {
							LevelView.addMonster(tunnels[index]);
						}
					}
				}
			}

			if(boxes != null) {
				for(int index = 0; index - boxes.length < 0; ++index) {
					if(boxes[index] != null) {
						boxes[index].dead2 = true;
						boxes[index].setRemoved(true);
						boxes[index].setSpeed(0.0F);
						boxes[index].moving = false;
						boxes[index].setSelectable(false);
						boxes[index].setReady(true);
						if(boxes[index].type - LevelRegistry.currentLevel == 0) {
							LevelView.addMonster(boxes[index]);
						}
					}
				}
			}

			if(ravines != null) {
				for(int index = 0; index - ravines.length < 0; ++index) {
					if(ravines[index] != null) {
						ravines[index].dead2 = true;
						ravines[index].setRemoved(true);
						ravines[index].setSpeed(0.0F);
						ravines[index].moving = false;
						ravines[index].setSelectable(false);
						ravines[index].setReady(true);
						if(ravines[index].type - LevelRegistry.currentLevel == 0) {
							LevelView.addMonster(ravines[index]);
						}
					}
				}
			}

			// The last group, lockers, is registered before activateFlagged adds any spots
			// entries.
			if(lockers != null) {
				for(int index = 0; index - lockers.length < 0; ++index) {
					if(lockers[index] != null) {
						lockers[index].dead2 = true;
						lockers[index].setRemoved(true);
						lockers[index].setSpeed(0.0F);
						lockers[index].moving = false;
						lockers[index].setSelectable(false);
						lockers[index].setReady(true);
						if(lockers[index].type - LevelRegistry.currentLevel == 0) {
							LevelView.addMonster(lockers[index]);
						}
					}
				}
			}

			// Second collection hint, after the units replaced above have lost their references.
			System.gc();
		} catch (Throwable e) {
			(e).printStackTrace();
		}

		// This call is outside the try, so flagged spots entries are loaded even when the group
		// setup failed partway.
		activateFlagged();
	}
	
	/**
	 * Returns the private array itself, not a copy, so callers see later changes. It is null until
	 * loadSpot first runs and again after clearAll; otherwise it has fifteen slots, with unbuilt
	 * entries null.
	 */
	public static Unit[] getSpots() {
		return spots;
	}
	
	/**
	 * Returns the spots entry at index, from 0 to 14. The entry is built on first use from its
	 * saved record and added to LevelView when its type equals the current level. Entry i reads
	 * record 17 + i, except entry 14, which reads record 32 because the tunnel record takes 31.
	 */
	public static Unit loadSpot(int index) {
		try {
			// The only place spots is allocated. It stays allocated until clearAll.
			if(spots == null) {
				spots = new Unit[15];
			}
			// An existing entry is reused as it stands. Its saved state is read only on this first
			// build.
			if(spots[index] == null) {
				if(index == 0) {
					try {
						// Record 17: one count.
						spots[0] = new BarrelSprite(new Sprite(Image.createImage("/res/object72.png")), 515, 402);
						DataInputStream stream = readSpotState(17, spots[0]);
						spots[0].setLoader(new BubbleList(stream));
						stream.close();
						spots[0].setLabel("Хабар в железяке.");
						spots[0].setTeamId(0);
					} catch (IOException e) {
						(e).printStackTrace();
					}
				} else if(index == 1) {
					try {
						// Record 18: five counts.
						spots[1] = new BoxUnit(new Sprite(Image.createImage("/res/car5.png")), 75, 858);
						DataInputStream stream = readSpotState(18, spots[1]);
						spots[1].setLoader(new ItemStockList(stream));
						stream.close();
						spots[1].setLabel("Тайник в запорожце.");
						spots[1].setTeamId(0);
					} catch (IOException e) {
						(e).printStackTrace();
					}
				} else if(index == 2) {
					try {
						// Record 19: six counts.
						spots[2] = new CabinetSprite(new Sprite(Image.createImage("/res/object24.png")), 1277, 744);
						DataInputStream stream = readSpotState(19, spots[2]);
						spots[2].setLoader(new AmmoMedicineList(stream));
						stream.close();
						spots[2].setLabel("Хабар в бревне.");
						spots[2].setTeamId(0);
					} catch (IOException e) {
						(e).printStackTrace();
					}
				} else if(index == 3) {
					try {
						// Record 20: six counts.
						spots[3] = new CrateSprite(new Sprite(Image.createImage("/res/object57.png")), 694, 1503);
						DataInputStream stream = readSpotState(20, spots[3]);
						spots[3].setLoader(new FoodList(stream));
						stream.close();
						spots[3].setLabel("Балонны на могиле.");
						spots[3].setTeamId(0);
					} catch (IOException e) {
						(e).printStackTrace();
					}
				} else if(index == 4) {
					try {
						// Record 21: four counts.
						spots[4] = new CaseUnit(new Sprite(Image.createImage("/res/object78.png")), 707, 649);
						DataInputStream stream = readSpotState(21, spots[4]);
						spots[4].setLoader(new SupplyList(stream));
						stream.close();
						spots[4].setLabel("В почтовом ящике.");
						spots[4].setTeamId(0);
					} catch (IOException e) {
						(e).printStackTrace();
					}
				} else if(index == 5) {
					try {
						// Record 22: four counts.
						spots[5] = new BarrelUnit(new Sprite(Image.createImage("/res/object26.png")), 1686, 704);
						DataInputStream stream = readSpotState(22, spots[5]);
						spots[5].setLoader(new Ak74Mp5List(stream));
						stream.close();
						spots[5].setLabel("Хабар военного.");
						spots[5].setTeamId(0);
						// The military spot takes the first step of the stash-search quest as its
						// leader, when one exists.
						if(Quests.searchStash != null && Quests.searchStash.steps.size() > 0) {
							spots[5].leader = (Step)Quests.searchStash.steps.elementAt(0);
						}
					} catch (IOException e) {
						(e).printStackTrace();
					}
				} else if(index == 6) {
					try {
						// Record 23: four counts.
						spots[6] = new FenceSprite(new Sprite(Image.createImage("/res/object29.png")), 1697, 702);
						DataInputStream stream = readSpotState(23, spots[6]);
						spots[6].setLoader(new PantryList(stream));
						stream.close();
						spots[6].setLabel("В трубах возле деревни.");
						spots[6].setTeamId(0);
					} catch (IOException e) {
						(e).printStackTrace();
					}
				} else if(index == 7) {
					try {
						// Record 24: five counts.
						spots[7] = new TableSprite(new Sprite(Image.createImage("/res/object21.png")), 1634, 394);
						DataInputStream stream = readSpotState(24, spots[7]);
						spots[7].setLoader(new FoodMedicineList(stream));
						stream.close();
						spots[7].setLabel("В бетонном кольце.");
						spots[7].setTeamId(0);
					} catch (IOException e) {
						(e).printStackTrace();
					}
				} else if(index == 8) {
					try {
						// Record 25: two counts.
						spots[8] = new LampSprite(new Sprite(Image.createImage("/res/object21.png")), 407, 141);
						DataInputStream stream = readSpotState(25, spots[8]);
						spots[8].setLoader(new BrotVodkaList(stream));
						stream.close();
						spots[8].setLabel("Схрон в лодке.");
						spots[8].setTeamId(0);
					} catch (IOException e) {
						(e).printStackTrace();
					}
				} else if(index == 9) {
					try {
						// Record 26: two counts.
						spots[9] = new ShelfSprite(new Sprite(Image.createImage("/res/object17.png")), 880, 158);
						DataInputStream stream = readSpotState(26, spots[9]);
						spots[9].setLoader(new KonservList(stream));
						stream.close();
						spots[9].setLabel("Схрон в куске трубы.");
						spots[9].setTeamId(0);
					} catch (IOException e) {
						(e).printStackTrace();
					}
				} else if(index == 10) {
					try {
						// Record 27: three counts.
						spots[10] = new DoorSprite(new Sprite(Image.createImage("/res/object17.png")), 1028, 705);
						DataInputStream stream = readSpotState(27, spots[10]);
						spots[10].setLoader(new Kolt1919AntiradList(stream));
						stream.close();
						spots[10].setLabel("Пень возле железной дороги.");
						spots[10].setTeamId(0);
					} catch (IOException e) {
						(e).printStackTrace();
					}
				} else if(index == 11) {
					try {
						// Same map position as entry 8, (407, 141), but with another image and
						// record 28.
						spots[11] = new BoatBundleSprite(new Sprite(Image.createImage("/res/object17.png")), 407, 141);
						DataInputStream stream = readSpotState(28, spots[11]);
						spots[11].setLoader(new BrotBintList(stream));
						stream.close();
						spots[11].setLabel("Свёрток в лодке.");
						spots[11].setTeamId(0);
					} catch (IOException e) {
						(e).printStackTrace();
					}
				} else if(index == 12) {
					try {
						// Record 29: two counts.
						spots[12] = new MilitaryLootSprite(new Sprite(Image.createImage("/res/object23.png")), 393, 523);
						DataInputStream stream = readSpotState(29, spots[12]);
						spots[12].setLoader(new Kolt1919AptechkaList(stream));
						stream.close();
						spots[12].setLabel("Хабар военного.");
						spots[12].setTeamId(0);
					} catch (IOException e) {
						(e).printStackTrace();
					}
				} else if(index == 13) {
					try {
						// Record 30: one count.
						spots[13] = new SpriteActorLarge(new Sprite(Image.createImage("/res/object74.png")), 1763, 1470);
						DataInputStream stream = readSpotState(30, spots[13]);
						spots[13].setLoader(new CostumeList(stream));
						stream.close();
						// Entry 13 is the only spot given a null label.
						spots[13].setLabel((String)null);
						spots[13].setTeamId(0);
					} catch (IOException e) {
						(e).printStackTrace();
					}
				} else if(index == 14) {
					try {
						spots[14] = new SpriteActorTall(new Sprite(Image.createImage("/res/object34.png")), 1894, 254);
						// Record 32, not 31, because the tunnel record sits between spots 13 and
						// 14.
						DataInputStream stream = readSpotState(32, spots[14]);
						spots[14].setLoader(new ItemListReader(stream));
						stream.close();
						spots[14].setLabel("Незаметный тайник");
						spots[14].setTeamId(0);
					} catch (IOException e) {
						(e).printStackTrace();
					}
				}

				// Runs only on a first build. If the image failed to load, the entry is still null
				// here; the resulting exception goes to the outer catch and null is returned.
				spots[index].dead2 = true;
				spots[index].setRemoved(true);
				spots[index].setSpeed(0.0F);
				spots[index].moving = false;
				spots[index].setSelectable(false);
				spots[index].setReady(true);
			}
			// A spot built on another level stands on its own level each time that is loaded.
			if(spots[index].type - LevelRegistry.currentLevel == 0 && !LevelView.monsters.contains(spots[index])) {
				// The contains check stops repeated calls on the same level from adding the same
				// unit twice.
				LevelView.addMonster(spots[index]);
			}
		} catch (Throwable e) {
			(e).printStackTrace();
		}

		// Runs on every call, including when the entry already existed.
		System.gc();
		return spots[index];
	}
}
