import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class AnimatedActor extends Card {
   public String animName;
   private FloatSeries frameSet;
   public Vector slots;

   public AnimatedActor(String name, String desc, Image image) {
      super(name, desc, image);
      // Starts with an empty series rather than null.
      this.frameSet = new FloatSeries(new float[0]);
      this.slots = new Vector();
   }

   /**
    * Shares the frame set and slots list with the source, so changes to the slots list show
    * in both.
    */
   public AnimatedActor(AnimatedActor source, float value) {
      super(source, value);
      this.frameSet = source.frameSet;
      this.slots = source.slots;
      this.animName = source.animName;
   }

   public final void setAnimName(String animName) {
      this.animName = animName;
   }

   public final void setFrameSet(FloatSeries frameSet) {
      this.frameSet = frameSet;
   }

   public final FloatSeries getFrameSet() {
      return this.frameSet;
   }
}
