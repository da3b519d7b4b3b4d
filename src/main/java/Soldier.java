/*
 * Builds units that carry a faction-dependent inventory and a matching frame layout. Each
 * constructor copies the template sprite and stores the kind byte in faction. It then fills the
 * inventory with rolls on LevelView.random, sets health, image and label, assigns the animation
 * column fields and a frame table, and finishes with team, behaviour, speed, renderer and a new
 * ItemGroup. Item templates come from ResourceCache by key. Consumables are passed as fetched,
 * while armor, guns and ammo are wrapped in new objects with a rolled value. Kinds 6 and 7 take
 * frame tables that dt6 and dt7 build lazily and die drops; every other kind uses
 * GameInput.host.frames.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Adds no methods to Unit beyond the two table builders and die. All of a soldier's setup happens
 * inside a constructor, and the only state shared between soldiers is the static face images and
 * the two cached frame tables.
 */
public final class Soldier
extends Unit {
    /**
     * The face images are set once by the static initializer below. Any field whose load comes
     * after a failing one stays null.
     */
    public static Image face6Image;
    public static Image face5Image;
    public static Image face3Image;
    public static Image face4Image;
    public static Image face8Image;
    public static Image face7Image;
    public static Image face0Image;
    /**
     * face1Image is reached from outside only through defaultFaceImage, which holds the same
     * object.
     */
    private static Image face1Image;
    public static Image defaultFaceImage;
    /**
     * slotTable6 and slotTable7 are null until dt6 or dt7 first runs, and null again after die.
     */
    private static short[][] slotTable6;
    private static short[][] slotTable7;

    /**
     * by is the kind, stored as faction; it picks the loot branch and the frame layout. n and n2
     * go straight to the Unit constructor, n3 becomes the team id, f the speed and gameData the
     * renderer. A true bl skips the animation setup described below.
     */
    public Soldier(Sprite sprite, int n, int n2, byte by, Image image, String string, int n3, float f, Dialogue gameData, boolean bl) {
        // The Sprite copy constructor gives this soldier its own frame and position state, so
        // animating it leaves the template sprite passed in untouched.
        super(new Sprite(sprite), n, n2);
        this.faction = by;
        // Kinds -1 and 11 get no items at all, and kind 6 takes its own branch further down. Every
        // other kind gets the fixed items and the random consumables below. A kind with no branch
        // of its own, such as 8, gets only those.
        if (by != -1 && by != 11 && by != 6) {
            this.addUnit((Antirad)ResourceCache.get((String)"kolbas"));
            this.addUnit((Antirad)ResourceCache.get((String)"brot"));
            this.addUnit((Antirad)ResourceCache.get((String)"vodka"));
            // The roll idiom works like this: >>> 1 clears the sign bit, giving 0..2^31-1, and % n
            // then gives 0..n-1. Here below 5 out of 20 is about 1 in 4. Each further copy is
            // rolled only if the one before it landed, so at least one, two or three copies come
            // up about 1/4, 1/16 and 1/64 of the time.
            if ((LevelView.random.nextInt() >>> 1) % 20 < 5) {
                this.addUnit((Antirad)ResourceCache.get((String)"aptechka"));
                if ((LevelView.random.nextInt() >>> 1) % 20 < 5) {
                    this.addUnit((Antirad)ResourceCache.get((String)"aptechka"));
                    if ((LevelView.random.nextInt() >>> 1) % 20 < 5) {
                        this.addUnit((Antirad)ResourceCache.get((String)"aptechka"));
                    }
                }
            }
            // antirad is a single roll: 5 of 16 values, about 31 percent.
            if ((LevelView.random.nextInt() >>> 1) % 16 < 5) {
                this.addUnit((Antirad)ResourceCache.get((String)"antirad"));
            }
            // Each step of the bint chain passes about half the time, so a third copy comes up
            // about 1 time in 8.
            if ((LevelView.random.nextInt() >>> 1) % 10 < 5) {
                this.addUnit((Antirad)ResourceCache.get((String)"bint"));
                if ((LevelView.random.nextInt() >>> 1) % 10 < 5) {
                    this.addUnit((Antirad)ResourceCache.get((String)"bint"));
                    if ((LevelView.random.nextInt() >>> 1) % 10 < 5) {
                        this.addUnit((Antirad)ResourceCache.get((String)"bint"));
                    }
                }
            }
            // Kind 0 repeats the three-step chain for aptechka_2, then adds armor, one long gun,
            // one sidearm and three kinds of ammo.
            if (by == 0) {
                if ((LevelView.random.nextInt() >>> 1) % 20 < 5) {
                    this.addUnit((Antirad)ResourceCache.get((String)"aptechka_2"));
                    if ((LevelView.random.nextInt() >>> 1) % 20 < 5) {
                        this.addUnit((Antirad)ResourceCache.get((String)"aptechka_2"));
                        if ((LevelView.random.nextInt() >>> 1) % 20 < 5) {
                            this.addUnit((Antirad)ResourceCache.get((String)"aptechka_2"));
                        }
                    }
                }
                // % 40 + 50 yields 50..89. For example, a shifted roll of 123 gives 123 % 40 = 3,
                // and 3 + 50 = 53.
                this.addUnit(new AnimatedActor((AnimatedActor)ResourceCache.get((String)"bulat"), (LevelView.random.nextInt() >>> 1) % 40 + 50));
                if ((LevelView.random.nextInt() >>> 1) % 10 < 5) {
                    // Each gun is built with this soldier as its first argument, the cached
                    // Projectile template and a value of 20..99. abakan and spas12 are picked by a
                    // single even roll.
                    this.addUnit(new DutyAbakanGun(this, (Projectile)ResourceCache.get((String)"abakan"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                } else {
                    this.addUnit(new DutySpas12Gun(this, (Projectile)ResourceCache.get((String)"spas12"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                }
                if ((LevelView.random.nextInt() >>> 1) % 10 < 5) {
                    this.addUnit(new DutyPmGun(this, (Projectile)ResourceCache.get((String)"pm"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                } else {
                    this.addUnit(new DutyMartaGun(this, (Projectile)ResourceCache.get((String)"marta"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                }
                // The ammo amounts come out as p5x39 40..79, p12x70 80..119 and p45ACP 12..23.
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p5x39"), (LevelView.random.nextInt() >>> 1) % 40 + 40));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p12x70"), (LevelView.random.nextInt() >>> 1) % 40 + 80));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p45ACP"), (LevelView.random.nextInt() >>> 1) % 12 + 12));
            } else if (by == 2 || by == 10) {
                this.addUnit(new AnimatedActor((AnimatedActor)ResourceCache.get((String)"kurtka"), (LevelView.random.nextInt() >>> 1) % 60 + 20));
                // The ak74 is added on 7 of 10 values. The pm below is added unconditionally, so a
                // soldier that misses the rifle still holds one gun.
                if ((LevelView.random.nextInt() >>> 1) % 10 < 7) {
                    this.addUnit(new StalkerAk74Gun(this, (Projectile)ResourceCache.get((String)"ak74"), (LevelView.random.nextInt() >>> 1) % 60 + 20));
                }
                this.addUnit(new StalkerPmGun(this, (Projectile)ResourceCache.get((String)"pm"), (LevelView.random.nextInt() >>> 1) % 60 + 20));
                // % 31 + 15 gives 15..45, unlike the 40-wide ranges used elsewhere.
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p9x18"), (LevelView.random.nextInt() >>> 1) % 31 + 15));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p5x39"), (LevelView.random.nextInt() >>> 1) % 40 + 30));
            } else if (by == 4) {
                if ((LevelView.random.nextInt() >>> 1) % 20 < 5) {
                    this.addUnit((Antirad)ResourceCache.get((String)"aptechka_2"));
                    if ((LevelView.random.nextInt() >>> 1) % 20 < 5) {
                        this.addUnit((Antirad)ResourceCache.get((String)"aptechka_2"));
                        if ((LevelView.random.nextInt() >>> 1) % 20 < 5) {
                            this.addUnit((Antirad)ResourceCache.get((String)"aptechka_2"));
                        }
                    }
                }
                this.addUnit(new AnimatedActor((AnimatedActor)ResourceCache.get((String)"strazh_svobody"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                if ((LevelView.random.nextInt() >>> 1) % 10 < 5) {
                    this.addUnit(new FreedomIl86Gun(this, (Projectile)ResourceCache.get((String)"il86"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                } else {
                    this.addUnit(new FreedomTpc301Gun(this, (Projectile)ResourceCache.get((String)"tpc301"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                }
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p5x45"), (LevelView.random.nextInt() >>> 1) % 40 + 40));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p9x18"), (LevelView.random.nextInt() >>> 1) % 12 + 12));
            } else if (by == 5) {
                this.addUnit(new AnimatedActor((AnimatedActor)ResourceCache.get((String)"exoskelet"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                this.addUnit(new MercenaryTpc301Gun(this, (Projectile)ResourceCache.get((String)"tpc301"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
            } else if (by == 3) {
                this.addUnit(new AnimatedActor((AnimatedActor)ResourceCache.get((String)"bulat"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                this.addUnit(new MilitaryAk74Gun(this, (Projectile)ResourceCache.get((String)"ak74"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
            } else if (by == 1) {
                this.addUnit(new AnimatedActor((AnimatedActor)ResourceCache.get((String)"bandit_kurtka"), (LevelView.random.nextInt() >>> 1) % 60 + 20));
                this.addUnit(new BanditPmGun(this, (Projectile)ResourceCache.get((String)"pm"), (LevelView.random.nextInt() >>> 1) % 60 + 20));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p9x18"), (LevelView.random.nextInt() >>> 1) % 50 + 30));
            } else if (by == 7) {
                this.addUnit(new AnimatedActor((AnimatedActor)ResourceCache.get((String)"defeat_ecolog"), 100.0f));
                this.addUnit(new ScientistPmGun(this, (Projectile)ResourceCache.get((String)"pm"), 100.0f));
            } else if (by == 9) {
                this.addUnit(new AnimatedActor((AnimatedActor)ResourceCache.get((String)"kurtka"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                this.addUnit(new ClearSkyPmGun(this, (Projectile)ResourceCache.get((String)"pm"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p9x18"), (LevelView.random.nextInt() >>> 1) % 50 + 30));
            }
        } else if (by == 6) {
            // Kind 6 gets no food or medical chain. % 2 - 1 == 0 is true only when the roll is 1,
            // half the time, choosing val with p9x39 over sgi50k with p5x45; the weapon value is
            // 50..89 and the ammo 20..59.
            if ((LevelView.random.nextInt() >>> 1) % 2 - 1 == 0) {
                this.addUnit(new MonolithValGun(this, (Projectile)ResourceCache.get((String)"val"), (LevelView.random.nextInt() >>> 1) % 40 + 50));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p9x39"), (LevelView.random.nextInt() >>> 1) % 40 + 20));
            } else {
                this.addUnit(new MonolithSgi50kGun(this, (Projectile)ResourceCache.get((String)"sgi50k"), (LevelView.random.nextInt() >>> 1) % 40 + 50));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p5x45"), (LevelView.random.nextInt() >>> 1) % 40 + 20));
            }
            // A kolt1919 comes up on roll 1, one time in 4. Otherwise a fresh roll equal to 2
            // gives a marta: 3/4 × 1/4 = 3/16. In the remaining 9/16 no sidearm is added.
            if ((LevelView.random.nextInt() >>> 1) % 4 - 1 == 0) {
                this.addUnit(new MonolithKolt1919Gun(this, (Projectile)ResourceCache.get((String)"kolt1919"), (LevelView.random.nextInt() >>> 1) % 40 + 50));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p45ACP"), (LevelView.random.nextInt() >>> 1) % 40 + 20));
            } else if ((LevelView.random.nextInt() >>> 1) % 4 - 2 == 0) {
                this.addUnit(new MonolithMartaGun(this, (Projectile)ResourceCache.get((String)"marta"), (LevelView.random.nextInt() >>> 1) % 40 + 50));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p9x19"), (LevelView.random.nextInt() >>> 1) % 40 + 20));
            }
            // Each of the five items is rolled on its own, passing one time in 3 (roll == 2), and
            // is then added 2 or 3 times through addCopies.
            if ((LevelView.random.nextInt() >>> 1) % 3 - 2 == 0) {
                this.addCopies((Antirad)ResourceCache.get((String)"bint"), (LevelView.random.nextInt() >>> 1) % 2 + 2);
            }
            if ((LevelView.random.nextInt() >>> 1) % 3 - 2 == 0) {
                this.addCopies((Antirad)ResourceCache.get((String)"aptechka"), (LevelView.random.nextInt() >>> 1) % 2 + 2);
            }
            if ((LevelView.random.nextInt() >>> 1) % 3 - 2 == 0) {
                this.addCopies((Antirad)ResourceCache.get((String)"vodka"), (LevelView.random.nextInt() >>> 1) % 2 + 2);
            }
            if ((LevelView.random.nextInt() >>> 1) % 3 - 2 == 0) {
                this.addCopies((Antirad)ResourceCache.get((String)"antirad"), (LevelView.random.nextInt() >>> 1) % 2 + 2);
            }
            if ((LevelView.random.nextInt() >>> 1) % 3 - 2 == 0) {
                this.addCopies((Antirad)ResourceCache.get((String)"konserv"), (LevelView.random.nextInt() >>> 1) % 2 + 2);
            }
        }
        // Health is set to 100 after the loot for every kind, whatever was added.
        this.health = 100;
        this.setImage(image);
        this.setLabel(string);
        // When bl is true, activation, frame delay, cooldown, the pose slots, the slot table, the frame
        // count and selectability are all skipped. Only team, behaviour, speed, renderer and path
        // state get set.
        if (!bl) {
            // The setters from here to setSelectable run only when bl is false.
            this.setActive(true);
            this.setFrameDelay(100);
            this.setCooldown(50);
            // Kind 6 has only the first weapon class's aim, fire and reload columns. Kind 7 has only
            // the second class's and the melee column. Every other kind takes the full 0..13 layout.
            if (by - 6 == 0) {
                // The highest value assigned here is 5, the last column index of the six-column
                // table dt6 builds. defense and rangeMin share 1, and range and groupId share 2.
                this.lifeFrames = 0;
                this.defense = 1;
                this.range = 2;
                this.attackPower = 3;
                this.rangeMin = 1;
                this.groupId = 2;
                this.moveSpeed = 3;
                this.state = 4;
                this.animSpeed = 5;
            } else if (by - 7 == 0) {
                // Here the highest value is 6, matching dt7's seven columns. moveSpeed, state and
                // animSpeed are not assigned in this case.
                this.lifeFrames = 0;
                this.defense = 1;
                this.range = 2;
                this.attackPower = 3;
                this.rangeMin = 1;
                this.groupId = 2;
                this.gravity = 3;
                this.dirX = 4;
                this.mass = 5;
                this.jumpPower = 6;
            } else {
                // This layout reaches 13, beyond either cached table's width, and pairs with
                // GameInput.host.frames below. armor and range both get 2.
                this.lifeFrames = 0;
                this.defense = 1;
                this.range = 2;
                this.attackPower = 3;
                this.rangeMin = 1;
                this.armor = 2;
                this.groupId = 3;
                this.moveSpeed = 4;
                this.state = 5;
                this.animSpeed = 6;
                this.gravity = 7;
                this.dirX = 8;
                this.mass = 9;
                this.zone = 10;
                this.layer = 11;
                this.dirY = 12;
                this.jumpPower = 13;
            }
            // Kinds 6 and 7 receive the shared cached array, built on first use. All other kinds
            // hold the same reference as the host, so no soldier owns a private copy.
            this.frames = by - 6 == 0 ? Soldier.dt6() : (by - 7 == 0 ? Soldier.dt7() : GameInput.host.frames);
            // 4 equals the row count of both cached tables.
            this.animSpeed2 = 4;
            // getRawFrameCount reads the copied sprite, which has the same frame count as the
            // template it came from.
            this.priority = (short)this.getSprite().getRawFrameCount();
            this.setSelectable(true);
        }
        // From here on the steps run whatever bl is, so even a skipped-setup soldier gets a team,
        // the default behaviour, its speed and renderer.
        this.setTeamId(n3);
        this.setBehaviour(GameCanvas2.defaultBehaviour);
        this.setSpeed(f);
        // The Dialogue argument is handed over as this unit's renderer.
        this.setRenderer(gameData);
        this.holdPosition = true;
        // Each soldier gets its own new ItemGroup, so path state is never shared between units.
        this.pathfinder = new ItemGroup();
    }

    /**
     * Runs the same rolls with the same keys and ranges as the first constructor, but builds
     * different gun classes and always does the full animation setup.
     */
    public Soldier(Sprite sprite, int n, int n2, byte by, Image image, String string, int n3, float f, Dialogue gameData, boolean bl, byte by2) {
        super(new Sprite(sprite), n, n2);
        // this variant ignores n3, f and bl: the id is rolled as 3000 or 5000 and the speed is fixed
        int n4 = 3000;
        // About one time in 3 (roll == 1) the id becomes 5000; otherwise it stays 3000. This draw
        // is taken before any loot roll.
        if ((LevelView.random.nextInt() >>> 1) % 3 == 1) {
            n4 += 2000;
        }
        this.faction = by;
        // The kind gating matches the first constructor: no items for -1 and 11, and a separate
        // branch for 6.
        if (by != -1 && by != 11 && by != 6) {
            this.addUnit((Antirad)ResourceCache.get((String)"kolbas"));
            this.addUnit((Antirad)ResourceCache.get((String)"brot"));
            this.addUnit((Antirad)ResourceCache.get((String)"vodka"));
            // This uses the same three-step aptechka chain, at about 1 in 4 per step.
            if ((LevelView.random.nextInt() >>> 1) % 20 < 5) {
                this.addUnit((Antirad)ResourceCache.get((String)"aptechka"));
                if ((LevelView.random.nextInt() >>> 1) % 20 < 5) {
                    this.addUnit((Antirad)ResourceCache.get((String)"aptechka"));
                    if ((LevelView.random.nextInt() >>> 1) % 20 < 5) {
                        this.addUnit((Antirad)ResourceCache.get((String)"aptechka"));
                    }
                }
            }
            if ((LevelView.random.nextInt() >>> 1) % 16 < 5) {
                this.addUnit((Antirad)ResourceCache.get((String)"antirad"));
            }
            if ((LevelView.random.nextInt() >>> 1) % 10 < 5) {
                this.addUnit((Antirad)ResourceCache.get((String)"bint"));
                if ((LevelView.random.nextInt() >>> 1) % 10 < 5) {
                    this.addUnit((Antirad)ResourceCache.get((String)"bint"));
                    if ((LevelView.random.nextInt() >>> 1) % 10 < 5) {
                        this.addUnit((Antirad)ResourceCache.get((String)"bint"));
                    }
                }
            }
            // Kind 0 here gets the same item keys and ranges as before; only the gun classes
            // differ.
            if (by == 0) {
                if ((LevelView.random.nextInt() >>> 1) % 20 < 5) {
                    this.addUnit((Antirad)ResourceCache.get((String)"aptechka_2"));
                    if ((LevelView.random.nextInt() >>> 1) % 20 < 5) {
                        this.addUnit((Antirad)ResourceCache.get((String)"aptechka_2"));
                        if ((LevelView.random.nextInt() >>> 1) % 20 < 5) {
                            this.addUnit((Antirad)ResourceCache.get((String)"aptechka_2"));
                        }
                    }
                }
                this.addUnit(new AnimatedActor((AnimatedActor)ResourceCache.get((String)"bulat"), (LevelView.random.nextInt() >>> 1) % 40 + 50));
                if ((LevelView.random.nextInt() >>> 1) % 10 < 5) {
                    this.addUnit(new AbakanDutyRifle(this, (Projectile)ResourceCache.get((String)"abakan"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                } else {
                    this.addUnit(new Spas12DutyShotgun(this, (Projectile)ResourceCache.get((String)"spas12"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                }
                if ((LevelView.random.nextInt() >>> 1) % 10 < 5) {
                    this.addUnit(new PmSoldierWeapon(this, (Projectile)ResourceCache.get((String)"pm"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                } else {
                    this.addUnit(new MartaSoldierWeapon(this, (Projectile)ResourceCache.get((String)"marta"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                }
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p5x39"), (LevelView.random.nextInt() >>> 1) % 40 + 40));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p12x70"), (LevelView.random.nextInt() >>> 1) % 40 + 80));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p45ACP"), (LevelView.random.nextInt() >>> 1) % 12 + 12));
            } else if (by == 2 || by == 10) {
                this.addUnit(new AnimatedActor((AnimatedActor)ResourceCache.get((String)"kurtka"), (LevelView.random.nextInt() >>> 1) % 60 + 20));
                if ((LevelView.random.nextInt() >>> 1) % 10 < 7) {
                    this.addUnit(new Ak74GuardRifle(this, (Projectile)ResourceCache.get((String)"ak74"), (LevelView.random.nextInt() >>> 1) % 60 + 20));
                }
                this.addUnit(new PmGuardGun(this, (Projectile)ResourceCache.get((String)"pm"), (LevelView.random.nextInt() >>> 1) % 60 + 20));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p9x18"), (LevelView.random.nextInt() >>> 1) % 31 + 15));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p5x39"), (LevelView.random.nextInt() >>> 1) % 40 + 30));
            } else if (by == 4) {
                if ((LevelView.random.nextInt() >>> 1) % 20 < 5) {
                    this.addUnit((Antirad)ResourceCache.get((String)"aptechka_2"));
                    if ((LevelView.random.nextInt() >>> 1) % 20 < 5) {
                        this.addUnit((Antirad)ResourceCache.get((String)"aptechka_2"));
                        if ((LevelView.random.nextInt() >>> 1) % 20 < 5) {
                            this.addUnit((Antirad)ResourceCache.get((String)"aptechka_2"));
                        }
                    }
                }
                this.addUnit(new AnimatedActor((AnimatedActor)ResourceCache.get((String)"strazh_svobody"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                if ((LevelView.random.nextInt() >>> 1) % 10 < 5) {
                    this.addUnit(new Il86SoldierWeapon(this, (Projectile)ResourceCache.get((String)"il86"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                } else {
                    this.addUnit(new Tpc301SoldierWeapon(this, (Projectile)ResourceCache.get((String)"tpc301"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                }
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p5x45"), (LevelView.random.nextInt() >>> 1) % 40 + 40));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p9x18"), (LevelView.random.nextInt() >>> 1) % 12 + 12));
            } else if (by == 5) {
                this.addUnit(new AnimatedActor((AnimatedActor)ResourceCache.get((String)"exoskelet"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                this.addUnit(new TpcExoWeapon(this, (Projectile)ResourceCache.get((String)"tpc301"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
            } else if (by == 3) {
                this.addUnit(new AnimatedActor((AnimatedActor)ResourceCache.get((String)"bulat"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                this.addUnit(new Ak74SoldierWeapon(this, (Projectile)ResourceCache.get((String)"ak74"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
            } else if (by == 1) {
                this.addUnit(new AnimatedActor((AnimatedActor)ResourceCache.get((String)"bandit_kurtka"), (LevelView.random.nextInt() >>> 1) % 60 + 20));
                this.addUnit(new PmBanditGun(this, (Projectile)ResourceCache.get((String)"pm"), (LevelView.random.nextInt() >>> 1) % 60 + 20));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p9x18"), (LevelView.random.nextInt() >>> 1) % 50 + 30));
            } else if (by == 7) {
                this.addUnit(new AnimatedActor((AnimatedActor)ResourceCache.get((String)"defeat_ecolog"), 100.0f));
                this.addUnit(new DefeatPmGun(this, (Projectile)ResourceCache.get((String)"pm"), 100.0f));
            } else if (by == 9) {
                this.addUnit(new AnimatedActor((AnimatedActor)ResourceCache.get((String)"kurtka"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                this.addUnit(new KurtkaPmGun(this, (Projectile)ResourceCache.get((String)"pm"), (LevelView.random.nextInt() >>> 1) % 80 + 20));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p9x18"), (LevelView.random.nextInt() >>> 1) % 50 + 30));
            }
        } else if (by == 6) {
            // The same odds apply as in the first constructor: half val, half sgi50k.
            if ((LevelView.random.nextInt() >>> 1) % 2 - 1 == 0) {
                this.addUnit(new ValSniper(this, (Projectile)ResourceCache.get((String)"val"), (LevelView.random.nextInt() >>> 1) % 40 + 50));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p9x39"), (LevelView.random.nextInt() >>> 1) % 40 + 20));
            } else {
                this.addUnit(new Sgi50kMonolithRifle(this, (Projectile)ResourceCache.get((String)"sgi50k"), (LevelView.random.nextInt() >>> 1) % 40 + 50));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p5x45"), (LevelView.random.nextInt() >>> 1) % 40 + 20));
            }
            // The sidearm odds are again 1/4 kolt1919, 3/16 marta and 9/16 none.
            if ((LevelView.random.nextInt() >>> 1) % 4 - 1 == 0) {
                this.addUnit(new Kolt1919MonolithPistol(this, (Projectile)ResourceCache.get((String)"kolt1919"), (LevelView.random.nextInt() >>> 1) % 40 + 50));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p45ACP"), (LevelView.random.nextInt() >>> 1) % 40 + 20));
            } else if ((LevelView.random.nextInt() >>> 1) % 4 - 2 == 0) {
                this.addUnit(new MartaMonolithPistol(this, (Projectile)ResourceCache.get((String)"marta"), (LevelView.random.nextInt() >>> 1) % 40 + 50));
                this.addUnit(new Combatant((Combatant)ResourceCache.get((String)"p9x19"), (LevelView.random.nextInt() >>> 1) % 40 + 20));
            }
            if ((LevelView.random.nextInt() >>> 1) % 3 - 2 == 0) {
                this.addCopies((Antirad)ResourceCache.get((String)"bint"), (LevelView.random.nextInt() >>> 1) % 2 + 2);
            }
            if ((LevelView.random.nextInt() >>> 1) % 3 - 2 == 0) {
                this.addCopies((Antirad)ResourceCache.get((String)"aptechka"), (LevelView.random.nextInt() >>> 1) % 2 + 2);
            }
            if ((LevelView.random.nextInt() >>> 1) % 3 - 2 == 0) {
                this.addCopies((Antirad)ResourceCache.get((String)"vodka"), (LevelView.random.nextInt() >>> 1) % 2 + 2);
            }
            if ((LevelView.random.nextInt() >>> 1) % 3 - 2 == 0) {
                this.addCopies((Antirad)ResourceCache.get((String)"antirad"), (LevelView.random.nextInt() >>> 1) % 2 + 2);
            }
            if ((LevelView.random.nextInt() >>> 1) % 3 - 2 == 0) {
                this.addCopies((Antirad)ResourceCache.get((String)"konserv"), (LevelView.random.nextInt() >>> 1) % 2 + 2);
            }
        }
        // Health, image and label are set in the same order as in the first constructor.
        this.health = 100;
        this.setImage(image);
        this.setLabel(string);
        // With no skip flag, activation, frame delay and cooldown always run here.
        this.setActive(true);
        this.setFrameDelay(100);
        this.setCooldown(50);
        // The column assignments are identical to the first constructor's three cases.
        if (by - 6 == 0) {
            this.lifeFrames = 0;
            this.defense = 1;
            this.range = 2;
            this.attackPower = 3;
            this.rangeMin = 1;
            this.groupId = 2;
            this.moveSpeed = 3;
            this.state = 4;
            this.animSpeed = 5;
        } else if (by - 7 == 0) {
            this.lifeFrames = 0;
            this.defense = 1;
            this.range = 2;
            this.attackPower = 3;
            this.rangeMin = 1;
            this.groupId = 2;
            this.gravity = 3;
            this.dirX = 4;
            this.mass = 5;
            this.jumpPower = 6;
        } else {
            this.lifeFrames = 0;
            this.defense = 1;
            this.range = 2;
            this.attackPower = 3;
            this.rangeMin = 1;
            this.armor = 2;
            this.groupId = 3;
            this.moveSpeed = 4;
            this.state = 5;
            this.animSpeed = 6;
            this.gravity = 7;
            this.dirX = 8;
            this.mass = 9;
            this.zone = 10;
            this.layer = 11;
            this.dirY = 12;
            this.jumpPower = 13;
        }
        // Kinds 6 and 7 again take the shared cached tables; other kinds use the host's frames.
        this.frames = by - 6 == 0 ? Soldier.dt6() : (by - 7 == 0 ? Soldier.dt7() : GameInput.host.frames);
        this.animSpeed2 = 4;
        this.priority = (short)this.getSprite().getRawFrameCount();
        this.setSelectable(true);
        // The team comes from the roll at the top rather than from a parameter.
        this.setTeamId(n4);
        this.setBehaviour(GameCanvas2.defaultBehaviour);
        // Every soldier built this way moves at 0.3.
        this.setSpeed(0.3f);
        this.setRenderer(gameData);
        this.holdPosition = true;
        this.pathfinder = new ItemGroup();
    }

    static {
        // The images load in field order. An IOException stops the block at that load, so that
        // image and every later one stay null, and defaultFaceImage stays null too because it is
        // assigned last.
        try {
            Soldier.face0Image = Image.createImage((String)"/res/faces/0.jpg");
            face1Image = Image.createImage((String)"/res/faces/1.jpg");
            Soldier.face3Image = Image.createImage((String)"/res/faces/3.jpg");
            Soldier.face4Image = Image.createImage((String)"/res/faces/4.jpg");
            Soldier.face5Image = Image.createImage((String)"/res/faces/5.jpg");
            Soldier.face6Image = Image.createImage((String)"/res/faces/6.jpg");
            Soldier.face7Image = Image.createImage((String)"/res/faces/7.jpg");
            Soldier.face8Image = Image.createImage((String)"/res/faces/8.jpg");
            // This is an alias, not a copy: defaultFaceImage and face1Image refer to one Image.
            defaultFaceImage = face1Image;
        }
        catch (IOException iOException) {
            // empty catch block
        }
    }

    /**
     * Builds the 4-by-7 table on the first call and returns that same array from then on, until
     * die clears it. Each column holds four increasing values, one per row; for example, [2][6] is
     * 84 and [0][5] is 52.
     */
    private static short[][] dt7() {
        if (slotTable7 == null) {
            slotTable7 = new short[4][7];
            Soldier.slotTable7[0][0] = 0;
            Soldier.slotTable7[1][0] = 5;
            Soldier.slotTable7[2][0] = 11;
            Soldier.slotTable7[3][0] = 17;
            Soldier.slotTable7[0][1] = 22;
            Soldier.slotTable7[1][1] = 23;
            Soldier.slotTable7[2][1] = 24;
            Soldier.slotTable7[3][1] = 25;
            Soldier.slotTable7[0][2] = 28;
            Soldier.slotTable7[1][2] = 32;
            Soldier.slotTable7[2][2] = 36;
            Soldier.slotTable7[3][2] = 40;
            Soldier.slotTable7[0][3] = 44;
            Soldier.slotTable7[1][3] = 45;
            Soldier.slotTable7[2][3] = 46;
            Soldier.slotTable7[3][3] = 47;
            Soldier.slotTable7[0][4] = 48;
            Soldier.slotTable7[1][4] = 49;
            Soldier.slotTable7[2][4] = 50;
            Soldier.slotTable7[3][4] = 51;
            Soldier.slotTable7[0][5] = 52;
            Soldier.slotTable7[1][5] = 58;
            Soldier.slotTable7[2][5] = 64;
            Soldier.slotTable7[3][5] = 70;
            Soldier.slotTable7[0][6] = 76;
            Soldier.slotTable7[1][6] = 80;
            Soldier.slotTable7[2][6] = 84;
            Soldier.slotTable7[3][6] = 88;
        }
        return slotTable7;
    }

    /**
     * Fills the same values as dt7's first six columns, in a separate 4-by-6 array. Kind 6
     * soldiers share it the same way kind 7 soldiers share dt7's array.
     */
    private static short[][] dt6() {
        if (slotTable6 == null) {
            slotTable6 = new short[4][6];
            Soldier.slotTable6[0][0] = 0;
            Soldier.slotTable6[1][0] = 5;
            Soldier.slotTable6[2][0] = 11;
            Soldier.slotTable6[3][0] = 17;
            Soldier.slotTable6[0][1] = 22;
            Soldier.slotTable6[1][1] = 23;
            Soldier.slotTable6[2][1] = 24;
            Soldier.slotTable6[3][1] = 25;
            Soldier.slotTable6[0][2] = 28;
            Soldier.slotTable6[1][2] = 32;
            Soldier.slotTable6[2][2] = 36;
            Soldier.slotTable6[3][2] = 40;
            Soldier.slotTable6[0][3] = 44;
            Soldier.slotTable6[1][3] = 45;
            Soldier.slotTable6[2][3] = 46;
            Soldier.slotTable6[3][3] = 47;
            Soldier.slotTable6[0][4] = 48;
            Soldier.slotTable6[1][4] = 49;
            Soldier.slotTable6[2][4] = 50;
            Soldier.slotTable6[3][4] = 51;
            Soldier.slotTable6[0][5] = 52;
            Soldier.slotTable6[1][5] = 58;
            Soldier.slotTable6[2][5] = 64;
            Soldier.slotTable6[3][5] = 70;
        }
        return slotTable6;
    }

    /**
     * Clears both cached tables so the next dt6 or dt7 call builds fresh arrays. Soldiers built
     * earlier keep the arrays they were given, so they no longer share them with soldiers made
     * afterwards.
     */
    public static void die() {
        slotTable6 = null;
        slotTable7 = null;
        // System.gc only asks the runtime to collect; it does not guarantee the old arrays are
        // freed.
        System.gc();
    }
}
