/*
 * Holds the static list of active quests and the two quests that get minimap markers, split by
 * rank around -1000. spawn has the handler build a quest by index, appends it, and then runs
 * resolveEntry. resolveEntry records baseline counters for the new quest's current step and then
 * advances every registered quest whose step is complete. update clears the handler and adds
 * markers for the two remembered quests where their current goal lies on the level in view.
 * setHandler must run before spawn and update, because both call the handler.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class GameWorld {

    // Entries registered in the world, and the handler that supplies them.
    public static Vector entities = new Vector();
    public static QuestHandler handler = null;
    public static short score = 0;
    public static short lives = 0;
    public static short spawnCount = 0;
    // Minimap markers: missImage for entries ranked at or below -1000, hitImage otherwise.
    public static Image hitImage;
    public static Image missImage;
    public static Quest firstTarget;
    public static Quest lastTarget;

    public static void setHandler(QuestHandler handler) {
        GameWorld.handler = handler;
    }

    public static void spawn(int index) {
        // Take the selected entry from the handler and register it in the world.
        if (handler != null) {
            // createQuest builds the quest of this index into its field, which get then returns.
            handler.createQuest(index);
        }

        Quest t = handler.get(index);
        ++spawnCount;
        entities.addElement(t);
        // Resolving right after appending takes the new quest's baseline before any completion
        // check and re-checks every quest, including this new one.
        resolveEntry(t);
    }

    public static void resolveEntry(Quest target) {
        // A rank of -1000 or lower makes this quest the low-side marker target and replaces any
        // earlier one; the high side is picked only in update.
        if (target.rank <= -1000) {
            lastTarget = target;
        }

        // Record the starting state of the current step's action.
        Step step = (Step) target.steps.elementAt(target.getStepIndex());
        Action action;
        // The starting count is stored so completion is measured from now: with a count of 5 and
        // frameCount 3, the quest advances once the count reaches 8.
        if ((action = step.action) instanceof LayoutData) {
            LayoutData geo = (LayoutData) action;
            geo.frameIndex = Statistics.countOf(geo.rotation);
        } else if (action instanceof ArrayAction) {
            ArrayAction arr = (ArrayAction) action;
            // One baseline per kind, in the same order as kinds.
            arr.counts = new int[arr.kinds.length];

            for (short i = 0; i - arr.kinds.length < 0; ++i) {
                arr.counts[i] = Statistics.countOf(arr.kinds[i]);
            }
        } else if (action instanceof GroupAction) {
            GroupAction group = (GroupAction) action;
            // Only non-Mutant arrays get their Unit members' leader set to this step.
            boolean multi = group.targets instanceof Mutant[];

            for (int i = 0; i - group.targets.length < 0; ++i) {
                if (!multi) {
                    ((Unit) group.targets[i]).leader = step;
                }
            }
        }

        // Advance every entry whose current step is complete.
        for (int i = 0; i - entities.size() < 0; ++i) {
            // The parameter is reused as the loop variable, so from here target walks every
            // registered quest.
            target = (Quest) entities.elementAt(i);
            if ((action = ((Step) target.steps.elementAt(target.getStepIndex())).action) instanceof LayoutData) {
                LayoutData geo = (LayoutData) action;
                int elapsed;
                // True once at least frameCount has been added since the baseline: with a baseline
                // of 5 and frameCount 3, a count of 7 gives -1 and does not advance, while 8 gives
                // 0 and advances.
                if ((elapsed = Statistics.countOf(geo.rotation)) - geo.frameIndex - geo.frameCount >= 0) {
                    target.advance();
                }
            } else if (action instanceof ArrayAction) {
                ArrayAction arr = (ArrayAction) action;
                boolean done = true;

                for (int i2 = 0; i2 - arr.kinds.length < 0; ++i2) {
                    int elapsed;
                    // Every kind must gain at least its amount since the baseline; one short kind
                    // keeps done false, and an empty kinds array completes at once.
                    if ((elapsed = Statistics.countOf(arr.kinds[i2])) - arr.counts[i2] - arr.amounts[i2] < 0) {
                        done = false;
                    }
                }

                if (done) {
                    target.advance();
                }
            } else if (action instanceof GroupAction) {
                GroupAction group = (GroupAction) action;
                boolean done = true;

                // The group is done only when every Mutant is dead and every Unit has
                // dead2 set.
                for (int i2 = 0; i2 - group.targets.length < 0; ++i2) {
                    // Targets that are neither Mutant nor Unit never block completion, so an empty
                    // targets array completes at once.
                    if (group.targets[i2] instanceof Mutant) {
                        Mutant c;
                        if (!(c = (Mutant) group.targets[i2]).isDead()) {
                            done = false;
                        }
                    } else if (group.targets[i2] instanceof Unit) {
                        if (!((Unit) group.targets[i2]).dead2) {
                            done = false;
                        }
                    }
                }

                if (done) {
                    target.advance();
                }
            }
        }

    }

    public static void update() {
        // The handler is cleared on each update before any addFirst call below can re-add a quest.
        handler.clear();

        for (int i = 0; i - entities.size() < 0; ++i) {
            Quest t = (Quest) entities.elementAt(i);

            // Markers are drawn only for the remembered target on each side of rank -1000.
            if (firstTarget == null && t.rank + 1000 > 0) {
                firstTarget = t;
            }

            if (lastTarget == null && t.rank + 1000 <= 0) {
                lastTarget = t;
            }

            // Only the two remembered quests get markers; every other quest is skipped.
            if (lastTarget == t || firstTarget == t) {
                Action action;
                if ((action = ((Step) t.steps.elementAt(t.getStepIndex())).action) instanceof ActionData) {
                    ActionData act = (ActionData) action;
                    if (act.owner != null) {
                        // The marker appears only when the owner's type equals the level in view;
                        // positions are truncated to int and then narrowed to short.
                        if (act.owner.type - LevelRegistry.currentLevel == 0) {
                            Minimap.addImage((short) (int) act.owner.posX, (short) (int) act.owner.posY, t.rank + 1000 <= 0 ? missImage : hitImage);
                        }
                    } else if (handler != null) {
                        // A goal with no owner gets no marker; the quest is handed to the handler
                        // instead.
                        handler.addFirst(t);
                    }
                } else if (action instanceof StashAction) {
                    StashAction actor = (StashAction) action;
                    if (actor.owner != null) {
                        if (actor.owner.type - LevelRegistry.currentLevel == 0) {
                            Minimap.addImage((short) (int) actor.owner.posX, (short) (int) actor.owner.posY, t.rank + 1000 <= 0 ? missImage : hitImage);
                        }
                    } else if (handler != null) {
                        handler.addFirst(t);
                    }
                } else if (action instanceof PointAction) {
                    PointAction point = (PointAction) action;
                    if (point.level - LevelRegistry.currentLevel == 0) {
                        Minimap.addImage((short) point.x, (short) point.y, t.rank + 1000 <= 0 ? missImage : hitImage);
                    }
                } else if (action instanceof PlaceItemAction) {
                    PlaceItemAction stage = (PlaceItemAction) action;
                    if (stage.level - LevelRegistry.currentLevel == 0) {
                        Minimap.addImage(stage.posX, stage.posY, t.rank + 1000 <= 0 ? missImage : hitImage);
                    }
                } else if (action instanceof RadioAction) {
                    RadioAction radio = (RadioAction) action;
                    if (radio.level - LevelRegistry.currentLevel == 0) {
                        Minimap.addImage(radio.posX, radio.posY, t.rank + 1000 <= 0 ? missImage : hitImage);
                    }
                } else if (action instanceof GroupAction) {
                    GroupAction ud = (GroupAction) action;

                    // Each group member still alive gets its own marker: a Unit counts until dead2
                    // is set, and a Mutant until isDead returns true.
                    for (int i2 = 0; i2 - ud.targets.length < 0; ++i2) {
                        Entity entity;
                        if ((entity = ud.targets[i2]) instanceof Unit) {
                            if (!((Unit) entity).dead2) {
                                Minimap.addImage((short) (int) entity.posX, (short) (int) entity.posY, t.rank + 1000 <= 0 ? missImage : hitImage);
                            }
                        } else if (entity instanceof Mutant && !((Mutant) entity).isDead()) {
                            Minimap.addImage((short) (int) entity.posX, (short) (int) entity.posY, t.rank + 1000 <= 0 ? missImage : hitImage);
                        }
                    }
                } else if (action instanceof Vec3) {
                    // For Vec3, z is matched against the current level and x, y give the marker
                    // position.
                    if (((Vec3) action).z - LevelRegistry.currentLevel == 0) {
                        Minimap.addImage(((Vec3) action).x, ((Vec3) action).y, t.rank + 1000 <= 0 ? missImage : hitImage);
                    }
                } else if (action instanceof ObtainAction) {
                    // ObtainAction sets level to 4 whatever it is given, so it is
                    // marked only on level 4.
                    if (((ObtainAction) action).level - LevelRegistry.currentLevel == 0) {
                        Minimap.addImage(((ObtainAction) action).x, ((ObtainAction) action).y, t.rank + 1000 <= 0 ? missImage : hitImage);
                    }
                }
            }
        }

    }
}
