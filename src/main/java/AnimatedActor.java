import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class AnimatedActor extends Card {
   public String animName;
   private FloatSeries frameSet;
   public Vector children;

   public AnimatedActor(String name, String desc, Image image) {
      super(name, desc, image);
      // Starts with an empty series rather than null.
      this.frameSet = new FloatSeries(new float[0]);
      this.children = new Vector();
   }

   /**
    * Shares the frame set and children list with the source, so changes to the children list show
    * in both.
    */
   public AnimatedActor(AnimatedActor source, float value) {
      super(source, value);
      this.frameSet = source.frameSet;
      this.children = source.children;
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
