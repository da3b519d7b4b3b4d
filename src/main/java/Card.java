/*
 * Holds one card: a name, a description string, an image whose size is kept as shorts, and
 * settable properties such as condition, wear rate, weight, base value, use action, use sound and
 * several flags. getScaledValue treats condition as a percentage of the base value. Two copy
 * constructors clone another card, and the second replaces its condition.
 */
import javax.microedition.lcdui.Image;

public class Card {
   private String name;
   private String label;
   private Image image;
   private short imageWidth;
   private short imageHeight;
   private SoundPlayer owner;
   private boolean enabled;
   private TouchListener effect;
   private float rotation;
   private int baseValue;
   private boolean pressed;
   private float scale;
   private float alpha;
   private boolean visible;
   private boolean dirty;
   private boolean highlighted;
   public int typeId;

   /**
    * The image must not be null, because its size is read here. Condition starts at 100, so the
    * scaled value equals the base value until the condition changes.
    */
   public Card(String name, String label, Image image) {
      this.name = name;
      this.label = label;
      this.image = image;
      this.imageWidth = (short)image.getWidth();
      this.imageHeight = (short)image.getHeight();
      this.scale = 100.0F;
   }

   /**
    * Copies every field except dirty and highlighted, which start false. The image, use action and
    * use sound are shared by reference, not duplicated.
    */
   public Card(Card source) {
      this.name = source.name;
      this.label = source.label;
      this.image = source.image;
      this.imageWidth = source.imageWidth;
      this.imageHeight = source.imageHeight;
      this.effect = source.effect;
      this.enabled = source.enabled;
      this.owner = source.owner;
      this.rotation = source.rotation;
      this.baseValue = source.baseValue;
      this.pressed = source.pressed;
      this.scale = source.scale;
      this.alpha = source.alpha;
      this.visible = source.visible;
      this.typeId = source.typeId;
   }

   /**
    * Same copy as the constructor above, but with the given condition, so a card can be cloned at
    * a different scaled value.
    */
   public Card(Card source, float scale) {
      this.name = source.name;
      this.label = source.label;
      this.image = source.image;
      this.imageWidth = source.imageWidth;
      this.imageHeight = source.imageHeight;
      this.effect = source.effect;
      this.enabled = source.enabled;
      this.owner = source.owner;
      this.rotation = source.rotation;
      this.baseValue = source.baseValue;
      this.pressed = source.pressed;
      this.scale = scale;
      this.alpha = source.alpha;
      this.visible = source.visible;
      this.typeId = source.typeId;
   }

   /**
    * Shows or hides the card.
    */
   public final void setVisible(boolean visible) {
      this.visible = visible;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   public final void setWearRate(float alpha) {
      this.alpha = alpha;
   }

   public final float getWearRate() {
      return this.alpha;
   }

   public final void setCondition(float scale) {
      this.scale = scale;
   }

   public final float getCondition() {
      return this.scale;
   }

   /**
    * Whether the card wears and shows its condition.
    */
   public final void setHasCondition(boolean pressed) {
      this.pressed = pressed;
   }

   public final boolean hasCondition() {
      return this.pressed;
   }

   public final void setBaseValue(int baseValue) {
      this.baseValue = baseValue;
   }

   /**
    * Treats condition as a percentage and truncates toward zero. For example, condition 75 with
    * base value 200 gives 150, and condition 33.3 with base value 10 gives 3.
    */
   public final int getScaledValue() {
      return (int)(this.scale / 100.0F * (float)this.baseValue);
   }

   public final void setWeight(float rotation) {
      this.rotation = rotation;
   }

   public final float getWeight() {
      return this.rotation;
   }

   public final void setUseAction(TouchListener effect) {
      this.effect = effect;
   }

   public final TouchListener getUseAction() {
      return this.effect;
   }

   public final SoundPlayer getUseSound() {
      return this.owner;
   }

   public final void setUseSound(SoundPlayer sound) {
      this.owner = sound;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final void setLabel(String label) {
      this.label = label;
   }

   public final String getName() {
      return this.name;
   }

   public final String getDescription() {
      return this.label;
   }

   public final Image getImage() {
      return this.image;
   }

   /**
    * Changes only the stored size, narrowed to short. The image itself is left as it is, and
    * getWidth and getHeight return these values.
    */
   public final void setImageSize(int width, int height) {
      this.imageWidth = (short)width;
      this.imageHeight = (short)height;
   }

   public final int getWidth() {
      return this.imageWidth;
   }

   public final int getHeight() {
      return this.imageHeight;
   }

   /**
    * Whether using the card runs its use action.
    */
   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public final boolean isUsable() {
      return this.enabled;
   }

   public final void setDirty(boolean dirty) {
      this.dirty = dirty;
   }

   public final boolean isDirty() {
      return this.dirty;
   }

   public final void setHighlighted(boolean highlighted) {
      this.highlighted = highlighted;
   }

   public final boolean isHighlighted() {
      return this.highlighted;
   }
}
