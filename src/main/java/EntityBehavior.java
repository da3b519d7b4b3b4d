/*
 * Runs collision-driven behavior for two entity kinds. Mutants step a state machine whose state
 * lives in a PlayerRecord attached by attachBehavior, while their targets are written onto the
 * Mutant itself. Units holding position run a cycle of planning a move, aligning, firing and
 * reloading, with state kept in a PlayerRecord stored as the unit's squad. onTriggerWith feeds the
 * Mutant machine by counting touches and refreshing its timestamp, and onTrigger clears its active
 * flag. onCollision snapshots a holding unit's effects and queue index into its pathfinder group,
 * and onSpawn restores them and drops the snapshot. attachBehavior must run before any other
 * callback sees a Mutant, because each of them casts getData directly.
 */
import java.util.Vector;

public final class EntityBehavior implements SpriteEventListener {
    /**
     * Each call discards the Mutant's earlier level, count, slot and timestamps by attaching a
     * fresh record.
     */
    public static void attachBehavior(Mutant entity) {
        entity.setData(new PlayerRecord());
    }

    /**
     * Mutants run a small state machine on data.level: 0 goes to -1, then 1 (chase), then 2
     * (wander), then back to 0.
     */
    public final void onCollision(Entity entity, Entity collider) {
        // Mutants are handled entirely inside this branch and return before the Unit logic, even
        // when their state matches no case.
        if (entity instanceof Mutant) {
            final Mutant trigger = (Mutant) entity;
            final PlayerRecord data = (PlayerRecord) trigger.getData();
            // States 0 to 4 share one chase-then-wander cycle and differ only in how many touches
            // end the chase (more than one for 0, 3 and 4, more than three for 1 and 2), plus
            // state 0's visibility handling. State 5 places itself around the collider instead.
            // Any other state changes nothing.
            switch (trigger.state) {
                case 4:
                    // Level 0 only steps to -1, so the chase is set up on the next collision
                    // rather than on this one.
                    if (data.level == 0) {
                        data.level = -1;
                    } else if (data.level + 1 == 0) {
                        // Chase start: the target is the collider's position moved 7 down, so a
                        // collider at (100, 50) gives (100, 57), and the timestamp marks when the
                        // chase began.
                        data.level = 1;
                        trigger.wandering = true;
                        trigger.targetX = (short) collider.posX;
                        trigger.targetY = (short) (collider.posY + 7.0f);
                        data.timestampMs = System.currentTimeMillis();
                    } else if (data.level - 1 == 0) {
                        // While chasing, the target follows the collider on every call; the chase
                        // ends once data.count, raised in onTriggerWith, passes this state's
                        // threshold.
                        trigger.targetX = (short) collider.posX;
                        trigger.targetY = (short) (collider.posY + 7.0f);
                        if (data.count > 1) {
                            data.level = 2;
                            data.timestampMs = System.currentTimeMillis();
                            trigger.wandering = true;
                            // The unsigned shift clears the sign bit, so the remainder is never
                            // negative and falls in 0 to mapWidth - 1. For example, nextInt 1000
                            // with mapWidth 320 gives 500 % 320 = 180. mapWidth and mapHeight must
                            // be positive, because a zero divisor throws ArithmeticException.
                            trigger.targetX = (short) ((LevelView.random.nextInt() >>> 1) % LevelView.mapWidth);
                            trigger.targetY = (short) ((LevelView.random.nextInt() >>> 1) % LevelView.mapHeight);
                            // The wander point is kept in data so the wander level can write it
                            // back on each call, even if the target was moved in between.
                            data.posX = trigger.targetX;
                            data.posY = trigger.targetY;
                            // Count restarts here, so the next chase needs a full new set of
                            // touches.
                            data.count = 0;
                        }
                    } else if (data.level - 2 == 0) {
                        trigger.targetX = data.posX;
                        trigger.targetY = data.posY;
                        // More than 2000 ms after wandering began, the level drops to 0, which
                        // restarts the cycle through -1.
                        if ((System.currentTimeMillis() - data.timestampMs) - 2000 > 0) data.level = 0;
                    }
                    break;
                case 2:
                    // Same cycle as state 4; only the touch threshold differs.
                    if (data.level == 0) {
                        data.level = -1;
                    } else if (data.level + 1 == 0) {
                        data.level = 1;
                        trigger.wandering = true;
                        trigger.targetX = (short) collider.posX;
                        trigger.targetY = (short) (collider.posY + 7.0f);
                        data.timestampMs = System.currentTimeMillis();
                    } else if (data.level - 1 == 0) {
                        trigger.targetX = (short) collider.posX;
                        trigger.targetY = (short) (collider.posY + 7.0f);
                        if (data.count > 3) {
                            data.level = 2;
                            data.timestampMs = System.currentTimeMillis();
                            trigger.wandering = true;
                            trigger.targetX = (short) ((LevelView.random.nextInt() >>> 1) % LevelView.mapWidth);
                            trigger.targetY = (short) ((LevelView.random.nextInt() >>> 1) % LevelView.mapHeight);
                            data.posX = trigger.targetX;
                            data.posY = trigger.targetY;
                            data.count = 0;
                        }
                    } else if (data.level - 2 == 0) {
                        trigger.targetX = data.posX;
                        trigger.targetY = data.posY;
                        if ((System.currentTimeMillis() - data.timestampMs) - 2000 > 0) data.level = 0;
                    }
                    break;
                case 3:
                    // Same cycle as state 4, threshold included.
                    if (data.level == 0) {
                        data.level = -1;
                    } else if (data.level + 1 == 0) {
                        data.level = 1;
                        trigger.wandering = true;
                        trigger.targetX = (short) collider.posX;
                        trigger.targetY = (short) (collider.posY + 7.0f);
                        data.timestampMs = System.currentTimeMillis();
                    } else if (data.level - 1 == 0) {
                        trigger.targetX = (short) collider.posX;
                        trigger.targetY = (short) (collider.posY + 7.0f);
                        if (data.count > 1) {
                            data.level = 2;
                            data.timestampMs = System.currentTimeMillis();
                            trigger.wandering = true;
                            trigger.targetX = (short) ((LevelView.random.nextInt() >>> 1) % LevelView.mapWidth);
                            trigger.targetY = (short) ((LevelView.random.nextInt() >>> 1) % LevelView.mapHeight);
                            data.posX = trigger.targetX;
                            data.posY = trigger.targetY;
                            data.count = 0;
                        }
                    } else if (data.level - 2 == 0) {
                        trigger.targetX = data.posX;
                        trigger.targetY = data.posY;
                        if ((System.currentTimeMillis() - data.timestampMs) - 2000 > 0) data.level = 0;
                    }
                    break;
                case 5:
                    // State 5 also passes through -1, but unlike the other states it sets no
                    // target there; it only picks a side.
                    if (data.level == 0) {
                        data.level = -1;
                    } else if (data.level + 1 == 0) {
                        data.level = 1;
                        // The random pick is 0, 1 or 2. A pick of 2 stays 2, while 0 and 1 both
                        // become 1, so about two picks in three give slot 1.
                        data.slot = (byte) ((LevelView.random.nextInt() >>> 1) % 3);
                        if ((data.slot) - 1 > 0) {
                            data.slot = (byte) 2;
                        } else {
                            data.slot = (byte) 1;
                        }
                    } else if (data.level - 1 == 0) {
                        // Once trigger.hitCooldown has passed since trigger.lastHitTime, the target
                        // snaps to the collider corner nearest this entity.
                        if ((System.currentTimeMillis() - trigger.lastHitTime) - trigger.hitCooldown > 0) {
                            // Cooldown over: aim at a corner of the collider
                            if (entity.posX - collider.posX > 0) {
                                // Corner choice by relative position: an entity right of and below
                                // the collider aims at (posX, posY); right and not below aims at
                                // (posX, posY + height); not right and below aims at (posX +
                                // width, posY); otherwise it aims at (posX + width, posY +
                                // height). Equal coordinates count as not right or not below.
                                if (entity.posY - collider.posY > 0) {
                                    trigger.targetX = (short) collider.posX;
                                    trigger.targetY = (short) collider.posY;
                                } else {
                                    trigger.targetX = (short) collider.posX;
                                    trigger.targetY = (short) (collider.posY + collider.getSprite().getHeight());
                                }
                            } else if (entity.posY - collider.posY > 0) {
                                trigger.targetX = (short) (collider.posX + collider.getSprite().getWidth());
                                trigger.targetY = (short) collider.posY;
                            } else {
                                trigger.targetX = (short) (collider.posX + collider.getSprite().getWidth());
                                trigger.targetY = (short) (collider.posY + collider.getSprite().getHeight());
                            }
                            // This break leaves the switch, so slot keeps its value and the slot
                            // update after the offset branches is skipped.
                            break;
                        } else if (entity.posX - collider.posX > 0) {
                            // Otherwise keep an offset of 70 beside the collider
                            if (!(entity.posY - collider.posY > 0)) {
                                // Offsets sit 70 beyond the collider's far edge, or 70 plus this
                                // entity's own size before its near edge. For example, a collider
                                // at (100, 100) sized 20 by 20, with slot 1 and the entity right
                                // and not below, gives (190, 190).
                                if ((data.slot) - 1 == 0) {
                                    trigger.targetX = (short) (collider.posX + collider.getSprite().getWidth() + 70.0f);
                                    trigger.targetY = (short) (collider.posY + collider.getSprite().getHeight() + 70.0f);
                                } else {
                                    trigger.targetX = (short) (collider.posX - 70.0f - entity.getSprite().getWidth());
                                    trigger.targetY = (short) (collider.posY - entity.getSprite().getHeight() - 70.0f);
                                }
                            } else if ((data.slot) - 1 != 0) {
                                trigger.targetX = (short) (collider.posX + collider.getSprite().getWidth() + 70.0f);
                                trigger.targetY = (short) (collider.posY - 70.0f - entity.getSprite().getHeight());
                            } else {
                                trigger.targetX = (short) (collider.posX - 70.0f - entity.getSprite().getWidth());
                                trigger.targetY = (short) (collider.posY + collider.getSprite().getHeight() + 70.0f);
                            }
                        } else if (entity.posY - collider.posY > 0) {
                            if ((data.slot) - 1 == 0) {
                                trigger.targetX = (short) (collider.posX - 70.0f - entity.getSprite().getWidth());
                                trigger.targetY = (short) (collider.posY - entity.getSprite().getHeight() - 70.0f);
                            } else {
                                trigger.targetX = (short) (collider.posX + collider.getSprite().getWidth() + 70.0f);
                                trigger.targetY = (short) (collider.posY + 70.0f + collider.getSprite().getHeight());
                            }
                        } else if ((data.slot) - 1 == 0) {
                            trigger.targetX = (short) (collider.posX + collider.getSprite().getWidth() + 70.0f);
                            trigger.targetY = (short) (collider.posY - entity.getSprite().getHeight() - 70.0f);
                        } else {
                            trigger.targetX = (short) (collider.posX - 70.0f - entity.getSprite().getWidth());
                            trigger.targetY = (short) (collider.posY + collider.getSprite().getHeight() + 70.0f);
                        }
                        // Forcing slot 2 means the random pick shapes only the first offset after
                        // level -1; every later offset uses the slot 2 layout.
                        data.slot = 2;
                    } else if (data.level - 2 == 0) {
                        // Until trigger.hitRadius reaches 3, stay in stage 2; after that, hold for
                        // about 1200 ms and then return to level 1.
                        if (((trigger.hitRadius) - 3 < 0) && !data.active) {
                            trigger.moveSpeed2 = 2;
                        } else {
                            if (!data.active) {
                                // Once active is set, the first test fails whatever hitRadius is,
                                // so zeroing hitRadius below does not restart the speed 2 branch
                                // until the hold ends.
                                data.timestampMs = System.currentTimeMillis();
                                data.active = true;
                            } else {
                                trigger.hitRadius = 0;
                                trigger.moveSpeed2 = 0;
                                if ((System.currentTimeMillis() - data.timestampMs) - 1200 > 0) {
                                    data.active = false;
                                    data.level = 1;
                                }
                            }
                        }
                    }
                    break;
                case 1:
                    if (data.level == 0) {
                        data.level = -1;
                    } else if (data.level + 1 == 0) {
                        data.level = 1;
                        trigger.wandering = true;
                        trigger.targetX = (short) collider.posX;
                        trigger.targetY = (short) (collider.posY + 7.0f);
                        data.timestampMs = System.currentTimeMillis();
                    } else if (data.level - 1 == 0) {
                        trigger.targetX = (short) collider.posX;
                        trigger.targetY = (short) (collider.posY + 7.0f);
                        if (data.count > 3) {
                            data.level = 2;
                            data.timestampMs = System.currentTimeMillis();
                            trigger.wandering = true;
                            trigger.targetX = (short) ((LevelView.random.nextInt() >>> 1) % LevelView.mapWidth);
                            trigger.targetY = (short) ((LevelView.random.nextInt() >>> 1) % LevelView.mapHeight);
                            data.posX = trigger.targetX;
                            data.posY = trigger.targetY;
                            data.count = 0;
                        }
                    } else if (data.level - 2 == 0) {
                        trigger.targetX = data.posX;
                        trigger.targetY = data.posY;
                        if ((System.currentTimeMillis() - data.timestampMs) - 2000 > 0) data.level = 0;
                    }
                    break;
                case 0:
                    // isTargeting hides the sprite only once per activation; onTrigger clears
                    // active again.
                    if (!data.active) {
                        if (trigger.isTargeting()) {
                            trigger.getSprite().setVisible(false);
                            data.active = true;
                        }
                    }
                    // timestampMs is shared with the level timers: onTriggerWith, chase start and
                    // wander start each reset it, so any of them restarts this 2000 ms hide delay.
                    if (trigger.getSprite().isVisible()) {
                        if ((System.currentTimeMillis() - data.timestampMs) - 2000 > 0)
                            trigger.getSprite().setVisible(false);
                    }
                    if (data.level == 0) {
                        data.level = -1;
                    } else if (data.level + 1 == 0) {
                        data.level = 1;
                        trigger.wandering = true;
                        trigger.targetX = (short) collider.posX;
                        trigger.targetY = (short) (collider.posY + 7.0f);
                        data.timestampMs = System.currentTimeMillis();
                    } else if (data.level - 1 == 0) {
                        trigger.targetX = (short) collider.posX;
                        trigger.targetY = (short) (collider.posY + 7.0f);
                        if (data.count > 1) {
                            data.level = 2;
                            data.timestampMs = System.currentTimeMillis();
                            trigger.wandering = true;
                            trigger.targetX = (short) ((LevelView.random.nextInt() >>> 1) % LevelView.mapWidth);
                            trigger.targetY = (short) ((LevelView.random.nextInt() >>> 1) % LevelView.mapHeight);
                            data.posX = trigger.targetX;
                            data.posY = trigger.targetY;
                            data.count = 0;
                        }
                    } else if (data.level - 2 == 0) {
                        trigger.targetX = data.posX;
                        trigger.targetY = data.posY;
                        if ((System.currentTimeMillis() - data.timestampMs) - 2000 > 0) data.level = 0;
                    }
                    break;
            }
            return;
        }
        // Entities that are neither a Mutant nor a Unit are ignored.
        if (!(entity instanceof Unit)) return;
        Unit unit = (Unit) entity;

        // A holding unit that is the current speaker in a modal dialogue ends that dialogue when a
        // collision reaches it.
        if (GameInput.isModalActive() && unit.holdPosition && (GameScene.getSpeaker() == unit)) {
            GameScene.closeDialogue();
        }
        // The state record is created on first use and then kept across calls.
        if (unit.getSquad() == null) unit.setSquad(new PlayerRecord());
        final PlayerRecord data = (PlayerRecord) unit.getSquad();

        // The pathfinder must be an ItemGroup; its children act as the snapshot slot shared with
        // onSpawn.
        ItemGroup waypoint = (ItemGroup) unit.pathfinder;
        // A snapshot is taken only while none is stored. The unit's own TileData objects are
        // marked visible and listed, the queue index is saved and planning restarts at level 0.
        // onSpawn restores and clears the snapshot, which lets the next hold take a new one.
        if (unit.holdPosition && waypoint.children == null) {
            waypoint.children = new Vector();
            for (int i = 0; (i - unit.effects.size()) < 0; i++) {
                TileData tile = (TileData) unit.effects.elementAt(i);
                tile.visible = true;
                waypoint.children.addElement(tile);
            }
            waypoint.index = unit.queueIndex;
            data.level = 0;
        }

        // Everything below applies only to units holding position.
        if (!unit.holdPosition) return;

        // Units and players of another faction are ignored, unless this unit is aggressive towards players
        if (collider instanceof Unit) {
            // Only factions that FactionTable reports as hostile continue. A non-hostile Hero
            // still continues if this unit is aggressive, and colliders of other types skip the
            // faction check entirely.
            if (!FactionTable.isHostile(unit.faction, ((Unit) collider).faction)) return;
        } else {
            if (collider instanceof Hero) {
                if (!FactionTable.isHostile(unit.faction, ((Hero) collider).faction) && !unit.aggressive) return;
            }
        }

        // At queue index 1 with the unit stopped, any positive level, including the reload levels,
        // falls back to planning.
        if ((unit.queueIndex - 1 == 0) && !unit.moving) {
            if (data.level > 0) data.level = 0;
        }

        if (data.level == 0) {
            unit.reset();
            // Planning moves along the axis with the smaller gap, to the point mirrored across the
            // collider; ties take the X branch. For example, with the unit at (10, 10) and the
            // collider at (60, 20), |dx| 50 beats |dy| 10 and the collider is below, so the target
            // is (10, 20 + 10) = (10, 30) with slot 3.
            if ((Math.abs(collider.posX - unit.posX) - Math.abs(collider.posY - unit.posY)) > 0) {
                if (collider.posY - unit.posY > 0) {
                    unit.addAction((short) unit.posX, (short) collider.posY + (short) Math.abs(collider.posY - unit.posY), (byte) 0, 1);
                    unit.addAction((short) unit.posX, (short) collider.posY + (short) Math.abs(collider.posY - unit.posY), (byte) 0, 1);
                    data.slot = 3;
                } else {
                    unit.addAction((short) unit.posX, (short) collider.posY - (short) Math.abs(collider.posY - unit.posY), (byte) 0, 1);
                    unit.addAction((short) unit.posX, (short) collider.posY - (short) Math.abs(collider.posY - unit.posY), (byte) 0, 1);
                    data.slot = 1;
                }
            } else {
                if (collider.posX - unit.posX > 0) {
                    unit.addAction((short) collider.posX + (short) Math.abs(collider.posX - unit.posX), (short) unit.posY, (byte) 0, 1);
                    unit.addAction((short) collider.posX + (short) Math.abs(collider.posX - unit.posX), (short) unit.posY, (byte) 0, 1);
                    data.slot = 2;
                } else {
                    unit.addAction((short) collider.posX - (short) Math.abs(collider.posX - unit.posX), (short) unit.posY, (byte) 0, 1);
                    unit.addAction((short) collider.posX - (short) Math.abs(collider.posX - unit.posX), (short) unit.posY, (byte) 0, 1);
                    // slot records the chosen side: 0 when the collider is not to the right, 1
                    // when it is not below, 2 when it is right and 3 when it is below.
                    data.slot = 0;
                }
            }
            // The next call checks alignment instead of planning again.
            data.level = 1;
        } else if (data.level - 1 == 0) {
            // When not attacking, the unit locks on once either centre gap is under 10, checking
            // horizontal centres first. Centres add half the sprite size: a collider at x 100 with
            // width 20 centres at 110, and a unit at x 95 with width 10 at 100, giving a gap of
            // 10, which is not under 10, so no lock.
            if (!unit.autoAttack) {
                if ((Math.abs((collider.posX + (collider.getSprite().getWidth() >> 1)) - unit.posX - (unit.getSprite().getWidth() >> 1))) - 10.0f < 0) {
                    if (collider.posY - unit.posY > 0) {
                        // Facing values come from the unit's own fields: lifeFrames when the
                        // collider is below, attackPower otherwise.
                        unit.setDirection(unit.lifeFrames);
                    } else {
                        unit.setDirection(unit.attackPower);
                    }
                    unit.autoAttack = true;
                    unit.moving = false;
                    unit.reset();
                    // After reset, a single action at the unit's current position with rangeMin
                    // and a last argument of 0 is queued in place of the planned movement.
                    unit.addAction((short) unit.posX, (short) unit.posY, unit.rangeMin, 0);
                } else {
                    if ((Math.abs((collider.posY + (collider.getSprite().getHeight() >> 1)) - unit.posY - (unit.getSprite().getHeight() >> 1))) - 10.0f < 0) {
                        if (collider.posX - unit.posX > 0) {
                            unit.setDirection(unit.range);
                        } else {
                            unit.setDirection(unit.defense);
                        }
                        unit.autoAttack = true;
                        unit.moving = false;
                        unit.reset();
                        unit.addAction((short) unit.posX, (short) unit.posY, unit.rangeMin, 0);
                    }
                }
            } else {
                // An attacking unit lets go only when both centre gaps exceed 10, and then replans
                // from level 0.
                if ((Math.abs((collider.posY + (collider.getSprite().getHeight() >> 1)) - unit.posY - (unit.getSprite().getHeight() >> 1))) - 10.0f > 0) {
                    if ((Math.abs((collider.posX + (collider.getSprite().getWidth() >> 1)) - unit.posX - (unit.getSprite().getWidth() >> 1))) - 10.0f > 0) {
                        unit.autoAttack = false;
                        unit.moving = true;
                        data.level = 0;
                    }
                }
            }
            // Ammo is checked after alignment on every level 1 call; at zero or below, the reload
            // begins on the next call.
            if (unit.rangedAttacker != null) {
                if (unit.rangedAttacker.ammo <= 0) {
                    data.level = 2;
                }
            }
        } else if (data.level - 2 == 0) {
            // Reload start: marks the attacker as charging, sets the unit's dead flag with frame 0
            // and stamps chargeStart, then waits at level 3. rangedAttacker is dereferenced here,
            // and the ammo check above found it non-null.
            data.level = 3;
            unit.rangedAttacker.chargeStart = System.currentTimeMillis();
            unit.rangedAttacker.charging = true;
            unit.dead = true;
            unit.animFrame = 0;
        } else if (data.level - 3 == 0) {
            if (!(unit.rangedAttacker.ammo > 0)) {
                // While empty, damage is taken from a field chosen by the weapon spec: dirY for
                // shotguns, mass for pistols and animSpeed otherwise.
                if (!unit.rangedAttacker.getSpec().isShotgun()) {
                    if (!unit.rangedAttacker.getSpec().isPistol()) {
                        unit.damage = (short) unit.animSpeed;
                    } else {
                        unit.damage = (short) unit.mass;
                    }
                } else {
                    unit.damage = (short) unit.dirY;
                }
                // The wait is getReloadTime, multiplied by getMaxHealth when the spec has an
                // inventory. For example, 500 and 6 need more than 3000 ms since chargeStart. Ammo
                // is then refilled to getMaxHealth.
                if ((System.currentTimeMillis() - unit.rangedAttacker.chargeStart) -
                        (unit.rangedAttacker.getSpec().getInventory() != null ? unit.rangedAttacker.getSpec().getReloadTime() * unit.rangedAttacker.getSpec().getMaxHealth() :
                                unit.rangedAttacker.getSpec().getReloadTime()) > 0) {
                    unit.rangedAttacker.ammo = (short) unit.rangedAttacker.getSpec().getMaxHealth();
                    unit.rangedAttacker.charging = false;
                    unit.dead = false;
                    unit.animFrame = 1;
                }
            } else {
                // Once ammo is positive, planning restarts and damage returns to rangeMin.
                data.level = 0;
                unit.damage = (short) unit.rangeMin;
            }
        }
    }

