import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The player character: walks with the direction keys, reloads and fires the focused weapon, hits
 * with its melee attack, carries the money and regenerates health. StalkerHero is the hero;
 * NetworkSession adds remote copies that are driven by the key states received from the network.
 */
public class Hero extends Unit {

    /**
     * First frame of each animation column, indexed [facing][column]; a column's length is the gap
     * to the next start, as columnLength works it out.
     */
    public short[][] frameTable;
    public byte dirDown, dirLeft, dirRight, dirUp;
    /**
     * Column indices into frameTable: slot0 walks, slot1 stands, slot4, slot7 and slot10 each
     * start three weapon poses, and slot13 hits.
     */
    public byte slot0, slot1, slot2, slot3, slot4, slot5, slot6, slot7, slot8, slot9, slot10, slot11, slot12, slot13;
    public short frameCount;
    public byte cycleLength;
    public byte walkFrames;

    public short width;
    public short height;
    public short screenWidth;
    public short screenHeight;
    public String imagePath;
    public Image baseImage;
    public Sprite weaponSprite;

    public short maxHealth;
    public byte speed = 1;
    public byte moveSpeed;
    public long attackDelay;
    public long reloadTime;
    public short damageValue;

    public byte regenDuration;
    public short regenAmount;

    public boolean busy;
    /**
     * Animation steps since the column last changed; the frame is the column start plus this count
     * modulo the column length.
     */
    public int actionTimer;
    public boolean remote;

    private int money;
    private byte column;
    private long lastStepTime;
    private long lastAnimTime;
    private long lastAttackTime;
    private long lastShotTime;
    private long lastRegenTime;

    public Hero(Sprite sprite) {
        super(sprite, 0, 0);
    }

    public final void setCollidable(boolean collidable) {
        setActive(collidable);
    }

    /**
     * Sets the size of the level the player walks in; the position is kept inside it.
     */
    public final void setSize(int levelWidth, int levelHeight) {
        // The short cast wraps a level wider or taller than 32767.
        screenWidth = (short) levelWidth;
        screenHeight = (short) levelHeight;
    }

    public final int getMoney() {
        return money;
    }

    /**
     * No cap and no floor: a negative amount spends, and sums past Integer.MAX_VALUE wrap.
     */
    public final void addMoney(int amount) {
        money += amount;
    }

    /**
     * The rank opens dialogue options: the number of quests the player has completed.
     */
    public final int getRank() {
        return GameWorld.score;
    }

    public final int getDamage() {
        return damageValue;
    }

    /**
     * Health never rises above maxHealth.
     */
    public final void addHealth(int amount) {
        // Only the top is capped; a negative amount lowers health with no floor. With 90 of 100
        // and 25 added, health becomes 100.
        health = (short) Math.min(health + amount, maxHealth);
    }

    /**
     * The periodic effect of a zone: the amount is taken from health as damage of the given kind.
     */
    public final void applyEffect(int amount, int kind) {
        takeDamage(amount, kind);
    }

    public final void applyEffect(int amount) {
        takeDamage(amount, 0);
    }

    public final void playSound(int id) {
        SoundManager.playSound(SoundManager.sounds[id]);
    }

    /**
     * A remote copy receives the key state of the other player and moves with it.
     */
    public final void applyRemoteValue(short keys) {
        update(keys);
    }

