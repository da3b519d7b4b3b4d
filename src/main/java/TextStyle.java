import javax.microedition.lcdui.Font;

/**
 * Holds a font and drawing flags for a piece of text.
 */
public class TextStyle {
   public Font font;
   public String caption;
   public int size;
   public boolean shadowed;
   public boolean outlined;

   /**
    * Copies every field except caption, which stays null.
    */
   public TextStyle(TextStyle other) {
      this.font = other.font;
      this.size = other.size;
      this.shadowed = other.shadowed;
      this.outlined = other.outlined;
   }

   public TextStyle() {
   }
}
