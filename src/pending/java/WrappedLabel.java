public final class WrappedLabel extends OptionSelector {
   public Control layout = new Control(WrappedLabel.defaultLayout);
   public static Control defaultLayout = new Control();

   /**
    * Trims the text first, so leading and trailing spaces never reach the layout.
    */
   public WrappedLabel(String text) {
      super(text = text.trim());
      this.layout.setText(text);
      // Takes the line above the lower of the two edges, as a non-negative short.
      this.baseY = (short)Math.abs(this.layout.getY() - this.layout.getBottom() > 0 ? this.layout.getBottom() - this.layout.getFont().getHeight() : this.layout.getY() - this.layout.getFont().getHeight());
      this.layout.setTextAt(text, this.layout.getX(), this.baseY + this.layout.getFont().getHeight());
   }
}
