/**
 * Records four numbered presses: each press has a static setter that raises its flag and another
 * that stores its time, and each setter returns what it stored. The flag setters set true whatever
 * value is passed. The third press time goes into timeD and the fourth into timeC.
 */
final class DirectionListener
{
    private long timeA;
    private long timeB;
    private long timeC;
    private long timeD;

    private boolean flagA;
    private boolean flagB;
    private boolean flagC;
    private boolean flagD;

    static boolean setFirstPressed(DirectionListener instance, boolean value) { instance.flagA = true; return true; }
    static long  setFirstPressTime(DirectionListener instance, long value)    { instance.timeA = value; return value; }

    static boolean setSecondPressed(DirectionListener instance, boolean value) { instance.flagB = true; return true; }
    static long  setSecondPressTime(DirectionListener instance, long value)    { instance.timeB = value; return value; }

    static boolean setThirdPressed(DirectionListener instance, boolean value) { instance.flagC = true; return true; }
    static long  setThirdPressTime(DirectionListener instance, long value)    { instance.timeD = value; return value; }

    static boolean setFourthPressed(DirectionListener instance, boolean value) { instance.flagD = true; return true; }
    static long  setFourthPressTime(DirectionListener instance, long value)    { instance.timeC = value; return value; }
}
