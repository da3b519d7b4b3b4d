/*
 * Models a game character that carries an inventory of cards, keeps one ranged and one melee item
 * equipped, and is driven once per tick by update. Each tick update looks for nearby opponents and
 * follows the queued waypoints in the inherited effects vector, running the command stored on each
 * waypoint it reaches. It then resolves collisions, fires the equipped ranged weapon, applies hits
 * from shots in GameInput.overlayList, and advances the sprite frame. Frames come from the
 * inherited frames table, indexed by facing (direction) and animation column (damage), with score
 * holding the current sprite frame. update returns at once when removed is set; otherwise it reads
 * frames, effects and the sprite, all of which release clears.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Unit extends Entity {

	/**
	 * Scales half the Backdrop cursor size when the hit marker is centred on the sprite, and is
	 * passed to Backdrop.show.
	 */
	public float displayScale = 0.5f;
	/**
	 * In the death branch, frames stop advancing once score is animSpeed2 - 1 past the row start;
	 * with 4, score goes start, +1, +2, +3 and then holds.
	 */
	public int animSpeed2 = 4;

	public boolean isAlly;
	private boolean locked;
	/**
	 * Together with locked, makes getChildren hand out an empty vector instead of the inventory.
	 */
	private boolean removed;
	private boolean attacking;
	private boolean paused;
	private boolean selectable;
	/**
	 * Set when the current waypoint holds the unit still, which forces the idle frame.
	 */
	private boolean blocked2;
	private boolean active2;
	private boolean ready;
	private boolean hidden2;
	public boolean dead2;
	/**
	 * True for a tick in which some opponent is within range; waypoint commands 8 to 12 also set
	 * it.
	 */
	public boolean blocked;
	public boolean dead;

	public Step leader;
	public Unit mate;
	public BaseElement pathfinder;

	public boolean holdPosition;
	public byte stance;
	public byte moveSpeed, gravity, zone, dirX, layer, animSpeed, mass, dirY, jumpPower;
	public byte animFrame;

	public boolean autoAttack;
	public short health;
	public short armor2;

	private long lastFrameTime;
	private long lastThinkTime;
	private long lastActionTime;
	private long lastShotTime;
	/**
	 * Minimum milliseconds between frame advances and between picks of the next waypoint.
	 */
	private short frameDelay;

	/**
	 * These four flags start true in the constructor; addUnit consults them to decide whether an
	 * item may take an equipment slot.
	 */
	private boolean replaceOnAdd;
	private boolean acceptsUnits;
	private boolean trackProjectiles;
	private boolean trackMelee;
	public Projectile rangedAttacker;
	private AnimatedActor meleeAttacker;

	/**
	 * -1000 means no target on that axis; update stops moving when it sees this value.
	 */
	private short targetX = -1000;
	private short targetY = -1000;
	/**
	 * Position of the last opponent found in range, used to choose a facing when a step collides.
	 */
	private short targetPosX;
	private short targetPosY;

	private Dialogue renderer;
	/**
	 * When set, update skips movement, combat and hits, and only cycles frames between its offsetX
	 * and offsetY.
	 */
	private FrameSequence animOverride;
	private UnitEventListener behaviour;
	private BaseObject squad;
	/**
	 * Inventory of Card items; every element is cast to Card when read.
	 */
	private Vector children;

	/**
	 * The waypoint's frame value picks the step size: 0 uses defaultStep, 1 uses altStep, any
	 * other value uses stepSize.
	 */
	private byte defaultStep = 1;
	private byte stepSize = 1;
	private byte altStep = 3;
	private byte pendingDir;

	private String label;

	public boolean aggressive;
	public byte faction;
	public short queueIndex;
	public boolean alerted;
	public boolean moving;
	/**
	 * Milliseconds between movement steps while moving.
	 */
	private short cooldown;
	/**
	 * When true, a collision cancels only the axis heading into the obstacle instead of undoing
	 * the whole step.
	 */
	private boolean pathBlocked;
	private boolean retreating;
	private int teamId;
	private float speed;
	private byte direction;
	private Image image;

	/**
	 * Starts with an empty inventory, all four item-handling flags on and type 0.
	 */
	public Unit(Sprite sprite, int x, int y) {
		super(x, y, sprite);
		children = new Vector();
		replaceOnAdd = true;
		acceptsUnits = true;
		trackProjectiles = true;
		trackMelee = true;
		type = (short) 0;
	}

	/**
	 * Matches by getName, so distinct objects with the same name all count; card must be non-null
	 * because its name is read.
	 */
	public final int countSameKind(Card card) {
		int count = 0;
		for (short i = 0; i < children.size(); i++) {
			Card c = (Card) children.elementAt(i);
			if (c.getName().equals(card.getName())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns the health of the first Combatant in the inventory whose name equals unit's name, or
	 * 0 when there is none.
	 */
	public final int getMatchValue(Combatant unit) {
		Combatant match = null;
		for (short i = 0; i < children.size(); i++) {
			Card c = (Card) children.elementAt(i);
			if (c instanceof Combatant && c.getName().equals(unit.getName())) {
				match = (Combatant) c;
				break;
			}
		}
		return match == null ? 0 : match.getHealth();
	}

	/**
	 * Counts by reference rather than name; addUnit can insert the same object more than once, so
	 * the result can exceed 1.
	 */
	public final int countReference(Card card) {
		int count = 0;
		for (int i = 0; i - children.size() < 0; i++) {
			Card c = (Card) children.elementAt(i);
			if (c == card) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Nulls every slot before clearing the vector, drops all held references including sprite and
	 * frames, and then asks the runtime to collect garbage.
	 */
	public final void release() {
		for (int i = 0; i < children.size(); i++) {
			children.setElementAt(null, i);
		}
		children.removeAllElements();
		setSprite(null);
		frames = null;
		pathfinder = null;
		animOverride = null;
		meleeAttacker = null;
		rangedAttacker = null;
		squad = null;
		image = null;
		behaviour = null;
		label = null;
		renderer = null;
		mate = null;
		leader = null;
		System.gc();
	}

	/**
	 * Only acts when effects exists: it empties the waypoint queue, rewinds queueIndex and clears
	 * the targets and the attack flags.
	 */
	public final void reset() {
		if (effects != null) {
			queueIndex = 0;
			targetX = (short) -1000;
			targetY = (short) -1000;
			attacking = false;
			retreating = false;
			effects.removeAllElements();
		}
	}

	public final void setActive2(boolean active2) {
		this.active2 = true;
	}

	public final boolean isActive2() {
		return active2;
	}

	public final void setReady(boolean ready) {
		this.ready = true;
	}

	public final boolean isReady() {
		return ready;
	}

	public final void setSquad(BaseObject squad2) {
		this.squad = squad2;
	}

	public final BaseObject getSquad() {
		return squad;
	}

	/**
	 * Narrowed to a byte; update uses it as the first index into frames, so it must name an
	 * existing row.
	 */
	public final void setDirection(int direction) {
		this.direction = (byte) direction;
	}

	public final int getDirection() {
		return direction;
	}

	public final void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public final boolean isSelectable() {
		return selectable;
	}

	public final void setImage(Image image) {
		this.image = image;
	}

	public final Image getImage() {
		return image;
	}

	public final void setSpeed(float speed) {
		this.speed = speed;
	}

	public final float getSpeed() {
		return speed;
	}

	public final void setTeamId(int id) {
		this.teamId = id;
	}

	public final int getTeamId() {
		return teamId;
	}

	public final void addToTeamId(int value) {
		this.teamId += value;
	}

	/**
	 * Keeps the caller's vector itself as the inventory, so later changes through either reference
	 * are shared.
	 */
	public final void setLoader(Vector children) {
		this.children = children;
	}

	/**
	 * Returns the live inventory, so callers that modify it change this unit's inventory directly.
	 */
	public final Vector getChildren() {
		if (!removed || locked) {
			return children;
		}
		return new Vector(0);
	}

	/**
	 * Every card ends up in the inventory; only Projectile and AnimatedActor cards, and only while
	 * the gating flags are on, compete for the ranged or melee slot.
	 */
	public final void addUnit(Card card) {
		if (acceptsUnits) {
			if (card instanceof Projectile) {
				if (trackProjectiles) {
					Projectile proj = (Projectile) card;
					// Scores the newcomer from its spec and item fields so it can be compared with
					// the current ranged item.
					WeaponSpec cState = proj.getSpec();
					// All weights are zero: a new projectile always takes over the ranged slot.
					float cPartial = cState.getOriginY() * 0.0f
							+ cState.getLevel() * 0.0f
							+ cState.getMapY() * 0.0f
							+ cState.getMapX() * 0.0f
							+ cState.getReloadTime() * 0.0f;
					float cWeighted = cPartial
							+ 0 * 0.0f
							+ cState.getMaxHealth() * 0.0f
							+ cState.getAmmo() * 0.0f
							+ cState.getMaxSpeed() * 0.0f
							+ cState.getFrameCount() * 0.0f;
					cState.isPistol();
					cState.isShotgun();
					cState.isHidden();
					long cScore = (long) (cWeighted
							+ proj.getWeight() * 0.0f
							+ proj.getScaledValue() * 0.0f
							+ proj.getCondition() * 0.0f
							+ proj.getWearRate() * 0.0f);
					long bestScore = 0L;
					if (rangedAttacker != null) {
						WeaponSpec rState = rangedAttacker.getSpec();
						float rPartial = rState.getOriginY() * 0.0f
								+ rState.getLevel() * 0.0f
								+ rState.getMapY() * 0.0f
								+ rState.getMapX() * 0.0f
								+ rState.getReloadTime() * 0.0f;
						float rWeighted = rPartial
								+ 0 * 0.0f
								+ rState.getMaxHealth() * 0.0f
								+ rState.getAmmo() * 0.0f
								+ rState.getMaxSpeed() * 0.0f
								+ rState.getFrameCount() * 0.0f;
						rState.isPistol();
						rState.isShotgun();
						rState.isHidden();
						bestScore = (long) (rWeighted
								+ rangedAttacker.getWeight() * 0.0f
								+ rangedAttacker.getScaledValue() * 0.0f
								+ rangedAttacker.getCondition() * 0.0f
								+ rangedAttacker.getWearRate() * 0.0f);
					}
					if (bestScore - cScore >= 0 || rangedAttacker == null) {
						// Moves the highlighted and dirty marks from the displaced item to the new
						// one, so only the equipped item carries them.
						if (replaceOnAdd) {
							if (rangedAttacker != null) {
								rangedAttacker.setHighlighted(false);
								rangedAttacker.setDirty(false);
							}
							proj.setHighlighted(true);
							proj.setDirty(true);
						}
						rangedAttacker = proj;
					}
				}
			} else if (card instanceof AnimatedActor) {
				if (trackMelee) {
					AnimatedActor actor = (AnimatedActor) card;
					FloatSeries series = actor.getFrameSet();
					int cScore = 0;
					// Sums the frame-set values times the weight, truncating to int after each
					// addition.
					for (byte i = 0; i - series.values.length < 0; i++) {
						cScore = (int) (cScore + series.values[i] * 0.0f);
					}
					int bestScore = 0;
					if (meleeAttacker != null) {
						series = meleeAttacker.getFrameSet();
						for (byte i = 0; i - series.values.length < 0; i++) {
							bestScore = (int) (bestScore + series.values[i] * 0.0f);
						}
					}
					// With zero weights a melee item only fills an empty slot.
					if (bestScore - cScore > 0 || meleeAttacker == null) {
						if (replaceOnAdd) {
							if (meleeAttacker != null) {
								meleeAttacker.setHighlighted(false);
								meleeAttacker.setDirty(false);
							}
							actor.setHighlighted(true);
							actor.setDirty(true);
						}
						meleeAttacker = actor;
					}
				}
			}
		}
		// A card already present is inserted again at its first index rather than appended; with
		// [a, b], adding b gives [a, b, b].
		if (children.contains(card)) {
			children.insertElementAt(card, children.indexOf(card));
		} else {
			children.addElement(card);
		}
	}

	/**
	 * Antirad adds the same object count times, while AnimatedActor and Projectile add a fresh
	 * copy carrying the source's condition each time; other types and a count of zero or less add
	 * nothing.
	 */
	public final void addCopies(Card card, int count) {
		if (card instanceof Antirad) {
			for (int i = 0; i - count < 0; i++) {
				addUnit((Antirad) card);
			}
		} else if (card instanceof AnimatedActor) {
			for (int i = 0; i - count < 0; i++) {
				AnimatedActor card2 = (AnimatedActor) card;
				// Each copy goes through addUnit, so it can take the melee slot like any new item.
				addUnit(new AnimatedActor(card2, card2.getCondition()));
			}
		} else if (card instanceof Projectile) {
			for (int i = 0; i - count < 0; i++) {
				Projectile proj = (Projectile) card;
				addUnit(new Projectile(proj, proj.getCondition()));
			}
		}
	}

	/**
	 * Removes only the first occurrence, so duplicates inserted by addUnit remain.
	 */
	public final void removeUnit(Card card) {
		children.removeElement(card);
	}

	public final void setBehaviour(UnitEventListener behaviour) {
		this.behaviour = behaviour;
	}

	public final UnitEventListener getBehaviour() {
		return behaviour;
	}

	/**
	 * True when entity lies inside a square reaching 110 units from this unit's position on each
	 * axis, edges included.
	 */
	private boolean isWithinRange(Entity entity) {
		return Math.abs(entity.posX - posX) - 110.0f <= 0.0f
				&& Math.abs(entity.posY - posY) - 110.0f <= 0.0f;
	}

	/**
	 * Runs one tick in a fixed order: death animation, opponent scan, waypoint movement,
	 * collision, shooting, incoming hits, frame choice, and finally committing the position.
	 */
	public final void update() {
		if (removed) {
			return;
		}
		long now = System.currentTimeMillis();
		if (dead2) {
			// A dead unit always plays the groupId column.
			if (damage - groupId != 0) {
				damage = (short) groupId;
			}
			if (now - lastFrameTime - frameDelay > 0) {
				byte step;
				// step is the length of the current animation segment, taken as the distance to
				// the same column of the next facing row; e.g. frames[1][2] = 20 and frames[2][2]
				// = 26 give 6. The last row uses the next column of row 0, or priority after the
				// final column.
				if (direction + 1 >= frames.length) {
					if (damage + 1 < frames[0].length) {
						step = (byte) (frames[0][damage + 1] - frames[direction][damage]);
					} else {
						step = (byte) (priority - frames[direction][damage]);
					}
				} else {
					step = (byte) (frames[direction + 1][damage] - frames[direction][damage]);
				}
				// Inside the segment the frame advances until the animSpeed2 limit; outside it,
				// score snaps to the row start.
				if (score - frames[direction][groupId] >= 0
						&& score - frames[direction][groupId] - step < 0) {
					if (score - frames[direction][groupId] - animSpeed2 + 1 >= 0) {
						return;
					}
					score++;
					getSprite().setFrame(score);
				} else {
					score = frames[direction][groupId];
					getSprite().setFrame(score);
				}
				lastFrameTime = now;
			}
			return;
		}
		// The candidate position is only written to posX and posY at the end of the tick.
		short newPosX = (short) posX;
		short newPosY = (short) posY;
		// Remembered so that onSpawn can detect the change from engaged to free.
		boolean wasBlocked = blocked;
		blocked = false;
		// Standing next to an unexpired Mutant sets the chase target to it and reports the
		// collision to the current screen.
		for (short i = 0; i - EnemyManager.items.size() < 0; i++) {
			// Every element of EnemyManager.items is cast to Mutant; when several are in range,
			// the last one found sets the target.
			Mutant cond = (Mutant) EnemyManager.items.elementAt(i);
			if (!cond.isDead() && isWithinRange(cond)) {
				blocked = true;
				targetPosX = (short) cond.posX;
				targetPosY = (short) cond.posY;
				if (GameInput.getCurrentScreen() != null) {
					GameInput.getCurrentScreen().onCollision(this, cond);
				}
			}
		}
		if (!blocked) {
			// A non-ally recomputes aggressive as hostile-to-host or alerted, and only then
			// engages; an ally keeps its stored aggressive value. Either kind engages only when
			// aggressive, the host is alive and the host is in range.
			if (GameInput.host.isDead()
					|| (isAlly || !(aggressive = FactionTable.isHostile(faction, GameInput.host.faction) || alerted))
					&& (!isAlly || !aggressive) || !isWithinRange(GameInput.host)) {
				blocked = false;
			} else {
				blocked = true;
				targetPosX = (short) GameInput.host.posX;
				targetPosY = (short) GameInput.host.posY;
				if (GameInput.getCurrentScreen() != null) {
					GameInput.getCurrentScreen().onCollision(this, GameInput.host);
				}
			}
		}
		if (!blocked) {
			// Checked only when nothing else was found; it engages monsters of a hostile faction
			// that are alive and in range, and the last one found wins.
			for (short i = 0; i - LevelView.monsters.size() < 0; i++) {
				Unit monster = (Unit) LevelView.monsters.elementAt(i);
				if (FactionTable.isHostile(faction, monster.faction)
						&& !monster.dead2 && isWithinRange(monster)) {
					blocked = true;
					targetPosX = (short) monster.posX;
					targetPosY = (short) monster.posY;
					if (GameInput.getCurrentScreen() != null) {
						GameInput.getCurrentScreen().onCollision(this, monster);
					}
				}
			}
		}
		// onSpawn fires once, on the tick the unit goes from engaged to free.
		if (wasBlocked && !blocked && GameInput.getCurrentScreen() != null) {
			GameInput.getCurrentScreen().onSpawn(this);
			System.currentTimeMillis();
		}
		// The value from before this tick, used later to choose between the idle frame and
		// animation.
		boolean wasMoving = moving;
		if (animOverride == null) {
			if (moving) {
				// Steps at most once per cooldown milliseconds.
				if (now - cooldown - lastThinkTime > 0) {
					byte stepAmount = pendingDir == 0
							? defaultStep
							: ((pendingDir - 1) == 0 ? altStep : stepSize);
					TileData effect = (TileData) effects.elementAt(queueIndex);
					// A waypoint with frame 0 always moves; frame 3 moves only while the host is
					// less than 120 units away on both axes; any other value holds the unit still.
					if (effect.frame == 0
							|| effect.frame - 3 == 0
							&& Math.abs(newPosX - GameInput.host.posX) - 120.0f < 0.0f
							&& Math.abs(newPosY - GameInput.host.posY) - 120.0f < 0.0f) {
						blocked2 = false;
						// Each axis steps toward its target and is clamped at the target; x 10,
						// target 12, step 3 gives 13, clamped to 12. Stepping left faces defense
						// and right faces range; Y is handled after X, so vertical movement sets
						// the final facing.
						if (targetX + 1000 != 0) {
							if (newPosX - targetX > 0) {
								damage = 0;
								direction = defense;
								newPosX -= stepAmount;
								if (newPosX - targetX < 0) {
									newPosX = targetX;
								}
							} else if (newPosX - targetX < 0) {
								damage = 0;
								direction = range;
								newPosX += stepAmount;
								if (newPosX - targetX > 0) {
									newPosX = targetX;
								}
							}
						} else {
							moving = false;
						}
						if (targetY + 1000 != 0) {
							if (newPosY - targetY > 0) {
								damage = 0;
								direction = attackPower;
								newPosY -= stepAmount;
								if (newPosY - targetY < 0) {
									newPosY = targetY;
								}
							} else if (newPosY - targetY < 0) {
								damage = 0;
								direction = lifeFrames;
								newPosY += stepAmount;
								if (newPosY - targetY > 0) {
									newPosY = targetY;
								}
							}
						} else {
							moving = false;
						}
						// Waypoint reached: run the command stored in its flags.
						if (newPosX - targetX == 0 && newPosY - targetY == 0) {
							if (effect.owner != null) {
								effect.owner.sprite.release();
							}
							moving = false;
							// Command 1 opens the dialogue; 2 to 6 start the armor attack column
							// (3 to 6 also set a facing); 7 plays the attack backwards; 8 to 12
							// start the moveSpeed column; 13 to 16 change type through the
							// listener; 17 removes the waypoint.
							if (effect.flags - 1 == 0) {
								GameScene.openDialogue(this);
								GameInput.setDialogMode(true);
								GameInput.setFrameDirty(GameInput.isUnfocused());
								GameInput.resetTimers();
							} else if (effect.flags - 2 == 0 && !attacking) {
								// Attack commands are ignored while an attack is already running,
								// and score jumps to the first frame of the armor column.
								attacking = true;
								retreating = false;
								damage = (short) armor;
								score = frames[direction][armor];
							} else if (effect.flags - 3 == 0 && !attacking) {
								attacking = true;
								retreating = false;
								damage = (short) armor;
								direction = defense;
								score = frames[direction][armor];
							} else if (effect.flags - 4 == 0 && !attacking) {
								attacking = true;
								retreating = false;
								damage = (short) armor;
								direction = range;
								score = frames[direction][armor];
							} else if (effect.flags - 5 == 0 && !attacking) {
								attacking = true;
								retreating = false;
								damage = (short) armor;
								direction = attackPower;
								score = frames[direction][armor];
							} else if (effect.flags - 6 == 0 && !attacking) {
								attacking = true;
								retreating = false;
								damage = (short) armor;
								direction = lifeFrames;
								score = frames[direction][armor];
							} else if (effect.flags - 7 == 0 && attacking) {
								// Retreating makes the frame step count score back down to the
								// column start, after which both attack flags clear.
								retreating = true;
								damage = (short) armor;
								score = frames[direction][armor];
							} else if (effect.flags - 8 == 0) {
								// These commands set blocked and moving, which keeps the walking
								// column animating.
								blocked = true;
								damage = (short) moveSpeed;
								moving = true;
								score = frames[direction][moveSpeed];
							} else if (effect.flags - 9 == 0) {
								blocked = true;
								direction = defense;
								damage = (short) moveSpeed;
								moving = true;
								score = frames[direction][moveSpeed];
							} else if (effect.flags - 10 == 0) {
								blocked = true;
								direction = range;
								damage = (short) moveSpeed;
								moving = true;
								score = frames[direction][moveSpeed];
							} else if (effect.flags - 11 == 0) {
								blocked = true;
								direction = attackPower;
								damage = (short) moveSpeed;
								moving = true;
								score = frames[direction][moveSpeed];
							} else if (effect.flags - 12 == 0) {
								blocked = true;
								direction = lifeFrames;
								damage = (short) moveSpeed;
								moving = true;
								score = frames[direction][moveSpeed];
							} else if (effect.flags - 13 == 0) {
								type = (short) LevelView.getListener().westOf(type);
							} else if (effect.flags - 14 == 0) {
								type = (short) LevelView.getListener().eastOf(type);
							} else if (effect.flags - 16 == 0) {
								type = (short) LevelView.getListener().southOf(type);
							} else if (effect.flags - 15 == 0) {
								type = (short) LevelView.getListener().northOf(type);
							} else if (effect.flags - 17 == 0) {
								// Later waypoints shift down by one; the idle branch rewinds
								// queueIndex to 0 if it ends up past the end.
								effects.removeElementAt(effects.indexOf(effect));
							}
							lastActionTime = now;
						}
					} else {
						blocked2 = true;
					}
					// Updated even while the unit is held still, so the cooldown still applies.
					lastThinkTime = now;
				}
			} else if (effects.size() > 0 && now - lastActionTime - frameDelay > 0) {
				if (queueIndex - effects.size() >= 0) {
					queueIndex = 0;
				}
				TileData effectNext = (TileData) effects.elementAt(queueIndex);
				// Waypoints with command 17, or marked visible, make collisions cancel only the
				// blocked axis.
				pathBlocked = effectNext.flags - 17 == 0 || effectNext.visible;
				// If the targets already equal this waypoint, it is done: its visible mark clears
				// and sheetIndex becomes the next queue position, so a waypoint with sheetIndex 0
				// loops back to the first.
				if (targetX - effectNext.x == 0 && targetY == effectNext.y) {
					if (effectNext.visible) {
						effectNext.visible = false;
					}
					queueIndex = effectNext.sheetIndex;
				} else {
					moving = true;
					targetX = effectNext.x;
					targetY = effectNext.y;
					// The waypoint's frame value is reused to choose the step size for this leg.
					pendingDir = effectNext.frame;
				}
				lastActionTime = now;
			}
			// The sprite is placed at the candidate position before the collision tests.
			setSpritePosition(newPosX, newPosY);
			// Map solids are tested only when no actor collides, and an actor collision takes
			// precedence.
			AnimatedSprite userCollision = LevelView.findCollidingActor((Sprite) getSprite());
			Box mapCollision = null;
			if (userCollision == null) {
				mapCollision = LevelView.findSolidAt(boundLeft + newPosX, boundTop + newPosY,
						boundRight, boundBottom);
			}
			if (userCollision != null || mapCollision != null) {
				if (!pathBlocked) {
					newPosX = (short) posX;
					newPosY = (short) posY;
					// When engaged, the unit turns toward the opponent. The second test sees the
					// facing set by the first, so a unit facing any of the four directions ends
					// facing defense or range, chosen by posX against targetPosX.
					if (blocked) {
						if (direction - defense == 0 || direction - range == 0) {
							if (posY > targetPosY) {
								direction = attackPower;
								damage = (short) moveSpeed;
							} else {
								direction = lifeFrames;
								damage = (short) moveSpeed;
							}
						}
						if (direction - attackPower == 0
								|| direction - lifeFrames == 0) {
							if (posX > targetPosX) {
								direction = defense;
								damage = (short) moveSpeed;
							} else {
								direction = range;
								damage = (short) moveSpeed;
							}
						}
					}
				} else {
					// Only an axis moving toward both the obstacle and the target is cancelled;
					// e.g. with the obstacle and the target both at larger x, x stays at posX
					// while y still moves.
					int collX = userCollision != null
							? (short) userCollision.posX
							: mapCollision.x;
					int collY = userCollision != null
							? (short) userCollision.posY
							: mapCollision.y;
					if (collX - posX > 0 && targetX - posX > 0) {
						newPosX = (short) posX;
					} else if (collX - posX < 0 && targetX - posX < 0) {
						newPosX = (short) posX;
					} else if (collY - posY > 0) {
						if (targetY - posY > 0) {
							newPosY = (short) posY;
						}
					} else if (targetY - posY < 0) {
						newPosY = (short) posY;
					}
				}
			}
			// Recomputed here because movement and waypoint commands may have changed the facing
			// or column.
			byte step;
			if (direction + 1 >= frames.length) {
				if (damage + 1 < frames[0].length) {
					step = (byte) (frames[0][damage + 1] - frames[direction][damage]);
				} else {
					step = (byte) (priority - frames[direction][damage]);
				}
			} else {
				step = (byte) (frames[direction + 1][damage] - frames[direction][damage]);
			}
			boolean shooting = false;
			// Fires only with autoAttack, an equipped ranged item, nonzero ammo and more than
			// getMaxSpeed milliseconds since the last shot.
			if (autoAttack && rangedAttacker != null && now - lastShotTime
					- rangedAttacker.getSpec().getMaxSpeed() > 0) {
				WeaponSpec rState = rangedAttacker.getSpec();
				if (rangedAttacker.ammo != 0
						&& now - lastShotTime - rState.getMaxSpeed() > 0) {
					shooting = true;
					// The shot starts at the unit position plus the muzzle offset for its facing,
					// with direction 0 to 3 for defense, range, attackPower and any other facing;
					// horizontal shots set speed and vertical shots set angle.
					EntityState event = new EntityState();
					event.frame = (short) posX;
					event.animation = (short) posY;
					event.target = this;
					if (direction - defense == 0) {
						event.direction = 0;
						event.frame += (short) rState.muzzleLeftX;
						event.animation += (short) rState.muzzleLeftY;
						event.speed = 1.0f;
					} else if (direction - range == 0) {
						event.direction = 1;
						event.frame += (short) rState.muzzleRightX;
						event.animation += (short) rState.muzzleRightY;
						event.speed = 1.0f;
					} else if (direction - attackPower == 0) {
						event.direction = 2;
						event.frame += (short) rState.muzzleUpX;
						event.animation += (short) rState.muzzleUpY;
						event.angle = 1.0f;
					} else {
						event.direction = 3;
						event.frame += (short) rState.muzzleDownX;
						event.animation += (short) rState.muzzleDownY;
						event.angle = 1.0f;
					}
					event.owner = rangedAttacker;
					// With no equipment the shot is queued in GameInput; otherwise the equipment
					// handles it.
					if (rState.getEquipment() == null) {
						GameInput.addShot(event);
					} else {
						rState.getEquipment().onEvent(rangedAttacker, event);
					}
					lastShotTime = now;
				}
			}
			// A shot is applied when its shooter is not a Unit of this faction and its owner has a
			// behaviour, so shots never hit the shooter's own faction.
			for (short i = 0; i - GameInput.overlayList.size() < 0; i++) {
				EntityState overlay = (EntityState) GameInput.overlayList.elementAt(i);
				if ((overlay.target == null
						|| !(overlay.target instanceof Unit)
						|| ((Unit) overlay.target)
						.faction
						- faction
						!= 0)
						&& overlay.owner != null
						&& overlay.owner
						.getBehaviour()
						!= null) {
					overlay.owner.getBehaviour();
					overlay.owner.getSpec();
					short rightEdge;
					short bottomEdge;
					if (overlay.direction == 0) {
						bottomEdge = (short) (overlay.height + overlay.animation);
						rightEdge = (short) (overlay.width + overlay.frame);
						// The hit point (frame + width, animation + height) must fall inside the
						// sprite rectangle at the candidate position; all four direction branches
						// use this same test.
						if (rightEdge - newPosX >= 0
								&& rightEdge - newPosX
								- getSprite().getWidth() < 0
								&& bottomEdge - newPosY >= 0
								&& bottomEdge - newPosY
								- getSprite().getHeight() < 0) {
							// die can set dead2 inside this loop, so later hits in the same tick
							// get the shorter marker delay.
							if (dead2) {
								Backdrop.frameDelay = 100;
							} else {
								Backdrop.frameDelay = 300;
							}
							// Centres the scaled cursor on the sprite; a width of 32, cursorWidth
							// 40 and scale 0.5 give posX + 16 - 10.
							Backdrop.show(
									(short) posX
											+ (getSprite().getWidth() >> 1)
											- (int) (
											(Backdrop.cursorWidth >> 1)
													* displayScale),
									(short) posY
											+ (getSprite().getHeight() >> 1)
											- (int) (
											(Backdrop.cursorHeight >> 1)
													* displayScale),
									this.displayScale
							);
						} else {
							continue;
						}
					} else if (overlay.direction - 1 == 0) {
						bottomEdge = (short) (overlay.height + overlay.animation);
						rightEdge = (short) (overlay.width + overlay.frame);
						if (rightEdge - newPosX >= 0
								&& rightEdge - newPosX
								- getSprite().getWidth() < 0
								&& bottomEdge - newPosY >= 0
								&& bottomEdge - newPosY
								- getSprite().getHeight() < 0) {
							if (dead2) {
								Backdrop.frameDelay = 100;
							} else {
								Backdrop.frameDelay = 300;
							}
							Backdrop.show(
									(short) posX
											+ (getSprite().getWidth() >> 1)
											- (int) (
											(Backdrop.cursorWidth >> 1)
													* displayScale),
									(short) posY
											+ (getSprite().getHeight() >> 1)
											- (int) (
											(Backdrop.cursorHeight >> 1)
													* displayScale),
									this.displayScale
							);
						} else {
							continue;
						}
					} else if (overlay.direction - 2 == 0) {
						rightEdge = (short) (overlay.width + overlay.frame);
						bottomEdge = (short) (overlay.height + overlay.animation);
						if (rightEdge - newPosX >= 0
								&& rightEdge - newPosX
								- getSprite().getWidth() < 0
								&& bottomEdge - newPosY >= 0
								&& bottomEdge - newPosY
								- getSprite().getHeight() < 0) {
							if (dead2) {
								Backdrop.frameDelay = 100;
							} else {
								Backdrop.frameDelay = 300;
							}
							Backdrop.show(
									(short) posX
											+ (getSprite().getWidth() >> 1)
											- (int) (
											(Backdrop.cursorWidth >> 1)
													* displayScale),
									(short) posY
											+ (getSprite().getHeight() >> 1)
											- (int) (
											(Backdrop.cursorHeight >> 1)
													* displayScale),
									this.displayScale
							);
						} else {
							continue;
						}
					} else {
						rightEdge = (short) (overlay.width + overlay.frame);
						bottomEdge = (short) (overlay.height + overlay.animation);
						if (rightEdge - newPosX < 0
								|| rightEdge - newPosX
								- getSprite().getWidth() >= 0
								|| bottomEdge - newPosY < 0
								|| bottomEdge - newPosY
								- getSprite().getHeight() >= 0) {
							continue;
						}
						if (dead2) {
							Backdrop.frameDelay = 100;
						} else {
							Backdrop.frameDelay = 300;
						}
						Backdrop.show(
								(short) posX
										+ (getSprite().getWidth() >> 1)
										- (int) (
										(Backdrop.cursorWidth >> 1)
												* displayScale),
								(short) posY
										+ (getSprite().getHeight() >> 1)
										- (int) (
										(Backdrop.cursorHeight >> 1)
												* displayScale),
								this.displayScale
						);
					}
					// The shift clears the sign bit so the remainder is nonnegative, giving mapX +
					// bonus up to mapX + bonus + mapY - 1; mapY must be nonzero. For example, mapY
					// 5, mapX 2 and bonus 1 give 3 to 7.
					int damageAmount = (LevelView.random.nextInt() >>> 1)
							% overlay.owner.getSpec().getMapY()
							+ overlay.owner.getSpec().getMapX()
							+ overlay.owner.getBehaviour().getBonus();
					// hitPoints is subtracted only when the damage exceeds it: 7 against 3 becomes
					// 4, while 2 stays 2.
					if (damageAmount - overlay.hitPoints > 0) {
						damageAmount -= overlay.hitPoints;
					}
					// The first hit from a host shot alerts this unit and nearby units of its
					// faction.
					if (!alerted && overlay.target == GameInput.getHost()) {
						alerted = true;
						alertAllies();
					}
					health -= damageAmount;
					if (!dead2) {
						// A killing shot stays in the list and adds its damage to hitPoints, which
						// reduces its damage on later units. A non-lethal hit removes the shot,
						// and i is decremented so the next shot is not skipped.
						if (health <= 0) {
							die();
							overlay.hitPoints += damageAmount;
							Statistics.recordUnit(this);
						} else {
							GameInput.removeEvent(i);
							i--;
						}
					}
				}
			}
			// The idle frame, from the rangeMin column, is shown when nothing is happening or a
			// waypoint is holding the unit still.
			if (!dead2 && !shooting && !autoAttack && !wasMoving
					&& !retreating
					&& !attacking && !blocked
					|| blocked2
					) {
				score = (byte) frames[direction][rangeMin];
				getSprite().setFrame(score);
			} else {
				long threshold;
				long elapsed = now - lastFrameTime;
				// The reload rows pace frames by the reload time divided by the segment length, so
				// step must be nonzero here. Other rows use frameDelay.
				if (damage - animSpeed == 0
						|| damage - mass == 0
						|| damage - dirY == 0) {
					// rangedAttacker must also be equipped whenever damage equals one of these
					// three columns.
					threshold =
							(long) rangedAttacker.getSpec().getReloadTime() / step;
				} else {
					threshold = frameDelay;
				}
				// A shot forces an immediate frame change without waiting for the threshold.
				if (elapsed - threshold > 0 || shooting) {
					if (shooting) {
						if (rangedAttacker != null) {
							if (rangedAttacker.ammo != 0 || shooting) {
								if (shooting) {
									// Shotgun uses the layer column, pistol uses dirX, and any
									// other weapon uses state.
									score = frames[direction][
											!rangedAttacker.getSpec().isShotgun()
													? (!rangedAttacker.getSpec().isPistol() ? state : dirX)
													: layer];
								} else {
									score = frames[direction][
											!rangedAttacker.getSpec().isShotgun()
													? (!rangedAttacker.getSpec().isPistol() ? moveSpeed : gravity)
													: zone];
								}
							}
						} else if (shooting) {
							score++;
							hitRadius++;
							if (hitRadius - step == 0 || score - frames[direction][jumpPower] <= 0) {
								hitRadius = 0;
								score = frames[direction][jumpPower];
							}
						} else {
							if (hitRadius - step + 1 < 0) {
								score++;
								hitRadius++;
							}
							else
							{
								score = frames[direction][jumpPower];
							}
						}
					} else if (moving || retreating || attacking || dead) {
						if (retreating) {
							if (score - frames[direction][damage] <= 0) {
								retreating = false;
								attacking = false;
							} else {
								score--;
							}
						} else if (score - frames[direction][damage] - step + 1 < 0
								&& score - frames[direction][damage] >= 0) {
							score++;
						} else if (!attacking) {
							// When dead is set and animFrame is already nonzero, dead is cleared
							// instead of looping.
							if (dead && animFrame != 0) {
								dead = false;
							} else {
								if (animFrame == 0) {
									animFrame = 1;
								}
								score = frames[direction][damage];
							}
						}
					} else if (rangedAttacker == null) {
						if (shooting) {
							score++;
							hitRadius++;
							if (hitRadius - step == 0 || score - frames[direction][jumpPower] <= 0) {
								hitRadius = 0;
								score = frames[direction][jumpPower];
							}
						} else {
							// With step 4, hitRadius advances 0 to 3 with score; after that score
							// stays at the column start.
							if (hitRadius - step + 1 < 0) {
								score++;
								hitRadius++;
							}
							else
							{
								score = frames[direction][jumpPower];
							}
						}
					} else {
						// Zero ammo leaves score unchanged; otherwise the weapon's holding column
						// is shown.
						if (rangedAttacker.ammo != 0 || shooting) {
							if (shooting) {
								score = frames[direction][
										!rangedAttacker.getSpec().isShotgun()
												? (!rangedAttacker.getSpec().isPistol() ? state : dirX)
												: layer];
							} else {
								score = frames[direction][
										!rangedAttacker.getSpec().isShotgun()
												? (!rangedAttacker.getSpec().isPistol() ? moveSpeed : gravity)
												: zone];
							}
						}
					}
					getSprite().setFrame(score);
					lastFrameTime = now;
				}
			}
		} else if (now - lastFrameTime - frameDelay > 0) {
			// state is the signed step, and score wraps to offsetX when going forward or offsetY
			// when going backward; offsetX 4, offsetY 7 and state 1 give 4, 5, 6, 7, 4.
			score += animOverride.state;
			if (score - animOverride.offsetX < 0 || score - animOverride.offsetY > 0) {
				score =
						(short) (animOverride.state > 0
								? animOverride.offsetX
								: animOverride.offsetY);
			}
			getSprite().setFrame(score);
			lastFrameTime = now;
		}
		// Commits the collision-adjusted position to both the entity and its sprite.
		posX = newPosX;
		posY = newPosY;
		setSpritePosition(newPosX, newPosY);
	}

	public final void setLabel(String label2) {
		this.label = label2;
	}

	public final String getLabel() {
		return label;
	}

	public final void setFrameDelay(int frameDelay2) {
		this.frameDelay = (short) frameDelay2;
	}

	public final void setCooldown(int cooldown2) {
		this.cooldown = (short) cooldown2;
	}

	public final void setRenderer(Dialogue renderer2) {
		this.renderer = renderer2;
	}

	public final Dialogue getRenderer() {
		return this.renderer;
	}

	public final void setHidden(boolean hidden) {
		this.hidden2 = hidden;
	}

	public final boolean isHidden() {
		return hidden2;
	}

	/**
	 * Appends a waypoint: flags picks the command run on arrival, and frame picks the step size
	 * and the host-proximity hold.
	 */
	public final void addAction(int x, int y, byte flags, int frame) {
		effects.addElement(new TileData(x, y, flags, frame));
	}

	public final void addActionWithStep(int x, int y, byte flags, int frame, byte step) {
		effects.addElement(new TileData(x, y, flags, frame, step));
	}

	public final void setPaused(boolean paused2) {
		this.paused = paused2;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final boolean isAttacking() {
		return attacking;
	}

	public final void stopAttacking(boolean attacking2) {
		this.attacking = false;
	}

	/**
	 * While hidden2 is set, score jumps to the death column start; the sprite shows it on the next
	 * frame update.
	 */
	public final void setDead(boolean dead) {
		this.dead2 = dead;
		if (hidden2) {
			score = frames[direction][groupId];
		}
	}

	public final boolean isDead() {
		return dead2;
	}

	public final void setRetreating(boolean retreating2) {
		this.retreating = retreating2;
	}

	public final void setRemoved(boolean removed2) {
		this.removed = removed2;
	}

	public final boolean isRemoved() {
		return removed;
	}

	public final boolean isLocked() {
		return locked;
	}

	public final void setLocked(boolean locked2) {
		this.locked = locked2;
	}

	/**
	 * Ignored during an attack or retreat, so those animations keep their facing.
	 */
	public final void setDirectionIfFree(byte newDir) {
		if (!attacking && !retreating) {
			direction = newDir;
		}
	}

	/**
	 * Switches to the death column, clears alerted and blocked, and shows the frame at once rather
	 * than on the next tick.
	 */
	private void die() {
		damage = (short) groupId;
		alerted = false;
		score = frames[direction][groupId];
		blocked = false;
		dead2 = true;
		getSprite().setFrame(score);
	}

	public final void takeDamage(int amount, int unused) {
		// God mode (console "set godmode 1") keeps the player unharmed.
		if (this == GameInput.host && GameInput.isGodMode()) {
			return;
		}
		// Zero or negative amounts do nothing; a melee item wears by wearRate times amount, so
		// wear rate 2 and amount 5 lower its condition by 10.
		if (amount > 0) {
			health -= amount;
			if (meleeAttacker != null) {
				meleeAttacker.setCondition(
						meleeAttacker.getCondition() - (meleeAttacker.getWearRate() * amount));
			}
			if (health <= 0) {
				die();
			}
		}
	}

	/**
	 * Alerts every unit in LevelView.monsters of the same faction within distanceLimit, edge
	 * included; offsets of 3 and 4 give distance 5. This unit itself qualifies if it is in the
	 * list.
	 */
	public final void alertAllies() {
		for (int i = 0; i - LevelView.monsters.size() < 0; i++) {
			Unit ally = (Unit) LevelView.monsters.elementAt(i);
			if (ally.faction - faction == 0) {
				double dist = Math.sqrt((ally.posX - posX) * (ally.posX - posX)
						+ (ally.posY - posY) * (ally.posY - posY));
				if (dist - LevelView.distanceLimit <= 0.0) {
					ally.alerted = true;
				}
			}
		}
	}

}
