/**
 * Holds a rectangle at left, top with a width and height, plus gap, phase, duration, type, delay
 * and elapsed values. Coordinates are narrowed to short and type to byte, so larger values wrap.
 * The id argument is not stored. The longer constructor ignores its height, duration and reserved
 * arguments, fixing height at 5 and duration at -1, and records delay with elapsed at 0.
 */
public final class TriggerArea {
   public short left;
   public short top;
   public short width;
   public short height;
   public short gap;
   public int phase;
   public int duration;
   public byte type;
   public int delay;
   public int elapsed;

   public TriggerArea(int id, int left, int top, int width, int height, int gap, int phase, int duration, int type) {
      this.left = (short)left;
      this.top = (short)top;
      this.width = (short)width;
      this.height = (short)height;
      this.gap = (short)gap;
      this.phase = phase;
      this.duration = duration;
      this.type = (byte)type;
   }

   public TriggerArea(int id, int left, int top, int width, int height, int gap, int phase, int duration, int type, int reserved, int delay) {
      this.left = (short)left;
      this.top = (short)top;
      this.width = (short)width;
      this.height = (short)5;
      this.gap = (short)gap;
      this.phase = phase;
      this.duration = -1;
      this.type = (byte)type;
      this.delay = delay;
      this.elapsed = 0;
   }
}