    /**
     * One tick of the player: walking, melee, reload and shots of the focused weapon, and
     * regeneration. Bits 1, 2, 4 and 8 are up, left, right and down, bit 16 fires, bit 32 hits,
     * bit 64 throws a bolt, and no other key counts while it is thrown.
     */
    public final void update(int keys) {
        long now = System.currentTimeMillis();
        if (isDead()) {
            return;
        }
        byte facing = (byte) getDirection();
        // A throw starts only on the local copy, with no throw under way and no weapon charging as
        // of the last tick.
        if (!remote && throwFrames == null && !busy && (keys & 64) != 0) {
            throwBolt(facing, now);
        }
        if (throwFrames != null) {
            // No weapon, walking or melee input counts until the throw ends.
            keys = 0;
        }
        // Remote copies never use a weapon, so they are never busy.
        Projectile weapon = remote ? null : focusedWeapon();
        if (weapon != null) {
            weapon.update(keys);
            busy = weapon.charging;
        } else {
            busy = false;
        }

        float lastX = posX;
        float lastY = posY;
        boolean walking = !busy && (keys & 15) != 0;
        // At most one step per moveSpeed ms; the subtraction compares elapsed time.
        if (walking && now - lastStepTime - moveSpeed > 0) {
            int dx = 0;
            int dy = 0;
            // Up beats down and left beats right; on a diagonal the horizontal facing wins.
            if ((keys & 1) != 0) {
                dy = -speed;
                facing = dirUp;
            } else if ((keys & 8) != 0) {
                dy = speed;
                facing = dirDown;
            }
            if ((keys & 2) != 0) {
                dx = -speed;
                facing = dirLeft;
            } else if ((keys & 4) != 0) {
                dx = speed;
                facing = dirRight;
            }
            if (dx != 0 || dy != 0) {
                int newX = (int) posX + dx;
                int newY = (int) posY + dy;
                // An axis that would leave the level keeps its old coordinate rather than stopping
                // at the edge: at x 2 with speed 3, a step left stays at 2.
                if (newX < 0 || newX + width > screenWidth) {
                    newX = (int) posX;
                }
                if (newY < 0 || newY + height > screenHeight) {
                    newY = (int) posY;
                }
                // Tries the full step, then X alone, then Y alone, so the player slides along a
                // solid edge instead of stopping.
                if (!LevelView.isSolidAt(newX + boundLeft, newY + boundTop, boundRight, boundBottom, (byte) 0)) {
                    moveTo(newX, newY);
                } else if (!LevelView.isSolidAt(newX + boundLeft, (int) posY + boundTop, boundRight, boundBottom, (byte) 0)) {
                    moveTo(newX, (int) posY);
                } else if (!LevelView.isSolidAt((int) posX + boundLeft, newY + boundTop, boundRight, boundBottom, (byte) 0)) {
                    moveTo((int) posX, newY);
                }
            }
            // Facing turns even when every move is blocked.
            setDirection(facing);
            lastStepTime = now;
        }

        byte newColumn;
        int length;
        // Pose priority: reload, then melee, then fire, then walk, then stand.
        if (busy) {
            newColumn = weaponColumn(weapon, 2);
            length = columnLength(facing, newColumn);
        } else if (!remote && (keys & 32) != 0) {
            newColumn = slot13;
            length = columnLength(facing, newColumn);
            // Melee spacing grows with the hit column: attackDelay 100 and 5 frames allow one hit
            // per 500 ms.
            if (now - lastAttackTime - attackDelay * length > 0) {
                LevelView.updateMonsters();
                EnemyManager.checkHit(getSprite());
                lastAttackTime = now;
            }
        } else if (weapon != null && (keys & 16) != 0) {
            newColumn = weaponColumn(weapon, 0);
            length = 1;
            // The aim pose shows at once; a shot needs ammo and more than getMaxSpeed ms since the
            // last one.
            if (weapon.ammo > 0 && now - lastShotTime - weapon.getSpec().getMaxSpeed() > 0) {
                newColumn = weaponColumn(weapon, 1);
                fire(weapon, facing);
                lastShotTime = now;
            }
        } else if (walking) {
            newColumn = slot0;
            length = walkFrames;
        } else {
            newColumn = slot1;
            length = 1;
        }
        // A new column restarts its animation at the first frame.
        if (newColumn != column) {
            column = newColumn;
            actionTimer = 0;
        }
        if (now - lastAnimTime - attackDelay > 0) {
            actionTimer++;
            lastAnimTime = now;
        }
        // score keeps the frame index: start 12, actionTimer 7 and length 3 give 13.
        score = (short) (frameTable[facing][column] + actionTimer % length);
        // score is still worked out during a throw, so the normal frame can return when the throw
        // ends.
        getSprite().setFrame(throwFrames == null ? score : throwStep(now, facing));

        if (!remote) {
            // A solid object of the level takes the step back.
            if (LevelView.handlePlayerCollisions((int) posX, (int) posY)) {
                moveTo((int) lastX, (int) lastY);
            }
            LevelView.updateActors(keys);
            follow();
            moveShots();
        }

        // One regenAmount per second for regenDuration seconds: 5 and 3 restore 15 over three
        // seconds.
        if (!remote && regenDuration > 0 && now - lastRegenTime - 1000 > 0) {
            addHealth(regenAmount);
            regenDuration--;
            lastRegenTime = now;
        }
    }

    /** Pixels the bolt flies in a tick, and the ticks it flies before it lands. */
    private static final int BOLT_STEP = 6;
    private static final int BOLT_TICKS = 12;

    /** The throw under way (null when none): its frames, the frame shown and since when, and the ticks the bolt has flown. */
    private FrameSequence throwFrames;
    private int throwFrame;
    private long throwTime;
    private int boltTicks;

    /**
     * The four frames of the bolt sheet that throw towards the facing; none for a unit without a
     * bolt sheet.
     */
    protected FrameSequence boltFrames(int facing) {
        return null;
    }

