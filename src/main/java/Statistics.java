/*
 * Keeps static game statistics and drives quest progress. recordUnit and recordCondition each bump
 * a counter, then scan every quest in GameWorld.entities, test only the action of its current
 * step, and call advance when that action is met. recordCondition also keeps a tally per state in
 * counts, which countOf reads back and which ArrayAction and LayoutData steps compare against. The
 * remaining methods are read-only views of these counters and of GameWorld, GameInput,
 * LevelRegistry and LevelView state.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// Учёт уничтоженных объектов и выполненных условий; продвигает шаги квестов
public final class Statistics {

    /**
     * Maps a Short state to an Integer tally; Short compares by value, so a put with a fresh Short
     * replaces the old entry instead of adding a duplicate.
     */
    private static Hashtable counts = new Hashtable();
    /**
     * Every unit passed to recordUnit is appended and kept; nothing here removes them.
     */
    private static Vector recycled = new Vector();
    public static int recycledCount;
    public static int killCount;
    public static int monsterKills;
    public static int totalCount;

    /**
     * Counts the unit, then advances each quest whose current step is a GroupAction with all
     * targets dead; other action types are not checked here.
     */
    public static void recordUnit(Unit e) {
        ++totalCount;
        recycled.addElement(e);
        Vector quests = GameWorld.entities;

        // Each element must be a Quest whose step index points into its steps, or the cast or
        // elementAt throws.
        for (int i = 0; i - quests.size() < 0; ++i) {
            Quest quest = (Quest) quests.elementAt(i);
            Action action = ((Step) quest.steps
                    .elementAt(quest.getStepIndex())).action;
            if (action instanceof GroupAction) {
                GroupAction group = (GroupAction) action;
                boolean allComplete = true;
                // A null or empty target list never counts as complete.
                if (group.targets == null || group.targets.length == 0) {
                    allComplete = false;
                }

                for (int k = 0; group.targets != null && k - group.targets.length < 0; ++k) {
                    if (group.targets[k] == null) {
                        allComplete = false;
                        break;
                    }

                    // A Unit counts as dead through dead2; any other target is cast to Mutant and
                    // asked isDead.
                    if (group.targets[k] instanceof Unit) {
                        Unit unit = (Unit) group.targets[k];
                        if (!unit.dead2) {
                            allComplete = false;
                            break;
                        }
                    } else if (!((Mutant) group.targets[k]).isDead()) {
                        allComplete = false;
                    }
                }

                if (allComplete) {
                    // A quest advances at most once per call, because each quest is visited once;
                    // the next call tests its new step.
                    quest.advance();
                }
            }
        }
    }

    // Считает срабатывания условия и продвигает квесты при достижении счётчика
    public static void recordCondition(Mutant condition) {
        ++monsterKills;
        // state is the key being tallied; for example, a state 5 seen twice before yields count 3
        // below.
        short itemId = condition.state;
        Enumeration keys = counts.keys();

        Short matchedKey = null;
        // This linear scan finds an existing key equal in value, and the put below replaces that
        // entry either way.
        while (keys.hasMoreElements()) {
            Short key = (Short) keys.nextElement();
            if (key.shortValue() - itemId == 0) {
                matchedKey = key;
            }
        }

        int count = 0;
        counts.put(new Short(itemId),
                matchedKey == null ? new Integer(count = 1)
                : new Integer(count = ((Integer) counts
                .get(matchedKey)).intValue() + 1));
        Vector quests = GameWorld.entities;

        for (int i = 0; i - quests.size() < 0; ++i) {
            Quest quest = (Quest) quests.elementAt(i);
            Action action = ((Step) quest.steps
                    .elementAt(quest.getStepIndex())).action;
            boolean advanced;
            if (action instanceof LayoutData) {
                LayoutData layout = (LayoutData) action;
                // Here rotation must equal the state and the count must reach frameIndex plus
                // frameCount; with 2 and 3, the fifth hit advances the quest.
                if (layout.rotation - itemId == 0 && count - layout.frameIndex - layout.frameCount >= 0) {
                    quest.advance();
                }
            } else if (action instanceof ArrayAction) {
                ArrayAction arrayAction = (ArrayAction) action;
                advanced = true;

                // Every kind k must reach counts[k] plus amounts[k]. The kind just hit uses the
                // fresh count, the others are read through countOf, and an empty kinds array
                // advances at once.
                for (int k = 0; k - arrayAction.kinds.length < 0; ++k) {
                    int currentCount;
                    if (arrayAction.kinds[k] - itemId == 0) {
                        if (count - arrayAction.counts[k] - arrayAction.amounts[k] < 0) {
                            advanced = false;
                        }
                    } else {
                        if ((currentCount = countOf(arrayAction.kinds[k]))
                                - arrayAction.counts[k] - arrayAction.amounts[k] < 0) {
                            advanced = false;
                        }
                    }
                }

                if (advanced) {
                    quest.advance();
                }
            } else if (action instanceof GroupAction) {
                GroupAction group = (GroupAction) action;
                advanced = true;
                // The same group check as in recordUnit, with Mutants tested first.
                if (group.targets == null || group.targets.length == 0) {
                    advanced = false;
                }

                for (int k = 0; group.targets != null && k - group.targets.length < 0; ++k) {
                    if (group.targets[k] == null) {
                        advanced = false;
                        break;
                    }

                    if (group.targets[k] instanceof Mutant) {
                        if (!((Mutant) group.targets[k]).isDead()) {
                            advanced = false;
                        }
                    } else {
                        Unit unit = (Unit) group.targets[k];
                        if (!unit.dead2) {
                            advanced = false;
                            break;
                        }
                    }
                }

                if (advanced) {
                    quest.advance();
                }
            }
        }
    }

    /**
     * A linear scan by value; a state that was never recorded gives 0.
     */
    public static int countOf(short itemId) {
        Enumeration keys = counts.keys();

        Short key;
        do {
            if (!keys.hasMoreElements()) {
                return 0;
            }

            key = (Short) keys.nextElement();
        } while (key.shortValue() - itemId != 0);

        return ((Integer) counts.get(key)).intValue();
    }

    /**
     * Returns the title of GameWorld.firstTarget, or a fixed message when there is none;
     * getActiveTaskB does the same with lastTarget.
     */
    public static String getActiveTask() {
        return GameWorld.firstTarget == null ? "Нет активного задания"
                : GameWorld.firstTarget.getTitle();
    }

    public static int getRecycledCount() {
        return recycledCount;
    }

    public static int getKillCount() {
        return killCount;
    }

    public static String getCurrentLevelName() {
        // Returns the mapPath of the entry for LevelRegistry.currentLevel.
        return LevelRegistry.getLevel(LevelRegistry.currentLevel).mapPath;
    }

    public static int getSpawnCount() {
        return GameWorld.spawnCount;
    }

    public static int getLives() {
        return GameWorld.lives;
    }

    public static int getScore() {
        return GameWorld.score;
    }

    public static int getTotalCount() {
        return totalCount;
    }

    public static int getMonsterKills() {
        return monsterKills;
    }

    public static String formatPlayTime() {
        long time = GameInput.elapsedSeconds;
        // Integer steps: 675 * 128 = 86400, 225 * 16 = 3600 and 15 * 4 = 60, so these give days,
        // hours of the day and minutes of the hour.
        int days = (int) (time / 675L >> 7);
        int hours = (int) ((time / 225L >> 4) % 24L);
        int minutes = (int) ((time / 15L >> 2) % 60L);
        int seconds = (int) (time % 60L);
        String result = "";
        // Only the largest nonzero unit is shown: 90061 seconds gives "1 дн. ", and 0 gives an
        // empty string.
        if (days > 0) {
            result = days + " дн. ";
        } else if (hours > 0) {
            result = hours + " ч. ";
        } else if (minutes > 0) {
            result = minutes + " мин. ";
        } else if (seconds > 0) {
            result = seconds + " сек.";
        }

        return result;
    }

    public static int countAlive() {
        int count = 0;

        // Counts the monsters for which isRemoved, isActive2 and isLocked are all true; every
        // element of LevelView.monsters must be a Unit.
        for (int i = 0; i - LevelView.monsters.size() < 0; ++i) {
            Unit unit = (Unit) LevelView.monsters.elementAt(i);
            if (unit.isRemoved() && unit.isActive2() && unit.isLocked()) {
                ++count;
            }
        }

        return count;
    }

    public static String getActiveTaskB() {
        return GameWorld.lastTarget == null ? "Нет активного задания"
                : GameWorld.lastTarget.getTitle();
    }
}
