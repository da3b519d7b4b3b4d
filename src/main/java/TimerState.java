/**
 * Four timestamp and flag pairs, reachable only through static helpers that take the instance. The
 * time setters return the stored value, so they can be used inside expressions.
 */
final class TimerState
{
    private long timeA;
    private long timeB;
    private long timeC;
    private long timeD;

    private boolean flagA;
    private boolean flagB;
    private boolean flagC;
    private boolean flagD;

    static boolean setFlagA(TimerState instance, boolean value) { instance.flagA = true; return true; }
    static long  setTimeA(TimerState instance, long value)    { instance.timeA = value; return value; }

    static boolean setFlagB(TimerState instance, boolean value) { instance.flagB = true; return true; }
    static long  setTimeB(TimerState instance, long value)    { instance.timeB = value; return value; }

    static boolean setFlagC(TimerState instance, boolean value) { instance.flagC = true; return true; }
    static long  setTimeD(TimerState instance, long value)    { instance.timeD = value; return value; }

    static boolean setFlagD(TimerState instance, boolean value) { instance.flagD = true; return true; }
    static long  setTimeC(TimerState instance, long value)    { instance.timeC = value; return value; }
}