    /**
     * The player's sprite takes the bolt sheet and shows the first frame of the throw; the bolt, a
     * small grey dot above the level's layers, waits hidden.
     */
    private void throwBolt(int facing, long now) {
        // Hero's own boltFrames gives null, so only a subclass that supplies a sheet can throw.
        throwFrames = boltFrames(facing);
        if (throwFrames == null) {
            return;
        }
        if (weaponSprite == null) {
            Image bolt = Image.createImage(3, 3);
            Graphics g = bolt.getGraphics();
            g.setColor(0x808080);
            g.fillRect(0, 0, 3, 3);
            weaponSprite = new Sprite(bolt);
            weaponSprite.setVisible(false);
        }
        LevelView.layerManager.remove(weaponSprite);
        // Index 0 of a LayerManager is drawn over every other layer.
        LevelView.layerManager.insert(weaponSprite, 0);
        // Frames are 29 by 39 pixels; the same size returns with the base image when the throw
        // ends.
        getSprite().setImage(throwFrames.image, 29, 39);
        // offsetX is the first throw frame, offsetY the last, and state the step between them.
        throwFrame = throwFrames.offsetX;
        throwTime = now;
        boltTicks = 0;
    }

    /**
     * One tick of the throw: the frames step on to the last, which lets the bolt go from the
     * middle of the collision box; it flies a short way ahead, touching the level's objects on its
     * way, and lands, and the player's own sheet returns. Gives the frame to show.
     */
    private int throwStep(long now, int facing) {
        // offsetY must be reachable from offsetX in steps of state, or the throw never ends.
        if (throwFrame != throwFrames.offsetY) {
            if (now - throwTime - attackDelay > 0) {
                throwFrame += throwFrames.state;
                throwTime = now;
                if (throwFrame == throwFrames.offsetY) {
                    // Centres the 3-pixel dot on the collision box; the -1 is half its size.
                    weaponSprite.setPosition((int) posX + boundLeft + (boundRight >> 1) - 1, (int) posY + boundTop + (boundBottom >> 1) - 1);
                    weaponSprite.setVisible(true);
                }
            }
            return throwFrame;
        }
        // The bolt flies BOLT_TICKS ticks of BOLT_STEP pixels: 12 times 6 is 72 pixels.
        if (boltTicks++ < BOLT_TICKS) {
            weaponSprite.move(facing == dirLeft ? -BOLT_STEP : facing == dirRight ? BOLT_STEP : 0,
                    facing == dirUp ? -BOLT_STEP : facing == dirDown ? BOLT_STEP : 0);
            return throwFrame;
        }
        weaponSprite.setVisible(false);
        throwFrames = null;
        getSprite().setImage(baseImage, 29, 39);
        // The tick on which the throw ends already shows the normal frame.
        return score;
    }

    /** Pixels a shot flies in a tick at speed 1. */
    private static final int SHOT_STEP = 8;

    /**
     * Moves every shot on along its direction (its width or height is the way flown), drops the
     * shots that flew a view's length, and lets the shots of other factions hit the player with
     * the weapon's damage roll, as units take it, and the hit popup.
     */
    private void moveShots() {
        // Runs backwards so that removeEvent(i) never skips the next shot.
        for (int i = GameInput.overlayList.size() - 1; i >= 0; i--) {
            EntityState shot = (EntityState) GameInput.overlayList.elementAt(i);
            // width and height hold the distance flown from the start point in frame and
            // animation; horizontal shots use speed, vertical ones angle.
            shot.width += (short) (shot.direction == 0 ? -SHOT_STEP * shot.speed : shot.direction == 1 ? SHOT_STEP * shot.speed : 0);
            shot.height += (short) (shot.direction == 2 ? -SHOT_STEP * shot.angle : shot.direction == 3 ? SHOT_STEP * shot.angle : 0);
            int x = shot.frame + shot.width;
            int y = shot.animation + shot.height;
            // A shot is dropped once it has flown farther than the view on its axis.
            if (Math.abs(shot.width) > LevelView.viewWidth || Math.abs(shot.height) > LevelView.viewHeight) {
                GameInput.removeEvent(i);
            } else if (!(shot.target instanceof Unit && ((Unit) shot.target).faction == faction) && shot.owner.getBehaviour() != null
                    && x >= posX && x < posX + getSprite().getWidth() && y >= posY && y < posY + getSprite().getHeight()) {
                WeaponSpec spec = shot.owner.getSpec();
                // The roll is 0..getMapY-1, plus getMapX and the bonus: 5, 10 and 2 give 12..16. A
                // getMapY of zero throws.
                takeDamage((LevelView.random.nextInt() >>> 1) % spec.getMapY() + spec.getMapX() + shot.owner.getBehaviour().getBonus(), 0);
                // A killing hit keeps the popup up for a shorter time.
                Backdrop.frameDelay = isDead() ? 100 : 300;
                Backdrop.show((int) posX + (getSprite().getWidth() >> 1) - (int) ((Backdrop.cursorWidth >> 1) * displayScale),
                        (int) posY + (getSprite().getHeight() >> 1) - (int) ((Backdrop.cursorHeight >> 1) * displayScale), displayScale);
                GameInput.removeEvent(i);
            }
        }
    }

