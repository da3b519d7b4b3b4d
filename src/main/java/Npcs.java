/**
 * The named story NPCs the quests refer to; the game's set-up fills them in.
 */
public final class Npcs {
    /**
     * Every field is static, public and non-final, so it stays null until assigned, and one
     * reassignment is seen by all code that reads it.
     */
    public static Soldier lebedev;
    public static Soldier baseTrader;
    public static Soldier guide;
    public static Soldier pdaOwner;
    public static Soldier kostyuk;
    public static Soldier churchEnemy3;
    public static Soldier churchEnemy1;
    public static Soldier churchEnemy2;
    public static Soldier outpostCommander;
    public static Soldier stalker;
    public static Soldier hog;
    /**
     * The four captors are separate fields, not an array, so code that handles them all must name
     * each one.
     */
    public static Soldier leshyCaptor1;
    public static Soldier leshyCaptor2;
    public static Soldier leshyCaptor3;
    public static Soldier leshyCaptor4;
    public static Soldier kocherga;
    public static Soldier wolf;
    public static Soldier faraon;
    public static Soldier tradeAgent;
    public static Soldier sidorovich;
    public static Soldier vasiliev;
    public static Soldier sakharov;
    public static Soldier furgon;
    public static Soldier chekhov;
    public static Soldier dutyScout;
    public static Soldier hermit;
    public static Soldier banditLeader;
    public static Soldier ghost;
    /**
     * The six squad bandits are also separate fields; a seventh member needs a new field and
     * changes wherever the group is named.
     */
    public static Soldier squadBandit1;
    public static Soldier squadBandit2;
    public static Soldier squadBandit3;
    public static Soldier squadBandit4;
    public static Soldier squadBandit5;
    public static Soldier squadBandit6;
    public static Soldier miltsov;
    public static Soldier freedomCommander;
    public static Soldier dutySoldier1;
    public static Soldier dutySoldier2;
    public static Soldier dutyCommander;
    public static Soldier dutySoldier3;
    public static Soldier checkpointCommander;
    public static Soldier swampDoctor;
    public static Soldier vetrov;
    /**
     * The five guards follow the same pattern; no field here is checked for null before use.
     */
    public static Soldier freedomGuard1;
    public static Soldier freedomGuard2;
    public static Soldier freedomGuard3;
    public static Soldier freedomGuard4;
    public static Soldier freedomGuard5;
}
