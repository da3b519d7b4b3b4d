/*
 * Holds a Font, caption text, a color, and shadow and outline flags.
 */
import javax.microedition.lcdui.Font;

public class TextStyle {
   public Font font;
   public String caption;
   public int color;
   public boolean shadowed;
   public boolean outlined;

   /**
    * Copies everything except caption, which starts null; the Font object is shared.
    */
   public TextStyle(TextStyle other) {
      this.font = other.font;
      this.color = other.color;
      this.shadowed = other.shadowed;
      this.outlined = other.outlined;
   }

   public TextStyle() {
   }
}
