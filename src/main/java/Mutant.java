/*
 * Drives a sprite-based NPC one tick per update call. Each tick it picks a target (the host within
 * sightRange, otherwise a monster in range), steps toward that target or a random point, resolves
 * contact hits under a cooldown, takes damage from overlay events in GameInput.overlayList, and
 * picks the sprite frame. The new position is built in locals oldX and oldY while posX and posY
 * still hold the previous one, so every comparison against posX means the spot before this tick;
 * both are written back only at the end. Frame numbers in score are frameCount times a row value,
 * with rows drawn from fields that configure fills.
 */
import javax.microedition.lcdui.game.Sprite;

public final class Mutant
        extends Entity {

    /**
     * True while the host or some monster was within sightRange at the last update; read through
     * isTargeting.
     */
    private boolean targeting;
    /**
     * Time of the last contact hit; a new hit needs more than hitCooldown ms since it, so host and
     * monster contact share one cooldown.
     */
    public long lastHitTime;
    /**
     * Time of the last frame change; the frame changes once attackCooldown ms have passed since
     * it, or at once on a contact hit.
     */
    private long lastFrameTime;
    public long attackCooldown, hitCooldown;

    public String spriteName;

    /**
     * Frames per animation row; frame numbers are multiples of it plus an offset, and it is a
     * modulo divisor in the dead-frame checks, where zero throws ArithmeticException.
     */
    public byte frameCount;
    /**
     * Passed to GameInput.dispatchKeyToListeners each time this NPC lands a contact hit on the
     * host.
     */
    public byte effectType;
    /**
     * maxWidth and maxHeight are subtracted from the map size when a random walk target is rolled,
     * so they must stay below it; equal values make that modulo divide by zero.
     */
    public byte maxWidth;
    public byte maxHeight;
    /**
     * Minimum ms between movement steps, measured from lastMoveTime; arrival is checked only on a
     * tick where this delay has passed.
     */
    public long wanderDelay;
    private long lastMoveTime;
    /**
     * Half the side of the square sight area tested by isInRange.
     */
    public short sightRange;
    /**
     * Pixels moved per step on each axis.
     */
    public byte moveSpeed2;
    /**
     * Destination of the current walk: the bound corner of the chosen target, or a random map
     * point when the NPC wanders on its own.
     */
    public short targetX;
    public short targetY;
    /**
     * Lowered by overlay event damage, even after death; configure sets it to maxHealth.
     */
    public short health;
    public short maxHealth;
    public float scale = 1; //Display scale for hit indicators.

    /**
     * Set only by kill and never cleared here; a dead NPC neither moves nor targets, but it still
     * takes overlay events and animates.
     */
    private boolean dead3;
    private boolean isPlayer; //Whether the current target is the player rather than a monster.

    /**
     * The direction value of the last step taken (defense, range, attackPower or lifeFrames),
     * added into the idle, attack and death frame formulas.
     */
    public byte frameStep;
    public short spawnY;
    public boolean sleeping; //Keeps the NPC from starting to wander on its own.
    private boolean collisionOccurred;

    private BaseObject controller;
    /**
     * While -1, a contact hit on the host deals a rolled amount from minDamage and damageRange;
     * any other value is dealt as the damage itself.
     */
    private int listIndex = -1;

    /**
     * Holds the previous update's targeting value for the edge check that fires onTrigger.
     */
    private boolean wasTargeting;
    /**
     * True while walking toward targetX and targetY; cleared once both axes are within one step of
     * it.
     */
    public boolean wandering;
    /**
     * The contact roll covers minDamage up to maxDamage - 1; minDamage 3 and maxDamage 7 give 3 to
     * 6. damageRange must be positive for that modulo.
     */
    public short minDamage;
    public short damageRange;
    /**
     * Set to true on every update once the NPC is dead.
     */
    public boolean hurt;
    public boolean ranged;

    /**
     * A rangeMax of -1 keeps the attack animation off until configure supplies a row.
     */
    public Mutant(Sprite mc) {
        super(mc);
        this.rangeMax = -1;
    }

    public final void setData(BaseObject object) {
        this.controller = object;
    }

    public final BaseObject getData() {
        return this.controller;
    }

    public final boolean isTargeting() {
        return this.targeting;
    }

    /**
     * Marks the NPC dead and points damage at the death row, groupId plus frameStep, with score on
     * that row's first frame. For groupId 5, frameStep 1 and frameCount 4 that is row 6 and frame
     * 24. The byte casts wrap values above 127. Statistics.recordCondition receives the NPC after
     * these fields are set.
     */
    public final void kill(boolean immediately) {
        this.dead3 = true;
        this.damage = (byte)(this.groupId + this.frameStep);
        this.score = (byte)(this.damage * this.frameCount);
        this.targeting = false;
        Statistics.recordCondition(this);
    }

    public final boolean isDead() {
        return this.dead3;
    }

    /**
     * Runs one tick in this order: choose a target, step, make contact hits, place the sprite at
     * the trial spot for collision, apply overlay damage, choose the frame, and write back the
     * position.
     */
    public final void update() {
        if (this.dead3) {
            this.hurt = true;
        }
        int worldX,worldY;
        short oldX = (short)(int)this.posX;
        short oldY = (short)(int)this.posY;
        long time = System.currentTimeMillis();
        boolean hitDetected = false;
        if (!this.dead3) {
            // The host comes first: monsters are scanned only when the host is dead or out of
            // range.
            if (!GameInput.host.isDead() && this.isInRange(GameInput.host)) {
                this.targeting = true;
                // Aims at the host's bound corner, which is its position plus boundLeft and
                // boundTop, not at its sprite origin.
                this.targetX = (short) (GameInput.host.posX + GameInput.host.boundLeft);
                this.targetY = (short) (GameInput.host.posY + GameInput.host.boundTop);

                if (GameInput.getCurrentScreen() != null) {
                    GameInput.getCurrentScreen().onCollision(this, GameInput.host);
                }
                if (!this.wandering) {
                    this.wandering = true;
                }
                this.isPlayer = true;
            } else {
                this.targeting = false;
            }
            if (!this.targeting) {
                // Any monster in range sets targeting. Target coordinates and onCollision come
                // from every monster that matched.
                for (short i = 0; i - LevelView.monsters.size() < 0; i++) {
                    Unit unit = (Unit) LevelView.monsters.elementAt(i);
                    // Only units whose isReady is false count, and a later match in list order
                    // overwrites the target and isPlayer set by an earlier one.
                    if (!unit.isReady() && this.isInRange(unit)) {
                        this.targeting = true;
                        this.targetX = (short) (unit.posX + unit.boundLeft);
                        this.targetY = (short) (unit.posY + unit.boundTop);

                        if (GameInput.getCurrentScreen() != null) {
                            GameInput.getCurrentScreen().onCollision(this, unit);
                        }
                        if (!this.wandering) {
                            this.wandering = true;
                        }
                        this.isPlayer = false;
                    }
                }
            }
            // onTrigger fires only on the change from targeting to not targeting.
            if (!this.targeting && wasTargeting) {
                if (GameInput.getCurrentScreen() != null) {
                    GameInput.getCurrentScreen().onTrigger(this);
                }
            }
            this.wasTargeting = this.targeting;
            short wanderTargetX = this.targetX;
            short wanderTargetY = this.targetY;
            if (this.wandering) {
                boolean atDestX = false;
                boolean atDestY = false;

                // Steps at most once per wanderDelay; lastMoveTime advances only when a step is
                // due.
                if (time - this.lastMoveTime - this.wanderDelay > 0) {
                    // Each axis stops without snapping when one more step would reach or pass the
                    // target. From 50 toward 45 at speed 4 it moves to 46; then 46 - 4 - 45 is -3,
                    // so it stays at 46 and counts as arrived.
                    if (oldX - wanderTargetX > 0) {
                        if (oldX - this.moveSpeed2 - wanderTargetX <= 0) {
                            atDestX = true;
                        } else {
                            oldX -= this.moveSpeed2;
                            // A step left sets frameStep and damage to defense, so the walk cycle
                            // uses that row. A step right uses range, up uses attackPower and down
                            // uses lifeFrames, and a Y step overrides the X choice.
                            this.frameStep = defense;
                            this.damage = this.defense;
                        }
                    } else if (oldX + this.moveSpeed2 - wanderTargetX >= 0) {
                        atDestX = true;
                    } else {
                        oldX += this.moveSpeed2;
                        this.frameStep = range;
                        this.damage = this.range;
                    }

                    if (oldY - wanderTargetY > 0) {
                        if (oldY - this.moveSpeed2 - wanderTargetY <= 0) {
                            atDestY = true;
                        } else {
                            oldY -= this.moveSpeed2;
                            this.frameStep = attackPower;
                            this.damage = this.attackPower;
                        }
                    } else if (oldY + this.moveSpeed2 - wanderTargetY >= 0) {
                        atDestY = true;
                    } else {
                        oldY += this.moveSpeed2;
                        this.frameStep = lifeFrames;
                        this.damage = this.lifeFrames;
                    }
                    this.lastMoveTime = time;
                }

                // Arrival needs both axes on the same due tick; the frame then goes to frameCount
                // times the last direction value.
                if (atDestX && atDestY) {
                    this.wandering = false;
                    this.score = (byte)(frameCount * this.frameStep);
                }

            } else {
                // When idle and not sleeping, each update has a 90 in 100 chance to start a walk:
                // (nextInt >>> 1) % 100 gives 0 to 99, and only 0 to 9 fail.
                if ((LevelView.random.nextInt() >>> 1) % 100 - 10 >= 0 && !this.sleeping) {
                    this.wandering = true;
                    // The unsigned shift keeps the roll non-negative, so the target lies in 0 to
                    // mapWidth - maxWidth - 1.
                    this.targetX = (short) ((LevelView.random.nextInt() >>> 1) % (LevelView.mapWidth - this.maxWidth));
                    this.targetY = (short) ((LevelView.random.nextInt() >>> 1) % (LevelView.mapHeight - this.maxHeight));
                }
            }
            // Contact with the host compares sprite rectangles and is tested whenever targeting is
            // set, even when the target is a monster.
            if (this.targeting) {
                if (this.posX + this.getSprite().getWidth() - GameInput.host.posX >= 0
                        && this.posY + this.getSprite().getHeight() - GameInput.host.posY >= 0
                        && this.posX - GameInput.host.posX - GameInput.host.width <= 0
                        && this.posY - GameInput.host.posY - GameInput.host.height <= 0) {
                    // With hitCooldown 500, a hit at time 1000 blocks further hits until after
                    // 1500.
                    if (time - this.lastHitTime - this.hitCooldown > 0) {
                        hitDetected = true;

                        GameInput.host.takeDamage(this.listIndex + 1 == 0 ? (LevelView.random.nextInt() >>> 1) % this.damageRange + this.minDamage : this.listIndex, 0);
                        if (GameInput.getCurrentScreen() != null) {
                            GameInput.getCurrentScreen().onTriggerWith(this, GameInput.host);
                        }
                        // The indicator uses a 100 ms frame delay when the host is dead after the
                        // hit, and 300 otherwise.
                        if (GameInput.host.isDead() == true) {
                            Backdrop.frameDelay = 100;
                        } else {
                            Backdrop.frameDelay = 300;
                        }
                        // Centres the cursor on the host: the sprite centre minus half the scaled
                        // cursor size. Width 32, cursorWidth 16 and scale 1 give posX + 16 - 8.
                        Backdrop.show(((int)GameInput.host.posX) + (((GameInput.host.getSprite().getWidth() >> 1) - (int) ((Backdrop.cursorWidth >> (1)) * GameInput.host.displayScale ))), ((int)GameInput.host.posY) + (((GameInput.host.getSprite().getHeight() >> 1) - (int) ((Backdrop.cursorHeight >> (1)) * GameInput.host.displayScale ))), GameInput.host.displayScale );
                        GameInput.dispatchKeyToListeners(this.effectType,this);
                        this.lastHitTime = time;
                    }

                }
                // Against a monster target, only this NPC's top-left point is tested against each
                // unit's sprite rectangle, edges included.
                if (!this.isPlayer) {
                    for (short i = 0; i - LevelView.monsters.size() < 0; i++) {
                        Unit unit = (Unit) LevelView.monsters.elementAt(i);
                        if (!unit.isReady() && this.posX - unit.posX >= 0
                                && this.posY - unit.posY >= 0
                                && this.posX - unit.posX - unit.getSprite().getWidth() <= 0
                                && this.posY - unit.posY - unit.getSprite().getHeight() <= 0) {
                            if (time - this.lastHitTime - this.hitCooldown > 0) {
                                hitDetected = true;
                                if (unit.dead2) {
                                    Backdrop.frameDelay = 100;
                                } else {
                                    Backdrop.frameDelay = 300;
                                }
                                Backdrop.show(((int)unit.posX) + (((unit.getSprite().getWidth() >> 1) - (int) ((Backdrop.cursorWidth >> (1)) * unit.displayScale ))), ((int)unit.posY) + (((unit.getSprite().getHeight() >> 1) - (int) ((Backdrop.cursorHeight >> (1)) * unit.displayScale ))), unit.displayScale );
                                // Stamping lastHitTime inside the loop means that, with a
                                // non-negative hitCooldown, at most one unit triggers per update,
                                // and none after a host hit.
                                this.lastHitTime = time;
                            }
                        }
                    }
                }
            }

            // Moves the sprite to the trial spot before findHitActor(this) and findSolidAt run;
            // posX and posY still hold the old spot for the comparisons below.
            this.setSpritePosition((short) oldX, (short) oldY);
            AnimatedSprite overlappingActor = null;
            Box overlappingArea = null;
            // The || short-circuits, so findSolidAt is queried only when no actor overlaps.
            if ((overlappingActor = LevelView.findHitActor(this)) != null || (overlappingArea = LevelView.findSolidAt(this.boundLeft + oldX, this.boundTop + oldY, this.boundRight, this.boundBottom)) != null) {
                worldX = overlappingActor != null ? (short) (int) overlappingActor.posX : ((Box)overlappingArea).x;
                worldY = overlappingActor != null ? (short) (int) overlappingActor.posY : ((Box)overlappingArea).y;
                // Only one axis is undone. X is undone when the obstacle and the target lie on the
                // same side horizontally. Otherwise Y is undone when the obstacle and the target
                // are both below, or when the obstacle is not below and the target is above. An
                // obstacle at 120 with posX 100 and targetX 130 reverts oldX to 100.
                if (worldX - this.posX > 0 && this.targetX - this.posX > 0) {
                    oldX = (short)(int)this.posX;
                } else if (worldX - this.posX < 0 && this.targetX - this.posX < 0) {
                    oldX = (short)(int)this.posX;
                } else if (worldY - this.posY > 0) {
                    if (this.targetY - this.posY > 0) {
                        oldY = (short)(int)this.posY;
                    }
                } else if (this.targetY - this.posY < 0) {
                    oldY = (short)(int)this.posY;
                }
            } else {
                this.collisionOccurred = false;
            }
        }
        short k;
        // Overlay events are checked even when dead. Direction 0 and 1 take events on greater and
        // smaller x, and 2 and 3 on greater and smaller y. The event must be within getOriginY,
        // and its line must cross the sprite.
        for (short i = 0; i - GameInput.overlayList.size() < 0; i++) {
            EntityState state = (EntityState) GameInput.overlayList.elementAt(i);
            // Events without an owner or behaviour are skipped; the owner's spec supplies the
            // damage roll and the reach, getOriginY.
            if (state.owner != null && state.owner.getBehaviour() != null) {
                state.owner.getBehaviour();
                WeaponSpec specs = state.owner.getSpec();
                if (state.direction == 0) {
                    // k is the event's row. For oldX 100 and getOriginY 20, a frame of 101 to 120
                    // hits, and a frame of 100 does not.
                    k = (short) (state.height + state.animation);
                    if (oldX - state.frame < 0
                            && state.frame - oldX - state.owner.getSpec().getOriginY() <= 0
                            && k - oldY >= 0
                            && k - oldY - this.getSprite().getHeight() < 0) {

                        if (this.dead3) {
                            Backdrop.frameDelay = 100;
                        } else {
                            Backdrop.frameDelay = 300;
                        }
                        // Same centring as for the host, but scaled by this NPC's scale.
                        Backdrop.show(((short)(int)this.posX) + (((this.getSprite().getWidth() >> 1) - (int) ((Backdrop.cursorWidth >> (1)) * this.scale ))), ((short)(int)this.posY) + (((this.getSprite().getHeight() >> 1) - (int) ((Backdrop.cursorHeight >> (1)) * this.scale ))), this.scale );

                        int temp = 0;
                        // Damage is a roll below getMapY plus getMapX plus bonus, reduced by
                        // hitPoints when it exceeds them. For example, 7+3+2 = 12 against 5
                        // hitPoints gives 7.
                        if ((temp = (LevelView.random.nextInt() >>> 1)
                                % specs.getMapY() + specs.getMapX()
                                + state.owner.getBehaviour().getBonus()) - state.hitPoints > 0) {
                            temp -= state.hitPoints;
                        }
                        // A total at or below hitPoints is not reduced: 4 against 5 still takes 4
                        // health.
                        this.health -= temp;
                        if (!this.dead3) {
                            // An event that kills stays in the list, and its hitPoints rise by the
                            // damage dealt, so later targets get more reduction; an event that
                            // does not kill is removed.
                            if (this.health <= 0) {
                                this.kill(true);
                                state.hitPoints += temp;
                                this.score = (byte)((this.groupId + this.frameStep) * this.frameCount);
                            } else {
                                // Stepping i back makes the loop look at index i again after
                                // removeEvent(i).
                                GameInput.removeEvent(i);
                                i--;
                            }
                        } else {
                            // On a dead NPC the hit plays only while EnemyManager.isDirty: score
                            // moves one frame unless that would reach the next multiple of
                            // frameCount, and the event is removed. Health drops either way.
                            if (EnemyManager.isDirty()) {
                                // With frameCount 4, score 25 becomes 26 because 26 is not a
                                // multiple; at 27 the next value, 28, is a multiple, so score
                                // stays at 27.
                                if ((this.score + 1) % frameCount != 0) {
                                    this.score++;
                                }
                                if (this.dead3) {
                                    Backdrop.frameDelay = 100;
                                } else {
                                    Backdrop.frameDelay = 300;
                                }
                                Backdrop.show(((short)(int)this.posX) + (((this.getSprite().getWidth() >> 1) - (int) ((Backdrop.cursorWidth >> (1)) * this.scale ))), ((short)(int)this.posY) + (((this.getSprite().getHeight() >> 1) - (int) ((Backdrop.cursorHeight >> (1)) * this.scale ))), this.scale );
                                GameInput.removeEvent(i);
                                i--;
                            }
                        }
                    }
                } else if (state.direction - 1 == 0) {
                    // Mirror of direction 0: frame must lie in oldX - getOriginY to oldX - 1, for
                    // example 80 to 99 when oldX is 100 and the reach is 20.
                    k = (short) (state.height + state.animation);
                    if (oldX - state.frame > 0
                            && oldX - state.frame - state.owner.getSpec().getOriginY() <= 0
                            && k - oldY >= 0
                            && k - oldY - this.getSprite().getHeight() < 0) {

                        if (this.dead3) {
                            Backdrop.frameDelay = 100;
                        } else {
                            Backdrop.frameDelay = 300;
                        }
                        Backdrop.show(((short)(int)this.posX) + (((this.getSprite().getWidth() >> 1) - (int) ((Backdrop.cursorWidth >> (1)) * this.scale ))), ((short)(int)this.posY) + (((this.getSprite().getHeight() >> 1) - (int) ((Backdrop.cursorHeight >> (1)) * this.scale ))), this.scale );

                        int temp = 0;
                        if ((temp = (LevelView.random.nextInt() >>> 1)
                                % specs.getMapY() + specs.getMapX()
                                + state.owner.getBehaviour().getBonus())
                                - state.hitPoints > 0) {
                            temp -= state.hitPoints;
                        }
                        this.health -= temp;

                        if (!this.dead3) {
                            if (this.health <= 0) {
                                this.kill(true);
                                state.hitPoints += temp;
                                this.score = (byte)((this.groupId + this.frameStep) * this.frameCount);
                            } else {
                                GameInput.removeEvent(i);
                                i--;
                            }
                        } else {
                            if (EnemyManager.isDirty()) {
                                if ((this.score + 1) % frameCount != 0) {
                                    this.score++;
                                }
                                if (this.dead3) {
                                    Backdrop.frameDelay = 100;
                                } else {
                                    Backdrop.frameDelay = 300;
                                }
                                Backdrop.show(((short)(int)this.posX) + (((this.getSprite().getWidth() >> 1) - (int) ((Backdrop.cursorWidth >> (1)) * this.scale ))), ((short)(int)this.posY) + (((this.getSprite().getHeight() >> 1) - (int) ((Backdrop.cursorHeight >> (1)) * this.scale ))), this.scale );
                                GameInput.removeEvent(i);
                                i--;
                            }
                        }
                    }
                } else if (state.direction - 2 == 0) {
                    // Direction 2 swaps the axes: k, width plus frame, is the event's column and
                    // must fall within the sprite width from oldX, and animation must lie in oldY
                    // + 1 to oldY + getOriginY.
                    k = (short) (state.width + state.frame);
                    if (oldY - state.animation < 0
                            && state.animation - oldY - state.owner.getSpec().getOriginY() <= 0
                            && k - oldX >= 0
                            && k - oldX - this.getSprite().getWidth() < 0) {

                        if (this.dead3) {
                            Backdrop.frameDelay = 100;
                        } else {
                            Backdrop.frameDelay = 300;
                        }
                        Backdrop.show(((short)(int)this.posX) + (((this.getSprite().getWidth() >> 1) - (int) ((Backdrop.cursorWidth >> (1)) * this.scale ))), ((short)(int)this.posY) + (((this.getSprite().getHeight() >> 1) - (int) ((Backdrop.cursorHeight >> (1)) * this.scale ))), this.scale );

                        int temp = 0;
                        if ((temp = (LevelView.random.nextInt() >>> 1)
                                % specs.getMapY() + specs.getMapX()
                                + state.owner.getBehaviour().getBonus())
                                - state.hitPoints > 0) {
                            temp -= state.hitPoints;
                        }
                        this.health -= temp;

                        if (!this.dead3) {
                            if (this.health <= 0) {
                                this.kill(true);
                                state.hitPoints += temp;
                                this.score = (byte)((this.groupId + this.frameStep) * this.frameCount);
                            } else {
                                GameInput.removeEvent(i);
                                i--;
                            }
                        }
                        else {
                            if (EnemyManager.isDirty()) {
                                if ((this.score + 1) % frameCount != 0) {
                                    this.score++;
                                }
                                if (this.dead3) {
                                    Backdrop.frameDelay = 100;
                                } else {
                                    Backdrop.frameDelay = 300;
                                }
                                Backdrop.show(((short)(int)this.posX) + (((this.getSprite().getWidth() >> 1) - (int) ((Backdrop.cursorWidth >> (1)) * this.scale ))), ((short)(int)this.posY) + (((this.getSprite().getHeight() >> 1) - (int) ((Backdrop.cursorHeight >> (1)) * this.scale ))), this.scale );
                                GameInput.removeEvent(i);
                                i--;
                            }
                        }
                    }
                } else {
                    // Every other direction value lands here: animation must lie in oldY -
                    // getOriginY to oldY - 1, with the same column test.
                    k = (short) (state.width + state.frame);
                    if (oldY - state.animation > 0
                            && oldY - state.animation - state.owner.getSpec().getOriginY() <= 0
                            && k - oldX >= 0
                            && k - oldX - this.getSprite().getWidth() < 0) {

                        if (this.dead3) {
                            Backdrop.frameDelay = 100;
                        } else {
                            Backdrop.frameDelay = 300;
                        }
                        Backdrop.show(((short)(int)this.posX) + (((this.getSprite().getWidth() >> 1) - (int) ((Backdrop.cursorWidth >> (1)) * this.scale ))), ((short)(int)this.posY) + (((this.getSprite().getHeight() >> 1) - (int) ((Backdrop.cursorHeight >> (1)) * this.scale ))), this.scale );

                        int temp = 0;
                        if ((temp = (LevelView.random.nextInt() >>> 1)
                                % specs.getMapY() + specs.getMapX()
                                + state.owner.getBehaviour().getBonus()) - state.hitPoints > 0) {
                            temp -= state.hitPoints;
                        }
                        this.health -= temp;

                        if (!this.dead3) {
                            if (this.health <= 0) {
                                this.kill(true);
                                state.hitPoints += temp;
                                this.score = (byte)((this.groupId + this.frameStep) * this.frameCount);
                            } else {
                                GameInput.removeEvent(i);
                                i--;
                            }
                        } else {
                            if (EnemyManager.isDirty()) {
                                if ((this.score + 1) % frameCount != 0) {
                                    this.score++;
                                }
                                if (this.dead3) {
                                    Backdrop.frameDelay = 100;
                                } else {
                                    Backdrop.frameDelay = 300;
                                }
                                Backdrop.show(((short)(int)this.posX) + (((this.getSprite().getWidth() >> 1) - (int) ((Backdrop.cursorWidth >> (1)) * this.scale ))), ((short)(int)this.posY) + (((this.getSprite().getHeight() >> 1) - (int) ((Backdrop.cursorHeight >> (1)) * this.scale ))), this.scale );
                                GameInput.removeEvent(i);
                                i--;
                            }
                        }
                    }
                }
            }
        }

        // lastFrameTime and setFrame run whenever this gate opens, even when the inner test leaves
        // score unchanged.
        if (time - this.lastFrameTime - this.attackCooldown > 0 || hitDetected) {
            // A dead NPC with EnemyManager dirty recomputes only while score sits in the first
            // half of its row; for frameCount 4 that means columns 0 and 1.
            if (!this.dead3
                    || (this.dead3 && !EnemyManager.isDirty())
                    || this.score % this.frameCount - (this.frameCount >> 1) < 0) {
                if (this.targeting && this.rangeMax + 1 != 0) {
                    // A hit restarts the attack row at frameCount * (rangeMax + frameStep) and
                    // resets hitRadius, which counts the attack frames played.
                    if (hitDetected) {
                        this.score = (byte)(this.frameCount * (this.rangeMax + this.frameStep));
                        this.hitRadius=0;
                    } else {
                        // Plays frameCount - 1 attack frames after a hit: with frameCount 4 and
                        // hitRadius 0, the frame advances three times before the walk or idle
                        // frame returns.
                        if (this.hitRadius - this.frameCount + 1 < 0) {
                            if (this.score - (this.frameCount * (this.rangeMax + this.frameStep)) < 0) {
                                this.score = (byte)(this.frameCount * (this.rangeMax + this.frameStep));
                            }
                            score ++;
                            hitRadius++;
                        } else if (this.wandering) {
                            // Walk cycle within row damage. For frameCount 4 and damage 2 the row
                            // is 8 to 11, so 9 becomes 10, 11 wraps to 8, and any score outside
                            // the row jumps to 8.
                            if (this.score - (this.frameCount * (this.damage + 1)) + 1 < 0 && this.score - this.frameCount * this.damage >= 0) {
                                this.score++;
                            } else {
                                this.score = (byte)(this.frameCount * this.damage);
                            }
                        } else {
                            // Idle frame: row rangeMin, with frameStep added as a column offset.
                            this.score = (byte)(this.frameCount * (this.rangeMin) + frameStep);
                        }
                    }
                } else if (!this.wandering && !this.dead3) {
                    this.score = (byte)(this.frameCount * (this.rangeMin) + frameStep);
                } else {
                    // Reached when wandering or dead; a dead NPC cycles its death row, because
                    // kill set damage to groupId + frameStep.
                    if (this.score - (this.frameCount * (this.damage + 1)) + 1 < 0 && this.score - this.frameCount * this.damage >= 0) {
                        this.score++;
                    } else {
                        this.score = (byte)(this.frameCount * this.damage);
                    }
                }
            }
            this.getSprite().setFrame(this.score);
            this.lastFrameTime = time;
        }
        // Commits the working position, which collision may have reverted on one axis; a dead NPC
        // keeps its old position.
        this.posX = oldX;
        this.posY = oldY;
        this.setSpritePosition((short) this.posX, (short) this.posY);
    }

    /**
     * While frameCount or damageRange is still 0, the update paths that use them as a modulo
     * divisor throw ArithmeticException. harrass is stored in range and frameBonus in groupId.
     * Numbers are narrowed to byte or short and truncate silently, and health starts at maxHealth.
     */
    public final void configure(int maxWidth, int maxHeight, int frames, int moveSpeed2, int attackCooldown, byte attackPower, byte defense, byte harrass, byte lifeFrames, byte frameBonus, byte rangeMin, int maxHealth, String sprite, byte rangeMax, byte effectType, short sightRange, long hitCooldown, int minDamage, int maxDamage, long wanderDelay) {
        this.maxWidth = (byte)maxWidth;
        this.maxHeight = (byte)maxHeight;
        this.frameCount = (byte)frames;
        this.moveSpeed2 = (byte)moveSpeed2;
        this.attackCooldown = attackCooldown;
        this.attackPower = attackPower;
        this.defense = defense;
        this.range = harrass;
        this.lifeFrames = lifeFrames;
        this.groupId = frameBonus;
        this.rangeMin = rangeMin;
        this.maxHealth = (short)maxHealth;
        this.health = (short)maxHealth;
        this.spriteName = sprite;
        this.rangeMax = (byte)rangeMax;
        this.effectType = (byte)effectType;
        this.sightRange = sightRange;
        this.hitCooldown = hitCooldown;
        this.minDamage = (short)minDamage;
        this.damageRange = (short)(maxDamage - minDamage);
        this.wanderDelay = wanderDelay;
    }

    /**
     * Copies the current posX and posY onto the sprite, truncated to short.
     */
    public final void initState() {
        this.setSpritePosition((short)this.posX, (short)this.posY);
    }

    /**
     * Square test: both axis distances must be at most sightRange. With sightRange 40, an offset
     * of 30 by 40 is in range and 30 by 41 is not.
     */
    private boolean isInRange(Entity r) {
        if (Math.abs(r.posX - this.posX) - this.sightRange <= 0
                && Math.abs(r.posY - this.posY) - this.sightRange <= 0) {
            return true;
        }
        return false;
    }
}
