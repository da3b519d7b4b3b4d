/*
 * Base for objects drawn with a MIDP Sprite, holding a float position, bounds, a type and many
 * small stat fields, plus an effects Vector created for each entity. The position lives in posX
 * and posY and is mirrored to the sprite. moveTo updates both, while setSpritePosition moves only
 * the sprite, so the two can drift apart.
 */
import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

public abstract class Entity {
   public short boundLeft;
   public short boundTop;
   public short boundRight;
   public short boundBottom;
   public short type;
   public float posX;
   public float posY;
   private Sprite sprite;
   private boolean active;
   public boolean visible;
   public Vector effects;
   public short[][] frames;
   public short power;
   public short score;
   public byte groupId;
   public short priority;
   public byte state;
   public byte frame;
   public byte frameIndex;
   public byte speed;
   public boolean selectable;
   public boolean movable;
   public boolean stopped;
   public byte inertia;
   public boolean accelerate;
   public byte distance;
   public byte attackPower;
   public byte defense;
   public byte range;
   public byte lifeFrames;
   public byte rangeMin;
   public byte rangeMax;
   public byte repairAmount;
   public byte attackRange;
   public byte armor;
   public byte shield;
   public byte minRange;
   public byte maxRange;
   public byte movementType;
   public byte weight;
   public short damage;
   public short hitRadius;
   public boolean inFront;

   /**
    * x and y are cut to 16 bits before being stored, but the sprite gets the full ints; a null
    * sprite throws NullPointerException here.
    */
   public Entity(int x, int y, Sprite sprite) {
      this.posX = (short)x;
      this.posY = (short)y;
      this.sprite = sprite;
      this.sprite.setPosition(x, y);
      this.effects = new Vector();
      this.visible = true;
   }

   /**
    * Leaves the position at 0,0 and does not move the sprite.
    */
   public Entity(Sprite sprite) {
      this.sprite = sprite;
      this.effects = new Vector();
      this.visible = true;
   }

   public final void setType(int type) {
      this.type = (short)type;
   }

   public final int getType() {
      return this.type;
   }

   /**
    * The cast truncates toward zero, so 12.9 gives 12 and -0.5 gives 0.
    */
   public final int getPosX() {
      return (int)this.posX;
   }

   public final int getPosY() {
      return (int)this.posY;
   }

   public final Sprite getSprite() {
      return this.sprite;
   }

   public final void setSprite(Sprite sprite) {
      this.sprite = sprite;
   }

   public final boolean isActive() {
      return this.active;
   }

   public final void setActive(boolean active) {
      this.active = active;
   }

   public final void setSpritePosition(int x, int y) {
      this.sprite.setPosition(x, y);
   }

   /**
    * For example, moveTo(70000, 5) stores posX as 4464 because the short cast wraps, while the
    * sprite goes to 70000.
    */
   public final void moveTo(int x, int y) {
      this.posX = (short)x;
      this.posY = (short)y;
      this.setSpritePosition(x, y);
   }
}