    /**
     * The focused weapon while it stays equipped, else the weapon of slot 1, else that of slot 2.
     */
    private static Projectile focusedWeapon() {
        InventoryCanvas menu = GameInput.getMenu();
        Projectile focus = GameInput.getFocusItem();
        // Without a menu, the current focus is kept as it is.
        if (menu != null && (focus == null || focus != menu.getSlot1Item() && focus != menu.getSlot2Item())) {
            focus = menu.getSlot1Item() != null ? menu.getSlot1Item() : menu.getSlot2Item();
            GameInput.setFocusItem(focus);
        }
        return focus;
    }

    /**
     * The camera keeps the player in the middle of the view, as far as the level's edges allow,
     * and leaves the view where a flash's shake holds it.
     */
    private void follow() {
        // Centres the view on the player inside the map: posX 300, width 20 and viewWidth 176 give
        // 222.
        int x = Math.max(0, Math.min((int) posX + (width >> 1) - (LevelView.viewWidth >> 1), LevelView.mapWidth - LevelView.viewWidth - 1));
        int y = Math.max(0, Math.min((int) posY + (height >> 1) - (LevelView.viewHeight >> 1), LevelView.mapHeight - LevelView.viewHeight - 1));
        // Shake offsets are added after the clamp, so they can push the view past the map edge.
        for (int i = 0; i < ScreenEffects.groups.size(); i++) {
            EffectGroup group = (EffectGroup) ScreenEffects.groups.elementAt(i);
            x += group.shakeSide() * group.shiftX;
            y += group.shakeSide() * group.shiftY;
        }
        // scrollBy takes the change from the current view, not the target position.
        LevelView.scrollBy(x - (int) LevelView.viewX, y - (int) LevelView.viewY);
    }

    /**
     * The aim (0), fire (1) or reload (2) column of the weapon's class.
     */
    private byte weaponColumn(Projectile weapon, int pose) {
        WeaponSpec state = weapon.getSpec();
        if (state.isShotgun()) {
            // The shotgun test comes first, so a spec that answers both gets the shotgun columns.
            return (byte) (slot10 + pose);
        }
        return (byte) ((state.isPistol() ? slot7 : slot4) + pose);
    }

    /**
     * Frames in a column, as Unit counts them: the distance to the next facing's start, for the
     * last facing to the next column's first, or to the end of the sheet.
     */
    private int columnLength(int facing, int col) {
        // With frameTable[1][c] 12 and frameTable[0][c] 8, facing 0 has 4 frames; the floor of 1
        // keeps the modulus in update off zero.
        int next = facing + 1 < frameTable.length ? frameTable[facing + 1][col]
                : col + 1 < frameTable[0].length ? frameTable[0][col + 1] : frameCount;
        return Math.max(1, next - frameTable[facing][col]);
    }

    /**
     * Queues a shot of the weapon from the muzzle offset of the current facing.
     */
    private void fire(Projectile weapon, int facing) {
        WeaponSpec state = weapon.getSpec();
        EntityState event = new EntityState();
        // The shot starts at the player's top-left plus the facing's muzzle offset.
        event.frame = (short) posX;
        event.animation = (short) posY;
        event.target = this;
        if (facing == dirLeft) {
            event.direction = 0;
            event.frame += (short) state.muzzleLeftX;
            event.animation += (short) state.muzzleLeftY;
            event.speed = 1.0f;
        } else if (facing == dirRight) {
            event.direction = 1;
            event.frame += (short) state.muzzleRightX;
            event.animation += (short) state.muzzleRightY;
            event.speed = 1.0f;
        } else if (facing == dirUp) {
            event.direction = 2;
            event.frame += (short) state.muzzleUpX;
            event.animation += (short) state.muzzleUpY;
            event.angle = 1.0f;
        } else {
            event.direction = 3;
            event.frame += (short) state.muzzleDownX;
            event.animation += (short) state.muzzleDownY;
            event.angle = 1.0f;
        }
        event.owner = weapon;
        // With equipment attached, the equipment takes the shot instead of the queue.
        if (state.getEquipment() == null) {
            GameInput.addShot(event);
        } else {
            state.getEquipment().onEvent(weapon, event);
        }
    }
}
