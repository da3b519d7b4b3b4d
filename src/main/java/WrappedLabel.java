/**
 * Trims the text and fits its layout to the smaller of the layout height and the content height,
 * keeping that value minus one font line in baseY. For example, heights 60 and 40 with font 12
 * give baseY 28 and a fit height of 40.
 */
public final class WrappedLabel extends OptionSelector {
   public Control layout = new Control(WrappedLabel.defaultLayout);
   public static Control defaultLayout = new Control();

   public WrappedLabel(String text) {
      super(text = text.trim());
      this.layout.setText(text);
      this.baseY = (short)Math.abs(this.layout.getHeight() - this.layout.computeContentHeight() > 0 ? this.layout.computeContentHeight() - this.layout.getFont().getHeight() : this.layout.getHeight() - this.layout.getFont().getHeight());
      this.layout.setText(text, this.layout.getWidth(), this.baseY + this.layout.getFont().getHeight());
   }
}
