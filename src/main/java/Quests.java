/*
 * Builds and discards the game's quest objects, each kept in its own static field: assignQuest
 * sets a field and removeQuest sets it back to null. assignQuest maps an integer index to one
 * quest. It creates the quest with the shared title, adds its steps, each with either its own
 * ItemSet or the shared no-argument one, and stores the index as the quest's rank. A few indices
 * also spawn monsters, place a pickup on the level or rewrite saved level data before building
 * their quest. removeQuest counts quests whose rank is -1000 or higher and clears the one field
 * that holds the quest. The constructor has to run before any assignQuest call, because it creates
 * the shared reward set and sets the title that every quest built here receives.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * All members apart from the constructor are static, so every instance shares the same quest
 * fields. Each new instance replaces the shared reward set, resets the title and registers its
 * canvas with GameWorld again.
 */
public final class Quests {
    /**
     * Passed as the second argument of every Quest built in assignQuest. It stays null until the
     * constructor sets it to "q", so any quest built before that receives null.
     */
    public static String title;
    /**
     * Each named quest field from here down, other than the reservedQuest ones, is written by
     * exactly one branch of assignQuest and has a matching branch in removeQuest. Calling
     * assignQuest again with the same index replaces the object held in the field with a new one.
     */
    public static Quest teleportQuest;
    public static Quest vetrovReward;
    public static Quest findPda;
    public static Quest sendRadioMessage;
    public static Quest meetMercenaries;
    public static Quest talkToVetrov;
    public static Quest findDutyBase;
    public static Quest talkToSwampDoctor;
    public static Quest talkToMiltsov;
    public static Quest findAbandonedVillage;
    public static Quest talkToSidorovich;
    public static Quest talkToLebedev;
    public static Quest takeGearFromTrader;
    public static Quest followGuideToSwamps;
    public static Quest findScientists;
    public static Quest returnToClearSkyBase;
    public static Quest getScannersFromLebedev;
    public static Quest reservedQuest6;
    public static Quest reservedQuest7;
    public static Quest reservedQuest8;
    public static Quest reservedQuest9;
    public static Quest reservedQuest10;
    public static Quest installScanners;
    public static Quest installScanner;
    public static Quest reportToLebedev;
    public static Quest followGuideToSwampsAgain;
    public static Quest talkToKostyuk;
    public static Quest clearOldChurch;
    public static Quest helpBurnedFarmstead;
    public static Quest escortClearSkySquad;
    public static Quest clearAbandonedFarms;
    public static Quest reservedQuest18;
    public static Quest reservedQuest19;
    public static Quest goToCordon;
    public static Quest talkToHermit;
    public static Quest talkToBanditLeader;
    public static Quest defendCheckpoint;
    public static Quest talkToCheckpointCommander;
    public static Quest talkToEnvoy;
    public static Quest findRookieVillage;
    public static Quest talkToWolf;
    public static Quest talkToGhost;
    public static Quest findSidorovichCase;
    public static Quest meetWolf;
    public static Quest helpKillBandits;
    public static Quest wolfReward;
    public static Quest reservedQuest33;
    public static Quest goToReservoir;
    public static Quest talkToSakharov;
    public static Quest findFreedomBase;
    public static Quest talkToChekhov;
    public static Quest killDogPack;
    public static Quest talkToFreedomCommander;
    public static Quest talkToCommandant;
    public static Quest destroyDutySquad;
    public static Quest chekhovReward;
    public static Quest deliverToSakharov;
    public static Quest goToArmyWarehouses;
    public static Quest talkToOutpostCommander;
    public static Quest talkToDutyCommander;
    public static Quest findRoadToLimansk;
    public static Quest scoutLimansk;
    public static Quest findExitFromNpp;
    public static Quest findCemetery;
    public static Quest killSwampBloodsuckers;
    public static Quest bringLoot;
    public static Quest traderReward;
    public static Quest deliverAmmoToOutpost;
    public static Quest shotgunReward;
    public static Quest talkToStalker;
    public static Quest talkToMercenaries;
    public static Quest killKocherga;
    public static Quest findRoughTools;
    public static Quest takePdaFromTradeAgent;
    public static Quest findJellyfish;
    public static Quest findNightStar;
    public static Quest getBloodsuckerTentacles;
    public static Quest cashReward;
    public static Quest suitReward;
    public static Quest findFineTools;
    public static Quest bringUniqueSuit;
    public static Quest killWildDogs;
    public static Quest getSnorkFoot;
    public static Quest findGravi;
    public static Quest findMoonlight;
    public static Quest giveMeasurementsToSidorovich;
    public static Quest findCalibrationTools;
    public static Quest killBoarPack;
    public static Quest killDutyScout;
    public static Quest findGoldfish;
    public static Quest findSoul;
    public static Quest answerSos;
    public static Quest killParkingBandits;
    public static Quest killTraitorDigger;
    public static Quest takeExclusivePistol;
    public static Quest searchStash;
    /**
     * Created by the constructor and passed by reference to every step that has no reward of its
     * own, so all those steps hold this one instance. Steps that do give or take items get a new
     * ItemSet built inside their branch.
     */
    private static ItemSet rewards;
    public static byte typeCode = 33;
    /**
     * removeQuest adds one for each removed quest of rank -1000 or higher. Being a byte, it goes
     * from 127 to -128 on the 128th such removal.
     */
    public static byte removedCount = 0;
    public static long stampA;
    public static long stampB;
    /**
     * Set to true by assignQuest(-1005) just before talkToStalker is built. Nothing in this class
     * sets it back to false.
     */
    public static boolean stalkerFlag;
    public static boolean pendingFlag = false;
    public static float scaleX = 0.5F;
    public static float scaleY = 0.5F;
    /**
     * The case pickup placed on the level by assignQuest(29). It is kept between calls, so a later
     * call can see whether the case is still lying in LevelView.items and avoid placing a second
     * one.
     */
    public static SpawnedSprite caseItem;

