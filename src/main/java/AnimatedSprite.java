/*
 * Builds animated level objects from a packed sprite description: loadSprites reads records until
 * the data ends, can composite each image from rotated pieces of a sheet, and wraps the result in
 * a MIDP Sprite with a collision rectangle and flags. The two copy constructors clone a loaded
 * template into a new Sprite, the second with its image rotated. nextFrame steps the Sprite
 * through its frames in a loop. The image field holds the same Image reference as the template it
 * was copied from.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AnimatedSprite
  extends Entity
{
  public Image image;
  private short offsetX;
  private short offsetY;
  public boolean mirrored;
  private boolean looping;
  public boolean solid;
  public boolean animated;
  public long duration;
  /**
   * Current frame index, kept between 0 and frameCount-1 by nextFrame.
   */
  private byte frame;
  private byte frameCount;
  public int width;
  public int height;
  public boolean hasOffset;
  public Image rawImage;
  public long startTime;
  public long timeStamp;
  
  private AnimatedSprite(Sprite rawSprite)
  {
    super(rawSprite);
  }
  
  /**
   * The new Sprite copies the source Sprite, and image, timing, frame data, size, flags and
   * offsets are copied field by field; the bound fields are not copied by this constructor.
   */
  public AnimatedSprite(AnimatedSprite source)
  {
    super(new Sprite(source.getSprite()));
    
    this.image = source.image;
    this.animated = source.animated;
    this.duration = source.duration;
    this.frame = source.frame;
    this.frameCount = source.frameCount;
    this.width = source.width;
    this.height = source.height;
    setActive(source.isActive());
    this.looping = source.looping;
    this.solid = source.solid;
    this.offsetX = (short)source.offsetX;
    this.offsetY = (short)source.offsetY;
    this.hasOffset = source.hasOffset;
    this.visible = source.visible;
  }
  
  /**
   * Makes a rotated copy: the Sprite draws the source image turned by rotation degrees, and the
   * collision rectangle is then defined from this object's bound fields.
   */
  public AnimatedSprite(AnimatedSprite fromEntity, short rotation)
  {
    super(new Sprite(ImageTransforms.rotateImage(fromEntity.image, rotation, true)));
    
    // Bounds are copied only for rotation 0 or 360; for any other angle the bound fields keep
    // whatever value they already hold when the rectangle is defined below.
    if ((rotation == 0) || (rotation - 360 == 0))
    {
      this.boundLeft = fromEntity.boundLeft;
      this.boundTop = fromEntity.boundTop;
      this.boundRight = fromEntity.boundRight;
      this.boundBottom = fromEntity.boundBottom;
    }
    getSprite().defineCollisionRectangle(this.boundLeft, this.boundTop, this.boundRight, this.boundBottom);
    
    // Keeps the unrotated source image, not the rotated one that the Sprite draws.
    this.image = fromEntity.image;
    this.animated = fromEntity.animated;
    this.duration = fromEntity.duration;
    this.frame = fromEntity.frame;
    this.frameCount = fromEntity.frameCount;
    this.width = fromEntity.width;
    this.height = fromEntity.height;
    setActive(fromEntity.isActive());
    this.looping = fromEntity.looping;
    this.solid = fromEntity.solid;
    this.offsetX = (short)fromEntity.offsetX;
    this.offsetY = (short)fromEntity.offsetY;
    this.hasOffset = fromEntity.hasOffset;
    this.visible = fromEntity.visible;
  }
  
  /**
   * Returns the sprites parsed from the resource at path, in file order. Each record holds: a
   * name-length byte, the name bytes, a frame-count byte, seven shorts per piece (source x, y,
   * width, height, destination x, y, rotation), frame width and height, duration, four collision
   * shorts, four booleans, two offset shorts and one ignored byte. On any other IOException the
   * name is printed and the sprites read so far are returned, or null if the failure came before
   * the vector was made.
   */
  public static Vector loadSprites(String path) {
    String fileName = null;
    Vector sprites = null;
    try {
      ByteArrayInputStream byteStream = null;
      byteStream = new ByteArrayInputStream(LevelView.resourceLoader.readBytes(path));
      DataInputStream dataStream = null;
      dataStream = new DataInputStream(byteStream);
      sprites = new Vector();
      try {
        while (true) { int nameLength = dataStream.readByte();
          byte[] nameBytes = new byte[nameLength];
          dataStream.read(nameBytes, 0, nameBytes.length);
          
          // The name is decoded with the platform default charset and is then used as the image
          // resource path.
          fileName = new String(nameBytes);
          byte frameTotal = dataStream.readByte();
          short[] srcX = new short[frameTotal];
          short[] srcY = new short[frameTotal];
          short[] srcWidth = new short[frameTotal];
          short[] srcHeight = new short[frameTotal];
          short[] destX = new short[frameTotal];
          short[] destY = new short[frameTotal];
          short[] rotations = new short[frameTotal];
          
          short totalWidth = 0;
          short totalHeight = 0;
          short k;
          if (frameTotal > 0) {
            for (k = 0; k - frameTotal < 0; k++) {
              srcX[k] = dataStream.readShort();
              srcY[k] = dataStream.readShort();
              srcWidth[k] = dataStream.readShort();
              srcHeight[k] = dataStream.readShort();
              destX[k] = dataStream.readShort();
              destY[k] = dataStream.readShort();
              rotations[k] = dataStream.readShort();
            }
            // The composite size is the furthest right and bottom edge over all pieces. For
            // example, pieces at destX 0 width 16 and destX 10 width 20 give totalWidth 30.
            for (k = 0; k - frameTotal < 0; k++)
            {
              if ((destX[k] + srcWidth[k] - totalWidth > 0)) {
                totalWidth = (short)(destX[k] + srcWidth[k]);
              }
              if ((destY[k] + srcHeight[k] - totalHeight > 0))
              {
                totalHeight = (short)(destY[k] + srcHeight[k]);
              }
            }
          }
          // k is reused here as the frame width; only when it and frameHeight are both above zero
          // is the Sprite split into frames.
          k = dataStream.readShort();
          int frameHeight = dataStream.readShort();
          
          Object sheet = null;
          sheet = Image.createImage(fileName);
          
          Object composite = null;
          if (frameTotal > 0) {
            composite = Image.createImage(totalWidth, totalHeight);
            Graphics graphics = null;
            graphics = ((Image)composite).getGraphics();
            for (int i = 0; i - frameTotal < 0; i++) {
              Image part = Image.createImage((Image)sheet, srcX[i], srcY[i], srcWidth[i], srcHeight[i], 0);
              Image rotated = ImageTransforms.rotateImage(part, rotations[i], true);
              graphics.drawImage(rotated, destX[i], destY[i], 0);
            }
            int[] pixels = null;
            pixels = new int[((Image)composite).getWidth() * ((Image)composite).getHeight()];
            ((Image)composite).getRGB(pixels, 0, ((Image)composite).getWidth(), 0, 0, ((Image)composite).getWidth(), ((Image)composite).getHeight());
            // opaque white becomes fully transparent
            for (int i = 0; i - pixels.length < 0; i++) {
              if ((pixels[i] - -1 == 0))
              {
                pixels[i] = 16777215;
              }
            }
            // The composite, now with alpha, replaces the sheet, so the night tint and the Sprite
            // both use it.
            sheet = composite = Image.createRGBImage(pixels, totalWidth, totalHeight, true);
            System.gc();
          }
          if (LevelView.nightMode == true) {
            sheet = LevelView.applyNightTint((Image)sheet);
          }
          Sprite sprite = null;
          boolean isSpritesheet = false;
          // If either frame dimension is zero or less, the whole image is a single frame and
          // animated stays false.
          if ((k > 0) && (frameHeight > 0)) {
            sprite = new Sprite((Image)sheet, k, frameHeight);
            isSpritesheet = true;
          } else {
            sprite = new Sprite((Image)sheet);
          }
          long longValue = dataStream.readShort();
          
          short boundaryLocationX = dataStream.readShort();
          short boundaryLocationY = dataStream.readShort();
          short boundaryWidth = dataStream.readShort();
          short baseOffsetX = dataStream.readShort();
          // The four shorts are used as the collision x, y, width and height. They are also kept
          // in the bound fields, which the rotating constructor reuses.
          sprite.defineCollisionRectangle(boundaryLocationX, boundaryLocationY, boundaryWidth, baseOffsetX);
          
          AnimatedSprite animatedSprite = new AnimatedSprite(sprite);
          animatedSprite.image = ((Image)sheet);
          animatedSprite.boundLeft = boundaryLocationX;
          animatedSprite.boundTop = boundaryLocationY;
          animatedSprite.boundRight = boundaryWidth;
          animatedSprite.boundBottom = baseOffsetX;
          
          animatedSprite.animated = isSpritesheet;
          animatedSprite.duration = longValue;
          animatedSprite.width = sprite.getWidth();
          animatedSprite.height = sprite.getHeight();
          
          animatedSprite.setActive(dataStream.readBoolean());
          animatedSprite.visible = dataStream.readBoolean();
          animatedSprite.looping = dataStream.readBoolean();
          animatedSprite.solid = dataStream.readBoolean();
          animatedSprite.offsetX = (short)dataStream.readShort();
          animatedSprite.offsetY = (short)dataStream.readShort();
          // For these three image names, fixed values replace the offsets read from the data.
          if (fileName.endsWith("electra.png")) {
            animatedSprite.offsetY = (short)600;
            animatedSprite.offsetX = (short)-23;
          } else if (fileName.endsWith("carousel.png")) {
            animatedSprite.offsetY = (short)630;
            animatedSprite.offsetX = (short)-23;
          } else if (fileName.endsWith("fry-up.png")) {
            animatedSprite.offsetY = (short)600;
            animatedSprite.offsetX = (short)-23;
          }
          // One byte per record is read and discarded so that the next record starts in the right
          // place.
          dataStream.readByte();
          // hasOffset depends on offsetX only; a nonzero offsetY on its own leaves it false.
          if (animatedSprite.offsetX != 0) {
            animatedSprite.hasOffset = true;
          }
          // A single-frame Sprite gives 1 here, so nextFrame keeps the frame at 0.
          animatedSprite.frameCount = ((byte)sprite.getRawFrameCount());
          
          sprites.addElement(animatedSprite);
        }
      }
      catch (EOFException e)
      {
        // The record loop normally ends here. A record cut short by the end of the data is
        // dropped, because it was never added.
        dataStream.close();
        byteStream.close();
        
        System.gc();
      }
    }
    catch (IOException e) {
      System.out.println(fileName + " ");
    }
    return sprites;
  }
  
  /**
   * Advances one frame and wraps. With frameCount 4, frame 3 becomes 4, which is not below 4, so
   * it resets to 0; the Sprite is then set to that frame.
   */
  public final void nextFrame() {
    this.frame = ((byte)(this.frame + 1));
    if (this.frame - this.frameCount >= 0) {
      this.frame = 0;
    }
    getSprite().setFrame(this.frame);
  }
  
  public final boolean isLooping()
  {
    return this.looping;
  }
  
  public final boolean isSolid()
  {
    // Reports the solid flag, not the inherited visible field.
    return this.solid;
  }
  
  public final int getOffsetX()
  {
    return this.offsetX;
  }
  
  public final int getOffsetY()
  {
    return this.offsetY;
  }
  
  public final int getFrame()
  {
    return this.frame;
  }
}
