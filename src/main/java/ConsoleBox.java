/*
 * Text-entry console that runs typed debug commands against the running game. The back command
 * returns to the full-screen game canvas and clears the console flag. The enter command reads the
 * text and matches it against fixed words or prefixed commands of the form 'verb target number'.
 * Matched commands change the host unit, spawn world ids, toggle screen effects or load a level
 * through static state. Any exception while parsing or running a command is caught and printed.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class ConsoleBox extends TextBox implements CommandListener {

    private Command enterCommand = new Command("Ввести", Command.OK, 0);
    private Command backCommand = new Command("Назад", Command.BACK, 1);

    public ConsoleBox() {
        // Titled Console, empty at start, and accepts up to 50 characters of any input.
        super("Console", "", 50, TextField.ANY);
        super.addCommand(enterCommand);
        super.addCommand(backCommand);
        super.setCommandListener(this);
    }

    public final void commandAction(Command cmd, Displayable d) {
        // Back restores full-screen mode, shows the game canvas again and clears both the
        // dirty-frame flag and the consoleOpen flag.
        if (cmd == backCommand) {
            Main.instance.canvas.setFullScreenMode(true);
            Main.instance.display.setCurrent(Main.instance.canvas);
            GameInput.setFrameDirty(false);
            Main.instance.canvas.consoleOpen = false;
        } else if (cmd == enterCommand) {
            try {
                String t = this.getString();
                System.out.println(t + " ");
                // Exact words are matched first and return at once. The prefixed commands below
                // need a space after the verb, because indexOf returning -1 makes substring throw,
                // and the catch only prints it.
                if (t.equals("fps")) {
                    GameCanvas2.showFps = !GameCanvas2.showFps;
                    return;
                }
                if (t.equals("quests")) {
                    GameWorld.spawn(-1002);
                    GameWorld.spawn(-1003);
                    GameWorld.spawn(-1004);
                    GameWorld.spawn(-1006);
                    GameWorld.spawn(-1007);
                    GameWorld.spawn(-1008);
                    GameWorld.spawn(-1009);
                    GameWorld.spawn(-1010);
                    GameWorld.spawn(-1011);
                    GameWorld.spawn(-1012);
                    GameWorld.spawn(-1013);
                    GameWorld.spawn(-1014);
                    return;
                }
                // addBot must be tested before add, because every addBot line also starts with
                // add.
                if (t.startsWith("addBot")) {
                    String s = t.substring(t.indexOf(" ")).trim();
                    // The trailing number is parsed only as a check: a missing or non-numeric last
                    // word throws here, so no monster is spawned.
                    Integer.parseInt(s.substring(s.lastIndexOf(' ')).trim());
                    if (s.startsWith("dog")) {
                        // Each monster type keeps one template in MonsterFactory, built on first
                        // use by createMonster. The template is then cloned 100 units right of the
                        // host's x, at the host's y, on the current level.
                        if (MonsterFactory.dog == null) {
                            MonsterFactory.createMonster(2);
                        }
                        MonsterFactory.cloneMonster(MonsterFactory.dog, (int) GameInput.host.posX + 100, (int) GameInput.host.posY, LevelRegistry.currentLevel);
                    } else if (s.startsWith("gigant")) {
                        if (MonsterFactory.pseudogiant == null) {
                            MonsterFactory.createMonster(4);
                        }
                        MonsterFactory.cloneMonster(MonsterFactory.pseudogiant, (int) GameInput.host.posX + 100, (int) GameInput.host.posY, LevelRegistry.currentLevel);
                    } else if (s.startsWith("bloodsweeper")) {
                        if (MonsterFactory.bloodsucker == null) {
                            MonsterFactory.createMonster(0);
                        }
                        MonsterFactory.cloneMonster(MonsterFactory.bloodsucker, (int) GameInput.host.posX + 100, (int) GameInput.host.posY, LevelRegistry.currentLevel);
                    } else if (s.startsWith("kaban")) {
                        if (MonsterFactory.boar == null) {
                            MonsterFactory.createMonster(1);
                        }
                        MonsterFactory.cloneMonster(MonsterFactory.boar, (int) GameInput.host.posX + 100, (int) GameInput.host.posY, LevelRegistry.currentLevel);
                    } else if (s.startsWith("snork")) {
                        if (MonsterFactory.snork == null) {
                            MonsterFactory.createMonster(3);
                        }
                        MonsterFactory.cloneMonster(MonsterFactory.snork, (int) GameInput.host.posX + 100, (int) GameInput.host.posY, LevelRegistry.currentLevel);
                    } else if (s.startsWith("valkury")) {
                        if (MonsterFactory.valkyrie == null) {
                            MonsterFactory.createMonster(5);
                        }
                        MonsterFactory.cloneMonster(MonsterFactory.valkyrie, (int) GameInput.host.posX + 100, (int) GameInput.host.posY, LevelRegistry.currentLevel);
                    }
                } else if (t.startsWith("add")) {
                    // s is the text after the verb and l its last word as an integer; e.g. 'add hp
                    // 25' gives s 'hp 25' and l 25.
                    String s = t.substring(t.indexOf(" ")).trim();
                    int l = Integer.parseInt(s.substring(s.lastIndexOf(' ')).trim());
                    if (s.startsWith("hp")) {
                        GameInput.host.addHealth(l);

                    } else if (s.startsWith("money")) {
                        GameInput.host.addMoney(l);

                    } else if (s.startsWith("item")) {
                        // "add item bint 3": that many of the catalogue item filed under the key.
                        Card card = ResourceCache.get(s.substring(4, s.lastIndexOf(' ')).trim());
                        if (card != null) {
                            GameInput.getMenu().addItems(card, l);
                        }
                    }
                } else if (t.startsWith("set")) {
                    String s = t.substring(t.indexOf(" ")).trim();
                    int l = Integer.parseInt(s.substring(s.lastIndexOf(' ')).trim());
                    if (s.startsWith("viewmode")) {
                        // Only l equal to 1 turns the mode on; 0 or any other number turns it off.
                        GameInput.setCameraMode(l - 1 == 0);
                    } else if (s.startsWith("godmode")) {
                        GameInput.setGodMode(l - 1 == 0);
                    } else if (s.startsWith("maxhp")) {
                        // The new maximum is narrowed to short, and the status bar is resized to
                        // match it.
                        GameInput.host.maxHealth = (short) l;
                        Main.instance.canvas.statusBar.updateBarWidth();
                    } else if (s.startsWith("wetter")) {
                        // The console pauses the game, so a timed group is switched on by its own
                        // timing at the first frame after it, with its whole window.
                        EffectGroup group = (EffectGroup) ScreenEffects.groups.elementAt(l);
                        group.active = !group.timed;
                        group.lastEventTime = System.currentTimeMillis() - group.nextOffTime - 1;
                    } else if (s.startsWith("dozhd")) {
                        // Particles run only for 1, and their tick clock restarts at the current
                        // time.
                        Particles.active = (l == 1);
                        Particles.lastTickTime = System.currentTimeMillis();
                    } else if (s.startsWith("bird")) {
                        // 1 starts a new flight at the first frame after the console; 0 ends the
                        // one under way.
                        Flyer.active = false;
                        Flyer.lastSpawnTime = l == 1 ? 0 : System.currentTimeMillis();
                    } else if (s.startsWith("location")) {
                        // l is stored as the level index before the reload reads it.
                        LevelRegistry.currentLevel = l;
                        GameInput.reloadLevel();
                    } else if (s.startsWith("speed")) {
                        GameInput.host.speed = (byte) l;
                    } else if (s.startsWith("quest")) {
                        // Every queued quest is advanced until it is completed. The outer loop
                        // ends only when entities becomes empty, so it depends on a completed
                        // quest leaving that vector. Quest l is then spawned onto the cleared
                        // list.
                        while (!GameWorld.entities.isEmpty()) {
                            Quest q = (Quest) GameWorld.entities.elementAt(0);
                            while (!q.completed) {
                                q.advance();
                            }
                        }
                        GameWorld.spawn(l);
                    } else if (s.startsWith("line")) {
                        // Narrowed to byte, so values above 127 wrap.
                        Quests.removedCount = (byte) l;
                    }
                } else if (t.startsWith("unset")) {
                    String s = t.substring(t.indexOf(" ")).trim();
                    int l = Integer.parseInt(s.substring(s.lastIndexOf(' ')).trim());
                    // Turns the group off at once and restamps its event time with the current
                    // time.
                    if (s.startsWith("wetter")) {
                        ((EffectGroup) ScreenEffects.groups.elementAt(l)).active = false;
                        ((EffectGroup) ScreenEffects.groups.elementAt(l)).lastEventTime = System.currentTimeMillis();
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a bad number or index, is printed, and the console stays on
                // screen for another try.
                e.printStackTrace();
            }
        }
    }
}