    /**
     * Chooses one branch by exact index match. Each test of the form index - k == 0 is index == k,
     * and index + k == 0 is index == -k, so the branch order does not matter. Every branch except
     * the one for 33 builds a Quest, adds its steps in order and sets rank to the index itself. An
     * index with no branch, such as 6 or 18, leaves every field unchanged.
     */
    public static void assignQuest(int index) {
        if (index == 0) {
            // Index 0 is the plain pattern: one talk step with Lebedev, no reward of its own and
            // rank 0. Lebedev is always given as 363, 712, 3 here and in indices 5 and 12, so
            // moving him means editing all three branches.
            Quests.talkToLebedev = new Quest("Поговорить с Лебедевым", title);
            Quests.talkToLebedev.addStep(new ActionData(Npcs.lebedev, 363, 712, 3), rewards);
            Quests.talkToLebedev.rank = 0;
        } else if (index - 1 == 0) {
            Quests.takeGearFromTrader = new Quest("Взять снаряжение у торговца", title);
            // Projectile and Combatant rewards are new objects built from the cached resource plus
            // a number (100.0F, 75), while the Antirad entries are the cached objects themselves,
            // cast. A resource under one of these keys that is not of the cast type throws
            // ClassCastException here.
            Quests.takeGearFromTrader.addStep(new ActionData(Npcs.baseTrader, 589, 720, 3), new ItemSet(new Card[]{new Projectile((Projectile) ResourceCache.getResource("pm"), 100.0F), new Combatant((Combatant) ResourceCache.getResource("p9x18"), 75), (Antirad) ResourceCache.getResource("aptechka"), (Antirad) ResourceCache.getResource("antirad"), (Antirad) ResourceCache.getResource("bint")}));
            Quests.takeGearFromTrader.rank = 1;
        } else if (index - 2 == 0) {
            Quests.followGuideToSwamps = new Quest("Идти с проводником на Болота", title);
            // Index 13 (followGuideToSwampsAgain) repeats this exact step: the same guide NPC,
            // 768, 764, 3 and the shared reward set.
            Quests.followGuideToSwamps.addStep(new ActionData(Npcs.guide, 768, 764, 3), rewards);
            Quests.followGuideToSwamps.rank = 2;
        } else if (index - 3 == 0) {
            Quests.findScientists = new Quest("Найти группу учёных", title);
            // The three-argument addStep gives this one step its own text, separate from the quest
            // name passed to the Quest constructor.
            Quests.findScientists.addStep(new PointAction(967, 790, 50, 4), rewards, "Найти информацию о замерах");
            Quests.findScientists.rank = 3;
        } else if (index + 3 == 0) {
            Quests.findPda = new Quest("Найти PDA с информацией", title);
            // The owner's position is read once, when the quest is built, and cast to int, which
            // drops the fraction: posX 812.7 becomes 812. Later movement of the owner does not
            // change this step. Npcs.pdaOwner must be non-null at this point.
            Quests.findPda.addStep(new ObtainAction((int) Npcs.pdaOwner.posX, (int) Npcs.pdaOwner.posY, 4, ResourceCache.getResource("pda_0")), rewards);
            Quests.findPda.rank = -3;
        } else if (index - 4 == 0) {
            Quests.returnToClearSkyBase = new Quest("Вернуться на базу Чистого неба", title);
            Quests.returnToClearSkyBase.addStep(new PointAction(463, 727, 300, 3), rewards);
            Quests.returnToClearSkyBase.rank = 4;
        } else if (index - 5 == 0) {
            Quests.getScannersFromLebedev = new Quest("Поговорить с Лебедевым", title);
            // The first array holds the same cached sc_0 object twice, and index 11 has two sc_0
            // placements. The second array names pda_0, the item the findPda step at index -3 is
            // set up to obtain.
            Quests.getScannersFromLebedev.addStep(new ActionData(Npcs.lebedev, 363, 712, 3), new ItemSet(1000, new Card[]{ResourceCache.getResource("sc_0"), ResourceCache.getResource("sc_0")}, new Card[]{ResourceCache.getResource("pda_0")}));
            Quests.getScannersFromLebedev.rank = 5;
        } else if (index - 11 == 0) {
            try {
                // createImage throws IOException when the resource cannot be read. Because the
                // Quest is created after it, a failure leaves installScanners holding whatever it
                // held before.
                Image scanner = Image.createImage("/res/sc_min.png");
                Quests.installScanners = new Quest("Установить сканеры", title);
                // Two placements at different spots. Index -11 (installScanner) builds only the
                // second of them, with the same numbers and the same scanner image.
                Quests.installScanners.addStep(new PlaceItemAction(6, 50, 68, 20, ResourceCache.getResource("sc_0"), scanner));
                Quests.installScanners.addStep(new PlaceItemAction(0, 281, 806, 20, ResourceCache.getResource("sc_0"), scanner));
                Quests.installScanners.rank = 11;
            } catch (IOException e) {
                // The failure is only printed, and assignQuest then returns normally with no quest
                // stored for this index.
                e.printStackTrace();
            }
        } else if (index + 11 == 0) {
            try {
                // Loads its own copy of the image rather than sharing one with index 11, so this
                // branch works even if index 11 was never called.
                Image scanner = Image.createImage("/res/sc_min.png");
                Quests.installScanner = new Quest("Установить сканер", title);
                Quests.installScanner.addStep(new PlaceItemAction(0, 281, 806, 20, ResourceCache.getResource("sc_0"), scanner));
                Quests.installScanner.rank = -11;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (index - 12 == 0) {
            Quests.reportToLebedev = new Quest("Поговорить с Лебедевым", title);
            Quests.reportToLebedev.addStep(new ActionData(Npcs.lebedev, 363, 712, 3), rewards);
            Quests.reportToLebedev.rank = 12;
        } else if (index - 13 == 0) {
            Quests.followGuideToSwampsAgain = new Quest("Идти с проводником на Болота", title);
            Quests.followGuideToSwampsAgain.addStep(new ActionData(Npcs.guide, 768, 764, 3), rewards);
            Quests.followGuideToSwampsAgain.rank = 13;
        } else if (index - 14 == 0) {
            Quests.talkToKostyuk = new Quest("Поговорить с Костюком", title);
            // ActionData gets only the NPC here, with no coordinates. The same short form is used
            // for the hermit at index 21 and for index 25, which passes null.
            Quests.talkToKostyuk.addStep(new ActionData(Npcs.kostyuk), rewards);
            Quests.talkToKostyuk.rank = 14;
        } else if (index - 15 == 0) {
            Quests.clearOldChurch = new Quest("Уничтожить противника: Старая церковь", title);
            // The three enemies are listed as churchEnemy3, churchEnemy1, churchEnemy2. All three
            // must be non-null Units for the GroupAction.
            Quests.clearOldChurch.addStep(new GroupAction(new Unit[]{Npcs.churchEnemy3, Npcs.churchEnemy1, Npcs.churchEnemy2}, 1202, 1211, 4), rewards);
            Quests.clearOldChurch.rank = 15;
        } else if (index + 1002 == 0) {
            Quests.traderReward = new Quest("Получить награду", title);
            // A reward made of a single number. Indices -1014 (1500) and -1004 (2000 plus a
            // shotgun) use the same trader step with other values.
            Quests.traderReward.addStep(new ActionData(Npcs.baseTrader, 589, 720, 3), new ItemSet(1250));
            Quests.traderReward.rank = -1002;
        } else if (index + 1003 == 0) {
            Quests.deliverAmmoToOutpost = new Quest("Доставить боеприпасы на форпост", title);
            // The first array is empty and the second names qp1, qp2 and qp3, so this step gives
            // no items while listing three.
            Quests.deliverAmmoToOutpost.addStep(new ActionData(Npcs.outpostCommander, 822, 402, 8), new ItemSet(0, new Card[0], new Card[]{ResourceCache.getResource("qp1"), ResourceCache.getResource("qp2"), ResourceCache.getResource("qp3")}));
            Quests.deliverAmmoToOutpost.rank = -1003;
        } else if (index + 1004 == 0) {
            Quests.shotgunReward = new Quest("Получить награду", title);
            Quests.shotgunReward.addStep(new ActionData(Npcs.baseTrader, 589, 720, 3), new ItemSet(2000, new Card[]{new Projectile((Projectile) ResourceCache.getResource("spas12"), 100.0F)}));
            Quests.shotgunReward.rank = -1004;
        } else if (index + 1005 == 0) {
            // The flag is raised before the quest exists, so it is already true even if a later
            // line of this branch throws.
            stalkerFlag = true;
            Quests.talkToStalker = new Quest("Поговорить с Сталкером", title);
            // A GroupAction of one unit stands in as the step's action, and its reward is just the
            // number 10000.
            Quests.talkToStalker.addStep(new GroupAction(new Unit[]{Npcs.stalker}, 435, 310, 11), new ItemSet(10000));
            Quests.talkToStalker.rank = -1005;
        } else if (index + 1006 == 0) {
            Quests.talkToMercenaries = new Quest("Поговорить с наёмниками", title);
            // Three steps in order: talk to Hog, the group of four captors at 1662, 327, then talk
            // to Hog again. The first and last steps have the same ActionData arguments, and only
            // the last two carry step text.
            Quests.talkToMercenaries.addStep(new ActionData(Npcs.hog, 385, 313, 28), rewards);
            Quests.talkToMercenaries.addStep(new GroupAction(new Unit[]{Npcs.leshyCaptor1, Npcs.leshyCaptor2, Npcs.leshyCaptor3, Npcs.leshyCaptor4}, 1662, 327, 28), rewards, "Помочь наёмникам освободить Лешего");
            Quests.talkToMercenaries.addStep(new ActionData(Npcs.hog, 385, 313, 28), rewards, "Поговорить с Хогом");
            Quests.talkToMercenaries.rank = -1006;
        } else if (index + 1007 == 0) {
            Quests.killKocherga = new Quest("Убить Кочергу", title);
            Quests.killKocherga.addStep(new ActionData(Npcs.kocherga, 241, 1495, 14), rewards);
            // The second step targets Kocherga alone as a group at the same point as the first
            // step's talk. The third step sends the player to Wolf at 1593, 562, 10, the same
            // place used by talkToWolf.
            Quests.killKocherga.addStep(new GroupAction(new Unit[]{Npcs.kocherga}, 241, 1495, 14), rewards);
            Quests.killKocherga.addStep(new ActionData(Npcs.wolf, 1593, 562, 10), new ItemSet(new Card[]{(Artifact) ResourceCache.getResource("meduza")}));
            Quests.killKocherga.rank = -1007;
        } else if (index + 1008 == 0) {
            Quests.findRoughTools = new Quest("Найти инструменты для грубой работы", title);
            // A step with a null action and the shared reward comes first. The Faraon step then
            // lists instrum_g in its second array, and its own text replaces the quest name for
            // that step.
            Quests.findRoughTools.addStep(null, rewards);
            Quests.findRoughTools.addStep(new ActionData(Npcs.faraon, 945, 439, 10), new ItemSet(1000, new Card[0], new Card[]{ResourceCache.getResource("instrum_g")}), "Принести инструменты Фараону");
            Quests.findRoughTools.rank = -1008;
        } else if (index + 1010 == 0) {
            Quests.takePdaFromTradeAgent = new Quest("Забрать КПК у торгового представителя", title);
            // The Vec3 and the trade agent's ActionData share the point 476, 1401, 13. The agent's
            // step hands over flash_2, and Sidorovich then pays 1000 and two vodka; the Sidorovich
            // step has no second item array.
            Quests.takePdaFromTradeAgent.addStep(new Vec3(476, 1401, 13), rewards);
            Quests.takePdaFromTradeAgent.addStep(new ActionData(Npcs.tradeAgent, 476, 1401, 13), new ItemSet(0, new Card[]{ResourceCache.getResource("flash_2")}));
            Quests.takePdaFromTradeAgent.addStep(new ActionData(Npcs.sidorovich, 1672, 420, 10), new ItemSet(1000, new Card[]{(Antirad) ResourceCache.getResource("vodka"), (Antirad) ResourceCache.getResource("vodka")}), "Отнести флешку торговцу");
            Quests.takePdaFromTradeAgent.rank = -1010;
        } else if (index + 1011 == 0) {
            Quests.findJellyfish = new Quest("Найти артефакт Медуза", title);
            // Needs meduza, the artifact that Wolf gives at the end of killKocherga (-1007) and
            // Chekhov gives in killDutyScout (-1025). It pays 1300 and one antirad.
            Quests.findJellyfish.addStep(new ActionData(Npcs.sidorovich, 1672, 420, 10), new ItemSet(1300, new Card[]{(Antirad) ResourceCache.getResource("antirad")}, new Card[]{(Artifact) ResourceCache.getResource("meduza")}));
            Quests.findJellyfish.rank = -1011;
        } else if (index + 1012 == 0) {
            Quests.findNightStar = new Quest("Найти артефакт Ночная звезда", title);
            Quests.findNightStar.addStep(new ActionData(Npcs.sidorovich, 1672, 420, 10), new ItemSet(6500, new Card[0], new Card[]{(Artifact) ResourceCache.getResource("night_star")}));
            Quests.findNightStar.rank = -1012;
        } else if (index + 1013 == 0) {
            Quests.getBloodsuckerTentacles = new Quest("Добыть щупальца кровососа", title);
            // Empty first array with a single item named in the second. The Sakharov steps at
            // -1019 and -1021 use the same shape.
            Quests.getBloodsuckerTentacles.addStep(new ActionData(Npcs.sidorovich, 1672, 420, 10), new ItemSet(5000, new Card[0], new Card[]{ResourceCache.getResource("bloodsucker_s")}));
            Quests.getBloodsuckerTentacles.rank = -1013;
        } else if (index + 1014 == 0) {
            Quests.cashReward = new Quest("Получить награду", title);
            Quests.cashReward.addStep(new ActionData(Npcs.baseTrader, 589, 720, 3), new ItemSet(1500));
            Quests.cashReward.rank = -1014;
        } else if (index + 1015 == 0) {
            Quests.suitReward = new Quest("Получить награду", title);
            // The suit reward is a new AnimatedActor built from the cached clearsky resource with
            // 100.0F. The ammo follows the same Combatant-with-count form as index 1.
            Quests.suitReward.addStep(new ActionData(Npcs.baseTrader, 589, 720, 3), new ItemSet(4500, new Card[]{new AnimatedActor((AnimatedActor) ResourceCache.getResource("clearsky"), 100.0F), new Combatant((Combatant) ResourceCache.getResource("p9x19"), 60), (Antirad) ResourceCache.getResource("konserv"), (Antirad) ResourceCache.getResource("konserv"), (Antirad) ResourceCache.getResource("vodka")}));
            Quests.suitReward.rank = -1015;
        } else if (index + 1016 == 0) {
            Quests.findFineTools = new Quest("Найти инструменты для тонкой работы", title);
            Quests.findFineTools.addStep(null, rewards);
            // Lists instrum_t in its second array, the same key that findCalibrationTools (-1023)
            // lists. Both quests start with a null-action step.
            Quests.findFineTools.addStep(new ActionData(Npcs.vasiliev, 609, 922, 3), new ItemSet(700, new Card[0], new Card[]{ResourceCache.getResource("instrum_t")}), "Принести инструменты Васильеву");
            Quests.findFineTools.rank = -1016;
        } else if (index + 1017 == 0) {
            Quests.bringUniqueSuit = new Quest("Принести уникальный костюм", title);
            Quests.bringUniqueSuit.addStep(null, rewards);
            // Sakharov always appears as 557, 889, 19, in every branch that names him (35, 43 and
            // -1017 to -1021).
            Quests.bringUniqueSuit.addStep(new ActionData(Npcs.sakharov, 557, 889, 19), new ItemSet(500, new Card[]{(Antirad) ResourceCache.getResource("aptechka_3"), (Antirad) ResourceCache.getResource("aptechka_3")}, new Card[]{ResourceCache.getResource("uni_kostum")}));
            Quests.bringUniqueSuit.rank = -1017;
        } else if (index + 1018 == 0) {
            Quests.killWildDogs = new Quest("Уничтожить диких собак", title);
            Quests.killWildDogs.addStep(null, rewards);
            // The reward array has nine entries, four vodka followed by five antirad. There is no
            // second array, so this step names no item in that second position.
            Quests.killWildDogs.addStep(new ActionData(Npcs.sakharov, 557, 889, 19), new ItemSet(200, new Card[]{(Antirad) ResourceCache.getResource("vodka"), (Antirad) ResourceCache.getResource("vodka"), (Antirad) ResourceCache.getResource("vodka"), (Antirad) ResourceCache.getResource("vodka"), (Antirad) ResourceCache.getResource("antirad"), (Antirad) ResourceCache.getResource("antirad"), (Antirad) ResourceCache.getResource("antirad"), (Antirad) ResourceCache.getResource("antirad"), (Antirad) ResourceCache.getResource("antirad")}));
            Quests.killWildDogs.rank = -1018;
        } else if (index + 1019 == 0) {
            Quests.getSnorkFoot = new Quest("Добыть стопу снорка", title);
            Quests.getSnorkFoot.addStep(new ActionData(Npcs.sakharov, 557, 889, 19), new ItemSet(2000, new Card[0], new Card[]{ResourceCache.getResource("snork_s")}));
            Quests.getSnorkFoot.rank = -1019;
        } else if (index + 1020 == 0) {
            Quests.findGravi = new Quest("Найти артефакт Грави", title);
            // Gives one vodka with a numeric reward of 7900, and lists gravi in the second array.
            Quests.findGravi.addStep(new ActionData(Npcs.sakharov, 557, 889, 19), new ItemSet(7900, new Card[]{(Antirad) ResourceCache.getResource("vodka")}, new Card[]{(Artifact) ResourceCache.getResource("gravi")}));
            Quests.findGravi.rank = -1020;
        } else if (index + 1021 == 0) {
            Quests.findMoonlight = new Quest("Найти артефакт Лунный свет", title);
            Quests.findMoonlight.addStep(new ActionData(Npcs.sakharov, 557, 889, 19), new ItemSet(7500, new Card[0], new Card[]{(Artifact) ResourceCache.getResource("mond_light")}));
            Quests.findMoonlight.rank = -1021;
        } else if (index + 1022 == 0) {
            Quests.giveMeasurementsToSidorovich = new Quest("Отдать флешку с замерами Сидоровичу", title);
            // Lists flash_3 in the second array. The rewarded p5x45 Combatant with 60 matches the
            // one chekhovReward (index 42) gives.
            Quests.giveMeasurementsToSidorovich.addStep(new ActionData(Npcs.sidorovich, 1672, 420, 10), new ItemSet(1500, new Card[]{new Combatant((Combatant) ResourceCache.getResource("p5x45"), 60)}, new Card[]{ResourceCache.getResource("flash_3")}));
            Quests.giveMeasurementsToSidorovich.rank = -1022;
        } else if (index + 1023 == 0) {
            Quests.findCalibrationTools = new Quest("Найти инструменты для калибровки", title);
            Quests.findCalibrationTools.addStep(null, rewards);
            Quests.findCalibrationTools.addStep(new ActionData(Npcs.furgon, 276, 919, 16), new ItemSet(3000, new Card[0], new Card[]{ResourceCache.getResource("instrum_t")}), "Принести инструменты Фургону");
            Quests.findCalibrationTools.rank = -1023;
        } else if (index + 1024 == 0) {
            Quests.killBoarPack = new Quest("Уничтожить стаю кабанов", title);
            Quests.killBoarPack.addStep(new Vec3(1129, 411, 15), rewards);
            // The Vec3 step at 1129, 411, 15 comes before the Chekhov step. This reward array
            // mixes uncast resources in one Card array, with no Antirad casts.
            Quests.killBoarPack.addStep(new ActionData(Npcs.chekhov, 818, 756, 16), new ItemSet(750, new Card[]{ResourceCache.getResource("aptechka"), ResourceCache.getResource("aptechka"), ResourceCache.getResource("bint"), ResourceCache.getResource("bint"), ResourceCache.getResource("bint"), ResourceCache.getResource("bint"), ResourceCache.getResource("antirad"), ResourceCache.getResource("konserv")}));
            Quests.killBoarPack.rank = -1024;
        } else if (index + 1025 == 0) {
            Quests.killDutyScout = new Quest("Уничтожить долговца-разведчика", title);
            // GroupAction gets only the unit array here, with no point, as with the boars at index
            // 23.
            Quests.killDutyScout.addStep(new GroupAction(new Unit[]{Npcs.dutyScout}), rewards);
            Quests.killDutyScout.addStep(new ActionData(Npcs.chekhov, 818, 756, 16), new ItemSet(new Card[]{(Artifact) ResourceCache.getResource("meduza")}));
            Quests.killDutyScout.rank = -1025;
        } else if (index + 1026 == 0) {
            Quests.findGoldfish = new Quest("Найти артефакт Золотая рыбка", title);
            // Goldfish and Soul (-1027) are single Chekhov steps with a numeric reward and no item
            // array.
            Quests.findGoldfish.addStep(new ActionData(Npcs.chekhov, 818, 756, 16), new ItemSet(15000));
            Quests.findGoldfish.rank = -1026;
        } else if (index + 1027 == 0) {
            Quests.findSoul = new Quest("Найти артефакт Душа", title);
            Quests.findSoul.addStep(new ActionData(Npcs.chekhov, 818, 756, 16), new ItemSet(8000));
            Quests.findSoul.rank = -1027;
        } else if (index + 1028 == 0) {
            Quests.answerSos = new Quest("Ответить на сигнал SOS", title);
            // One point step followed by two steps with a null action, each with the shared reward
            // set.
            Quests.answerSos.addStep(new PointAction(1128, 2140, 120, 26), rewards);
            Quests.answerSos.addStep(null, rewards);
            Quests.answerSos.addStep(null, rewards);
            Quests.answerSos.rank = -1028;
        } else if (index + 1029 == 0) {
            Quests.killParkingBandits = new Quest("Уничтожить бандитов возле заброшенной стоянки", title);
            // Two null-action steps; only the second has its own text. Indices -1030 and -1031 use
            // the same two-step shape.
            Quests.killParkingBandits.addStep(null, rewards);
            Quests.killParkingBandits.addStep(null, rewards, "Вернуться за наградой");
            Quests.killParkingBandits.rank = -1029;
        } else if (index + 1030 == 0) {
            Quests.killTraitorDigger = new Quest("Убить диггера-предателя", title);
            Quests.killTraitorDigger.addStep(null, rewards);
            Quests.killTraitorDigger.addStep(null, rewards, "Вернуться за наградой");
            Quests.killTraitorDigger.rank = -1030;
        } else if (index + 1031 == 0) {
            Quests.takeExclusivePistol = new Quest("Забрать у торговца эксклюзивный пистолет", title);
            Quests.takeExclusivePistol.addStep(null, rewards);
            Quests.takeExclusivePistol.addStep(null, rewards, "Отнести пистолет Шраму");
            Quests.takeExclusivePistol.rank = -1031;
        } else if (index + 1032 == 0) {
            Quests.searchStash = new Quest("Обыскать тайник", title);
            // loadSpot(5) runs while the argument list is evaluated, before the StashAction
            // exists. The following line takes steps.elementAt(0), which is this step because the
            // quest was created one line earlier and gets no other step.
            Quests.searchStash.addStep(new StashAction(SpotManager.loadSpot(5), 1686, 704, 12), rewards);
            // The spot was loaded before its step existed: the step leads it now, and the quest
            // opens it to the player.
            SpotManager.getSpots()[5].leader = (Step) Quests.searchStash.steps.elementAt(0);
            // The lock is set on the spot only after its leader step is attached.
            SpotManager.getSpots()[5].setLocked(true);
            Quests.searchStash.rank = -1032;
        } else if (index - 16 == 0) {
            Quests.helpBurnedFarmstead = new Quest("Прийти на помощь: Сгоревший хутор", title);
            Quests.helpBurnedFarmstead.addStep(new PointAction(500, 500, 3000, 5), rewards);
            // The second step is a GroupAction over an empty Unit array at 692, 685, 5.
            // clearAbandonedFarms at index 17 has the same point-then-empty-group shape.
            Quests.helpBurnedFarmstead.addStep(new GroupAction(new Unit[0], 692, 685, 5), rewards);
            Quests.helpBurnedFarmstead.rank = 16;
        } else if (index + 16 == 0) {
            Quests.escortClearSkySquad = new Quest("Сопровождать отряд Чистого неба", title);
            Quests.escortClearSkySquad.addStep(null, rewards);
            // A null-action step comes first, and the point at 922, 390 is reached second.
            Quests.escortClearSkySquad.addStep(new PointAction(922, 390, 500, 2), rewards);
            Quests.escortClearSkySquad.rank = -16;
        } else if (index - 17 == 0) {
            Quests.clearAbandonedFarms = new Quest("Уничтожить противника: Заброшенные фермы", title);
            Quests.clearAbandonedFarms.addStep(new PointAction(850, 937, 3000, 2), rewards);
            Quests.clearAbandonedFarms.addStep(new GroupAction(new Unit[0], 907, 376, 2), rewards);
            Quests.clearAbandonedFarms.rank = 17;
        } else if (index - 20 == 0) {
            Quests.goToCordon = new Quest("Идти на Кордон", title);
            Quests.goToCordon.addStep(new PointAction(50, 358, 100, 12), rewards);
            Quests.goToCordon.rank = 20;
        } else if (index + 1000 == 0) {
            Quests.killSwampBloodsuckers = new Quest("Уничтожить стаю болотных кровососов", title);
            // The rank is set before the steps here, which makes no difference to the result.
            // -1000 is the lowest rank that removeQuest still counts: this quest adds one to
            // removedCount, while bringLoot at -1001 does not.
            Quests.killSwampBloodsuckers.rank = -1000;
            Quests.killSwampBloodsuckers.addStep(new LayoutData((short) 0, 3, 1, 464, 407), rewards);
            Quests.killSwampBloodsuckers.addStep(new ActionData(Npcs.lebedev, 363, 712, 3), new ItemSet(4000), "Получить награду у Лебедева");
        } else if (index - 21 == 0) {
            Quests.talkToHermit = new Quest("Поговорить с Отшельником", title);
            // The hermit step names no coordinates, and its reward is a single poch_kurtka
            // resource.
            Quests.talkToHermit.addStep(new ActionData(Npcs.hermit), new ItemSet(new Card[]{ResourceCache.getResource("poch_kurtka")}));
            Quests.talkToHermit.rank = 21;
        } else if (index - 22 == 0) {
            Quests.talkToBanditLeader = new Quest("Поговорить с лидером отряда бандитов", title);
            Quests.talkToBanditLeader.addStep(new ActionData(Npcs.banditLeader, 485, 348, 12), rewards);
            Quests.talkToBanditLeader.rank = 22;
        } else if (index - 23 == 0) {
            Quests.defendCheckpoint = new Quest("Защитить блокпост от монстров", title);
            // Runs before the four spawns, all of which pass MonsterFactory.boar.
            MonsterFactory.createMonster(1);
            // Each boar is spawned at a point on level argument 12. spawnY is then set to that
            // same y (332 here), and the boar is put to sleep before it joins the group.
            Mutant condition1 = MonsterFactory.spawnMonster(MonsterFactory.boar, 1100, 332, 12);
            condition1.spawnY = 332;
            condition1.sleeping = true;
            Mutant condition2 = MonsterFactory.spawnMonster(MonsterFactory.boar, 1100, 382, 12);
            condition2.spawnY = 382;
            condition2.sleeping = true;
            Mutant condition3 = MonsterFactory.spawnMonster(MonsterFactory.boar, 1139, 292, 12);
            condition3.spawnY = 292;
            condition3.sleeping = true;
            Mutant condition4 = MonsterFactory.spawnMonster(MonsterFactory.boar, 1139, 407, 12);
            condition4.spawnY = 407;
            condition4.sleeping = true;
            // The group holds these four local Mutant objects, not Npcs fields, so removeQuest
            // does not clear them.
            Quests.defendCheckpoint.addStep(new GroupAction(new Mutant[]{condition1, condition2, condition3, condition4}), rewards);
            Quests.defendCheckpoint.rank = 23;
        } else if (index - 24 == 0) {
            Quests.talkToCheckpointCommander = new Quest("Поговорить с командиром блокпоста", title);
            // Uses the same NPC field and point (banditLeader at 485, 348, 12) as
            // talkToBanditLeader at index 22. The reward is a spas12, 30 shells and one
            // aptechka_2.
            Quests.talkToCheckpointCommander.addStep(new ActionData(Npcs.banditLeader, 485, 348, 12), new ItemSet(new Card[]{new Projectile((Projectile) ResourceCache.getResource("spas12"), 100.0F), new Combatant((Combatant) ResourceCache.getResource("p12x70"), 30), (Antirad) ResourceCache.getResource("aptechka_2")}));
            Quests.talkToCheckpointCommander.rank = 24;
        } else if (index - 25 == 0) {
            Quests.talkToEnvoy = new Quest("Поговорить с Посланником", title);
            // Passes null as the NPC, so this step has no character attached in this code.
            Quests.talkToEnvoy.addStep(new ActionData(null), rewards);
            Quests.talkToEnvoy.rank = 25;
        } else if (index - 26 == 0) {
            Quests.findRookieVillage = new Quest("Найти деревню новичков", title);
            Quests.findRookieVillage.addStep(new PointAction(942, 532, 100, 10), rewards);
            Quests.findRookieVillage.rank = 26;
        } else if (index - 27 == 0) {
            Quests.talkToWolf = new Quest("Поговорить с Волком", title);
            // Wolf at level argument 10 matches the type-10 test in branch 30, which moves him
            // only while his type is still 10.
            Quests.talkToWolf.addStep(new ActionData(Npcs.wolf, 1593, 562, 10), rewards);
            Quests.talkToWolf.rank = 27;
        } else if (index - 28 == 0) {
            Quests.talkToGhost = new Quest("Поговорить с Призраком", title);
            Quests.talkToGhost.addStep(new ActionData(Npcs.ghost, 1717, 646, 10), rewards);
            Quests.talkToGhost.rank = 28;
        } else if (index + 28 == 0) {
            Quests.talkToSidorovich = new Quest("Поговорить с Сидоровичем", title);
            Quests.talkToSidorovich.addStep(new ActionData(Npcs.sidorovich, 1672, 420, 10), rewards);
            // Sidorovich is always 1672, 420, 10 in every branch that names him.
            Quests.talkToSidorovich.rank = -28;
        } else if (index + 1001 == 0) {
            Quests.bringLoot = new Quest("Принести хабар", title);
            // The one-argument addStep(null) gives the first step no reward and no text. The
            // second step lists five aptechka_2, five konserv and pda_1 in its second array and
            // pays 1500, a p5x39 Combatant and a vodka.
            Quests.bringLoot.rank = -1001;
            Quests.bringLoot.addStep(null);
            Quests.bringLoot.addStep(new ActionData(Npcs.sidorovich, 1672, 420, 10), new ItemSet(1500, new Card[]{new Combatant((Combatant) ResourceCache.getResource("p5x39"), 60), (Antirad) ResourceCache.getResource("vodka")}, new Card[]{(Antirad) ResourceCache.getResource("aptechka_2"), (Antirad) ResourceCache.getResource("aptechka_2"), (Antirad) ResourceCache.getResource("aptechka_2"), (Antirad) ResourceCache.getResource("aptechka_2"), (Antirad) ResourceCache.getResource("aptechka_2"), (Antirad) ResourceCache.getResource("konserv"), (Antirad) ResourceCache.getResource("konserv"), (Antirad) ResourceCache.getResource("konserv"), (Antirad) ResourceCache.getResource("konserv"), (Antirad) ResourceCache.getResource("konserv"), ResourceCache.getResource("pda_1")}), "Поговорить с Сидоровичем");
        } else if (index + 29 == 0) {
            // Убираем NPC с уровня 10 и сохраняем это в данных уровня
            if (Npcs.ghost != null && Npcs.ghost.type - 10 == 0) {
                // Runs only while the ghost's type is 10. Setting type to -1 afterwards makes a
                // repeated call skip this block. The three shorts at 287, 288 and 289 do not
                // overlap the wolf's at 282 to 284 in branch 30.
                short index2 = 287;
                // Reads the whole record 1 array, changes only three entries and writes the full
                // array back, so every other entry is kept as it was.
                short[] levelData = SaveManager.readShorts(1);
                levelData[index2] = -1;
                levelData[index2 + 1] = 0;
                levelData[index2 + 2] = 0;
                SaveManager.writeShorts(1, levelData);
                // The type changes after the save, so memory and saved data agree. The monster is
                // then removed from the current level view.
                Npcs.ghost.type = -1;
                LevelView.removeMonster(Npcs.ghost);
            }
            Quests.findCemetery = new Quest("Найти заброшенное кладбище", title);
            Quests.findCemetery.addStep(new PointAction(522, 420, 135, 14), rewards);
            Quests.findCemetery.rank = -29;
        } else if (index - 29 == 0) {
            Quests.findSidorovichCase = new Quest("Найти кейс Сидоровича", title);
            int xPos = 0;
            int yPos = 0;
            boolean spawnCase = false;
            // Проверяем наличие кейса в инвентаре и в окружении
            spawnCase = GameInput.getMenu().countOf(ResourceCache.getResource("case_q")) == 0 &&
                        (caseItem == null || (caseItem != null && !LevelView.items.contains(caseItem)));
            if (spawnCase) {
                // Случайно выбираем одно из трёх мест для кейса
                int variant = (LevelView.random.nextInt() >>> 1) % 3;
                if (variant == 0) {
                    xPos = 283; yPos = 631;
                } else if (variant - 1 == 0) {
                    xPos = 601; yPos = 709;
                } else if (variant - 2 == 0) {
                    xPos = 751; yPos = 604;
                }
                // The cached image is copied, then scaled with both sides halved by >> 1, which
                // rounds down: a 33x21 image becomes 16x10.
                caseItem = new SpawnedSprite(xPos, yPos, new Sprite(ImageTransforms.scaleNearest(Image.createImage(ResourceCache.getResource("case_q").getImage()), ResourceCache.getResource("case_q").getImage().getWidth() >> 1, ResourceCache.getResource("case_q").getImage().getHeight() >> 1)));
                // Links the sprite to the case_q resource and sets type 14 before the sprite is
                // added to the level's items, the same list checked on the next call.
                caseItem.setOwner(ResourceCache.getResource("case_q"));
                caseItem.type = 14;
                LevelView.addItem(caseItem);
            }
            // When no new case was placed, the group wraps the caseItem from an earlier call, or
            // null if none was ever created.
            Quests.findSidorovichCase.addStep(new ActionGroup(new SpawnedSprite[]{caseItem}), rewards);
            // Sidorovich takes case_q and gives lamp. lamp is the item that talkToSakharov at
            // index 35 lists in its second array.
            Quests.findSidorovichCase.addStep(new ActionData(Npcs.sidorovich, 1672, 420, 10), new ItemSet(0, new Card[]{ResourceCache.getResource("lamp")}, new Card[]{ResourceCache.getResource("case_q")}), "Вернуть кейс Сидоровичу");
            Quests.findSidorovichCase.rank = 29;
        } else if (index - 30 == 0) {
            // Переносим Волка с уровня 10 на уровень 9 и сохраняем это в данных уровня
            if (Npcs.wolf != null && Npcs.wolf.type - 10 == 0) {
                // The same read-modify-write of record 1 as in branch -29, here writing 9, 1250
                // and 410 at 282, 283 and 284. Setting type to 9 makes the test fail on any later
                // call.
                short index2 = 282;
                short[] levelData = SaveManager.readShorts(1);
                levelData[index2] = 9;
                levelData[index2 + 1] = 1250;
                levelData[index2 + 2] = 410;
                SaveManager.writeShorts(1, levelData);
                Npcs.wolf.type = 9;
                LevelView.removeMonster(Npcs.wolf);
            }
            Quests.meetWolf = new Quest("Поговорить с Волком", title);
            // Level argument 9 matches the type the block above gives the wolf.
            Quests.meetWolf.addStep(new ActionData(Npcs.wolf, 1223, 463, 9), rewards);
            Quests.meetWolf.rank = 30;
        } else if (index - 31 == 0) {
            Quests.helpKillBandits = new Quest("Помочь отряду уничтожить бандитов", title);
            // Six bandits at 255, 529, 9. wolfReward (-1009) then meets Wolf at the same point.
            Quests.helpKillBandits.addStep(new GroupAction(new Unit[]{Npcs.squadBandit1, Npcs.squadBandit2, Npcs.squadBandit3, Npcs.squadBandit4, Npcs.squadBandit5, Npcs.squadBandit6}, 255, 529, 9), rewards);
            Quests.helpKillBandits.rank = 31;
        } else if (index + 1009 == 0) {
            Quests.wolfReward = new Quest("Забрать награду у Волка", title);
            Quests.wolfReward.rank = -1009;
            // The rank is set before the step. The reward is a single new Projectile built from
            // il86.
            Quests.wolfReward.addStep(new ActionData(Npcs.wolf, 255, 529, 9), new ItemSet(new Card[]{new Projectile((Projectile) ResourceCache.getResource("il86"), 100.0F)}));
        } else if (index - 33 == 0) {
            // Для квеста 33 ничего не создаётся
        } else if (index - 34 == 0) {
            Quests.goToReservoir = new Quest("Идти в водохранилище", title);
            Quests.goToReservoir.addStep(new PointAction(1850, 650, 100, 20), rewards);
            Quests.goToReservoir.rank = 34;
        } else if (index - 35 == 0) {
            Quests.talkToSakharov = new Quest("Поговорить с Сахаровым", title);
            // A second array naming lamp and an empty first array. This step names an item and
            // gives nothing back.
            Quests.talkToSakharov.addStep(new ActionData(Npcs.sakharov, 557, 889, 19), new ItemSet(0, new Card[0], new Card[]{ResourceCache.getResource("lamp")}));
            Quests.talkToSakharov.rank = 35;
        } else if (index - 36 == 0) {
            Quests.findFreedomBase = new Quest("Найти базу Свободы", title);
            Quests.findFreedomBase.addStep(new PointAction(505, 887, 500, 16), rewards);
            Quests.findFreedomBase.rank = 36;
        } else if (index + 36 == 0) {
            Quests.findAbandonedVillage = new Quest("Найти покинутую деревню", title);
            Quests.findAbandonedVillage.addStep(new PointAction(312, 336, 800, 17), rewards);
            Quests.findAbandonedVillage.rank = -36;
        } else if (index + 37 == 0) {
            Quests.talkToMiltsov = new Quest("Поговорить с Мильцовым", title);
            Quests.talkToMiltsov.addStep(new ActionData(Npcs.miltsov, 248, 360, 17), rewards);
            Quests.talkToMiltsov.rank = -37;
        } else if (index - 37 == 0) {
            Quests.talkToChekhov = new Quest("Поговорить с Чеховым", title);
            Quests.talkToChekhov.addStep(new ActionData(Npcs.chekhov, 818, 756, 16), rewards);
            Quests.talkToChekhov.rank = 37;
        } else if (index - 38 == 0) {
            Quests.killDogPack = new Quest("Уничтожить стаю собак", title);
            // A single null-action step is the whole quest.
            Quests.killDogPack.addStep(null, rewards);
            Quests.killDogPack.rank = 38;
        } else if (index - 39 == 0) {
            Quests.talkToFreedomCommander = new Quest("Поговорить с командиром отряда Свободы", title);
            Quests.talkToFreedomCommander.addStep(new ActionData(Npcs.freedomCommander, 891, 93, 17), rewards);
            Quests.talkToFreedomCommander.rank = 39;
        } else if (index - 40 == 0) {
            Quests.talkToCommandant = new Quest("Поговорить с Комендантом", title);
            // Has the same target and point as index 39 (freedomCommander at 891, 93, 17), but is
            // stored in its own field with rank 40.
            Quests.talkToCommandant.addStep(new ActionData(Npcs.freedomCommander, 891, 93, 17), rewards);
            Quests.talkToCommandant.rank = 40;
        } else if (index - 41 == 0) {
            Quests.destroyDutySquad = new Quest("Уничтожить отряд Долга", title);
            // The level argument comes from Npcs.miltsov.type instead of a fixed number, so
            // miltsov must be non-null when index 41 is assigned. The group includes
            // dutyCommander, the NPC that talkToDutyCommander (-39) targets.
            Quests.destroyDutySquad.addStep(new GroupAction(new Unit[]{Npcs.miltsov, Npcs.dutySoldier1, Npcs.dutySoldier2, Npcs.dutyCommander, Npcs.dutySoldier3}, 279, 369, Npcs.miltsov.type), rewards);
            Quests.destroyDutySquad.rank = 41;
        } else if (index - 42 == 0) {
            Quests.chekhovReward = new Quest("Поговорить с Чеховым", title);
            // Gives hr_m, which deliverToSakharov at index 43 then lists in its second array.
            Quests.chekhovReward.addStep(new ActionData(Npcs.chekhov, 818, 756, 16), new ItemSet(1500, new Card[]{ResourceCache.getResource("hr_m"), new Combatant((Combatant) ResourceCache.getResource("p5x45"), 60), (Antirad) ResourceCache.getResource("vodka"), (Antirad) ResourceCache.getResource("vodka"), (Antirad) ResourceCache.getResource("konserv"), (Antirad) ResourceCache.getResource("konserv"), (Antirad) ResourceCache.getResource("konserv")}));
            Quests.chekhovReward.rank = 42;
        } else if (index - 43 == 0) {
            Quests.deliverToSakharov = new Quest("Поговорить с Сахаровым", title);
            Quests.deliverToSakharov.addStep(new ActionData(Npcs.sakharov, 557, 889, 19), new ItemSet(0, new Card[0], new Card[]{ResourceCache.getResource("hr_m")}));
            Quests.deliverToSakharov.rank = 43;
        } else if (index - 45 == 0) {
            Quests.talkToOutpostCommander = new Quest("Поговорить с командиром блокпоста", title);
            Quests.talkToOutpostCommander.addStep(new ActionData(Npcs.checkpointCommander, 208, 2126, 26), rewards);
            Quests.talkToOutpostCommander.rank = 45;
        } else if (index - 46 == 0) {
            Quests.talkToSwampDoctor = new Quest("Поговорить с Болотным доктором", title);
            Quests.talkToSwampDoctor.addStep(new ActionData(Npcs.swampDoctor, 748, 744, 26), rewards);
            Quests.talkToSwampDoctor.rank = 46;
        } else if (index - 47 == 0) {
            Quests.findDutyBase = new Quest("Найти базу \"Долга\"", title);
            Quests.findDutyBase.addStep(new PointAction(990, 356, 700, 23), rewards);
            Quests.findDutyBase.rank = 47;
        } else if (index - 48 == 0) {
            Quests.talkToVetrov = new Quest("Поговорить с Ветровым", title);
            Quests.talkToVetrov.addStep(new ActionData(Npcs.vetrov, 1060, 127, 23), rewards);
            Quests.talkToVetrov.rank = 48;
        } else if (index - 49 == 0) {
            Quests.meetMercenaries = new Quest("Встретиться с наёмниками", title);
            Quests.meetMercenaries.addStep(new PointAction(463, 371, 190, 21), rewards);
            Quests.meetMercenaries.addStep(null, rewards);
            // Two null-action steps follow the point step, and only the last one has its own text.
            Quests.meetMercenaries.addStep(null, rewards, "Уничтожить наёмников");
            Quests.meetMercenaries.rank = 49;
        } else if (index - 50 == 0) {
            Quests.sendRadioMessage = new Quest("Передать радиосообщение", title);
            // The radio step carries its own display string as its fifth argument.
            Quests.sendRadioMessage.addStep(new RadioAction(21, 28, 484, 20, "Перед. радиосообщение (0)"), rewards);
            Quests.sendRadioMessage.rank = 50;
        } else if (index - 51 == 0) {
            Quests.vetrovReward = new Quest("Поговорить с Ветровым", title);
            Quests.vetrovReward.addStep(new ActionData(Npcs.vetrov, 1060, 127, 23), new ItemSet(7000));
            Quests.vetrovReward.rank = 51;
        } else if (index - 52 == 0) {
            Quests.teleportQuest = new Quest("Найти телепорт", title);
            Quests.teleportQuest.addStep(new PointAction(996, 1168, 70, 25), rewards);
            // A null-action step follows the point step, with the shared reward set.
            Quests.teleportQuest.addStep(null, rewards);
            Quests.teleportQuest.rank = 52;
        } else if (index + 39 == 0) {
            Quests.talkToDutyCommander = new Quest("Поговорить с командиром отряда Долга", title);
            Quests.talkToDutyCommander.addStep(new ActionData(Npcs.dutyCommander, 105, 262, 16), rewards);
            // The second step's group of seven includes furgon and chekhov, NPCs used as step
            // targets in other branches. The third step returns to dutyCommander at the same point
            // as this group, 510, 1006, 16.
            Quests.talkToDutyCommander.addStep(new GroupAction(new Unit[]{Npcs.freedomGuard1, Npcs.freedomGuard2, Npcs.freedomGuard3, Npcs.freedomGuard4, Npcs.furgon, Npcs.freedomGuard5, Npcs.chekhov}, 510, 1006, 16), rewards, "Уничтожить базу Свободы");
            Quests.talkToDutyCommander.addStep(new ActionData(Npcs.dutyCommander, 510, 1006, 16), rewards, "Поговорить с Васильевым");
            Quests.talkToDutyCommander.rank = -39;
        } else if (index - 44 == 0) {
            Quests.goToArmyWarehouses = new Quest("Отправиться на армейские склады", title);
            // A bare Vec3 is the only step, as in the first steps of -1010 and -1024.
            Quests.goToArmyWarehouses.addStep(new Vec3(416, 12, 15), rewards);
            Quests.goToArmyWarehouses.rank = 44;
        } else if (index - 70 == 0) {
            Quests.findRoadToLimansk = new Quest("Найти дорогу в Лиманск", title);
            // The text belongs to the first step. A null-action step sits between the tunnel point
            // and the final point at 0, 200, 28.
            Quests.findRoadToLimansk.addStep(new PointAction(111, 340, 50, 24), rewards, "Найти туннель");
            Quests.findRoadToLimansk.addStep(null, rewards);
            Quests.findRoadToLimansk.addStep(new PointAction(0, 200, 800, 28), rewards);
            Quests.findRoadToLimansk.rank = 70;
        } else if (index - 71 == 0) {
            Quests.scoutLimansk = new Quest("Разведать дорогу через Лиманск", title);
            Quests.scoutLimansk.addStep(new PointAction(1600, 805, 80, 29), rewards);
            Quests.scoutLimansk.rank = 71;
        } else if (index - 72 == 0) {
            Quests.findExitFromNpp = new Quest("Найти выход с территории ЧАЭС", title);
            // A single null-action step is the whole quest.
            Quests.findExitFromNpp.addStep(null, rewards);
            Quests.findExitFromNpp.rank = 72;
        }
    }

    /**
     * Compares by reference and clears at most one field: the first branch of the chain whose
     * field holds this quest. A quest held by no field only affects the counter. quest must be
     * non-null, because its rank is read first.
     */
    public static void removeQuest(Quest quest) {
        // Увеличиваем счетчик только для обычных квестов (где rank >= -1000)
        if (quest.rank >= -1000) {
            removedCount++;
        }
        // Обнуляем ссылку на удаленный квест
        if (quest == talkToLebedev) { talkToLebedev = null; }
        else if (quest == takeGearFromTrader) { takeGearFromTrader = null; }
        else if (quest == followGuideToSwamps) { followGuideToSwamps = null; }
        else if (quest == findScientists) { findScientists = null; }
        else if (quest == returnToClearSkyBase) { returnToClearSkyBase = null; }
        else if (quest == findPda) { findPda = null; }
        else if (quest == getScannersFromLebedev) { getScannersFromLebedev = null; }
        else if (quest == null) { reservedQuest6 = null; }
        else if (quest == null) { reservedQuest7 = null; }
        else if (quest == null) { reservedQuest8 = null; }
        else if (quest == null) { reservedQuest9 = null; }
        else if (quest == null) { reservedQuest10 = null; }
        else if (quest == installScanners) { installScanners = null; }
        else if (quest == installScanner) { installScanner = null; }
        else if (quest == reportToLebedev) { reportToLebedev = null; }
        else if (quest == followGuideToSwampsAgain) { followGuideToSwampsAgain = null; }
        else if (quest == talkToKostyuk) { talkToKostyuk = null; }
        else if (quest == clearOldChurch) { clearOldChurch = null; }
        else if (quest == escortClearSkySquad) { escortClearSkySquad = null; }
        else if (quest == helpBurnedFarmstead) { helpBurnedFarmstead = null; }
        else if (quest == clearAbandonedFarms) { clearAbandonedFarms = null; }
        else if (quest == null) { reservedQuest18 = null; }
        else if (quest == null) { reservedQuest19 = null; }
        else if (quest == goToCordon) { goToCordon = null; }
        else if (quest == killSwampBloodsuckers) { killSwampBloodsuckers = null; }
        else if (quest == talkToHermit) { talkToHermit = null; }
        else if (quest == talkToBanditLeader) { talkToBanditLeader = null; }
        else if (quest == defendCheckpoint) { defendCheckpoint = null; }
        else if (quest == talkToCheckpointCommander) { talkToCheckpointCommander = null; }
        else if (quest == talkToEnvoy) { talkToEnvoy = null; }
        else if (quest == findRookieVillage) { findRookieVillage = null; }
        else if (quest == talkToWolf) { talkToWolf = null; }
        else if (quest == talkToGhost) { talkToGhost = null; }
        else if (quest == bringLoot) { bringLoot = null; }
        else if (quest == findSidorovichCase) { findSidorovichCase = null; }
        else if (quest == meetWolf) { meetWolf = null; }
        else if (quest == helpKillBandits) { helpKillBandits = null; }
        else if (quest == wolfReward) { wolfReward = null; }
        else if (quest == null) { reservedQuest33 = null; }
        else if (quest == goToReservoir) { goToReservoir = null; }
        else if (quest == talkToSakharov) { talkToSakharov = null; }
        else if (quest == findFreedomBase) { findFreedomBase = null; }
        else if (quest == talkToChekhov) { talkToChekhov = null; }
        else if (quest == killDogPack) { killDogPack = null; }
        else if (quest == talkToFreedomCommander) { talkToFreedomCommander = null; }
        else if (quest == talkToCommandant) { talkToCommandant = null; }
        else if (quest == destroyDutySquad) { destroyDutySquad = null; }
        else if (quest == chekhovReward) { chekhovReward = null; }
        else if (quest == deliverToSakharov) { deliverToSakharov = null; }
        else if (quest == goToArmyWarehouses) { goToArmyWarehouses = null; }
        else if (quest == talkToOutpostCommander) { talkToOutpostCommander = null; }
        else if (quest == talkToDutyCommander) { talkToDutyCommander = null; }
        else if (quest == traderReward) { traderReward = null; }
        else if (quest == deliverAmmoToOutpost) { deliverAmmoToOutpost = null; }
        else if (quest == shotgunReward) { shotgunReward = null; }
        else if (quest == talkToStalker) { talkToStalker = null; }
        else if (quest == findRoadToLimansk) { findRoadToLimansk = null; }
        else if (quest == scoutLimansk) { scoutLimansk = null; }
        else if (quest == talkToMercenaries) { talkToMercenaries = null; }
        else if (quest == killKocherga) { killKocherga = null; }
        else if (quest == bringUniqueSuit) { bringUniqueSuit = null; }
        else if (quest == killWildDogs) { killWildDogs = null; }
        else if (quest == getSnorkFoot) { getSnorkFoot = null; }
        else if (quest == findGravi) { findGravi = null; }
        else if (quest == findMoonlight) { findMoonlight = null; }
        else if (quest == giveMeasurementsToSidorovich) { giveMeasurementsToSidorovich = null; }
        else if (quest == findExitFromNpp) { findExitFromNpp = null; }
        else if (quest == talkToSidorovich) { talkToSidorovich = null; }
        else if (quest == findAbandonedVillage) { findAbandonedVillage = null; }
        else if (quest == talkToMiltsov) { talkToMiltsov = null; }
        else if (quest == findCemetery) { findCemetery = null; }
        else if (quest == findRoughTools) { findRoughTools = null; }
        else if (quest == takePdaFromTradeAgent) { takePdaFromTradeAgent = null; }
        else if (quest == findJellyfish) { findJellyfish = null; }
        else if (quest == findNightStar) { findNightStar = null; }
        else if (quest == getBloodsuckerTentacles) { getBloodsuckerTentacles = null; }
        else if (quest == cashReward) { cashReward = null; }
        else if (quest == suitReward) { suitReward = null; }
        else if (quest == findFineTools) { findFineTools = null; }
        else if (quest == findCalibrationTools) { findCalibrationTools = null; }
        else if (quest == killBoarPack) { killBoarPack = null; }
        else if (quest == killDutyScout) { killDutyScout = null; }
        else if (quest == findGoldfish) { findGoldfish = null; }
        else if (quest == findSoul) { findSoul = null; }
        else if (quest == answerSos) { answerSos = null; }
        else if (quest == killParkingBandits) { killParkingBandits = null; }
        else if (quest == killTraitorDigger) { killTraitorDigger = null; }
        else if (quest == takeExclusivePistol) { takeExclusivePistol = null; }
        else if (quest == talkToSwampDoctor) { talkToSwampDoctor = null; }
        else if (quest == findDutyBase) { findDutyBase = null; }
        else if (quest == talkToVetrov) { talkToVetrov = null; }
        else if (quest == meetMercenaries) { meetMercenaries = null; }
        else if (quest == sendRadioMessage) { sendRadioMessage = null; }
        else if (quest == vetrovReward) { vetrovReward = null; }
        else if (quest == teleportQuest) { teleportQuest = null; }
        else if (quest == searchStash) { searchStash = null; }
        // Only a request to the VM to run garbage collection. It is made after the field has been
        // dropped, so the removed quest may be collected if nothing else refers to it.
        System.gc();
    }

    /**
     * Sets static state from an instance constructor. It must run before any assignQuest call, and
     * each new instance replaces the shared reward set that quests built afterwards receive.
     */
    public Quests(GameCanvas2 canvas) {
        // Quests built before this line keep the older ItemSet instance; only later ones get this
        // new one.
        rewards = new ItemSet();
        Quests.title = "q";
        // Hands the canvas to GameWorld as the constructor's last step, after the reward set and
        // title are ready.
        GameWorld.setHandler(canvas);
    }
}