    /**
     * Restores the tiles and queue index saved in onCollision, then drops that snapshot so that
     * it is taken again later; the unit stays linked.
     */
    public final void onSpawn(Unit unit) {
        ItemGroup waypoint = (ItemGroup) unit.pathfinder;
        // Without a stored snapshot, nothing changes.
        if (waypoint.children != null) {
            unit.reset();
            // A new list receives the snapshot's TileData objects and replaces the unit's current
            // effects.
            unit.effects = new Vector();
            for (int i = 0; (i - waypoint.children.size()) < 0; i++) {
                unit.effects.addElement((TileData) waypoint.children.elementAt(i));
            }
            unit.queueIndex = waypoint.index;
            // Clearing moving and autoAttack keeps any lock or movement state from carrying over.
            unit.moving = false;
            unit.autoAttack = false;
            // Dropping the snapshot lets onCollision take a fresh one on the next hold.
            waypoint.children = null;
        }
    }

    public final void onTriggerWith(Mutant trigger, Entity other) {
        // For state 0, each touch shows the sprite and restarts the hide timer that onCollision
        // reads.
        if ((trigger.state == 0)) {
            // Only the first touch by a Hero on a hidden state-0 trigger adds 5 to the armory
            // counter.
            if (!trigger.getSprite().isVisible() && (other instanceof Hero)) Main.instance.canvas.counter.setCount(Main.instance.canvas.counter.getCount() + 5);
            trigger.getSprite().setVisible(true);
            ((PlayerRecord) trigger.getData()).timestampMs = System.currentTimeMillis();
        }
        PlayerRecord data = (PlayerRecord) trigger.getData();
        // Every touch, in any state, raises count, which the chase levels compare against their
        // thresholds.
        data.count++;
    }

    public final void onTrigger(Mutant trigger) {
        PlayerRecord data = (PlayerRecord) trigger.getData();
        // Clearing active lets state 0 hide again on the next isTargeting, and it drops state 5
        // out of any running hold, back to its hitRadius check.
        data.active = false;
        if (!trigger.getSprite().isVisible()) {
            trigger.getSprite().setVisible(true);
        }
    }
}
