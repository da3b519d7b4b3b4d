/*
 * Effect pairs a sprite with its creation time, and loadLevel reads a binary level map into MIDP
 * layers. The loader parses a header that sizes the player host and names a screen-effects
 * resource. It then reads a tile grid that fills a TiledLayer and, optionally, LevelView.mapData,
 * followed by object records until the stream ends. Objects become AnimatedSprite copies of a
 * loaded sprite set. The returned layer array puts tiles first, visible objects next, the host
 * sprite after them and hidden objects last, and any failure escapes unchanged through
 * sneakyThrow.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class Effect {
    public Sprite sprite;
    /**
     * Set from System.currentTimeMillis by the one-argument constructor; the no-argument
     * constructor leaves it 0 and sprite null.
     */
    public long createdAt;

    public Effect(Sprite sprite) {
        this.createdAt = System.currentTimeMillis();
        this.sprite = sprite;
    }

    public Effect() {
    }

    // Загружает карту уровня: тайловый слой, объекты и порядок слоёв.
    // Возвращает {слои, объекты, индекс слоя игрока}
    public static Object[] loadLevel(String mapName, String tilesetPath, String spriteSetName, boolean flag) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(LevelView.resourceLoader.readBytes(mapName));
            DataInputStream dis = new DataInputStream(bais);
            // The level name is a length byte followed by that many bytes, read and discarded;
            // readByte is signed, so a length above 127 gives NegativeArraySizeException.
            byte[] nameBytes = new byte[dis.readByte()];
            dis.read(nameBytes);
            // Two shorts give the host's size; they are stored in screenWidth and screenHeight and
            // passed to setSize in that order.
            GameInput.host.setSize(GameInput.host.screenWidth = dis.readShort(), GameInput.host.screenHeight = dis.readShort());
            byte resNameLength = dis.readByte();
            byte[] defaultRes;
            // A zero length selects the fallback name "res/6"; either name is prefixed with "/"
            // before ScreenEffects.load.
            if (resNameLength != 0) {
                defaultRes = new byte[resNameLength];
                dis.read(defaultRes);
            } else {
                defaultRes = "res/6".getBytes();
            }
            if(LevelView.isDayCycleEnabled()) {
                ScreenEffects.load("/" + new String(defaultRes));
            }
            short columns = dis.readShort();
            short rows = dis.readShort();
            short cellWidth = dis.readShort();
            short cellHeight = dis.readShort();
            // Image.createImage throws IOException if the tileset is missing, and it leaves
            // through the outer catch.
            Image img = Image.createImage(tilesetPath);
            if (LevelView.nightMode) {
                img = LevelView.applyNightTint(img);
            }
            TiledLayer tiles = new TiledLayer(columns, rows, img, cellWidth, cellHeight);
            System.gc();
            // Store map dimensions
            LevelView.mapWidth = (short) tiles.getWidth();
            LevelView.mapHeight = (short) tiles.getHeight();
            if (LevelView.enabledFlag) {
                // mapData is only allocated and filled when enabledFlag is set; otherwise whatever
                // array it held stays.
                LevelView.mapData = new byte[columns * rows];
            }
            LevelView.layerWidth = cellWidth;
            LevelView.layerHeight = cellHeight;
            // Cells arrive in row-major order: with 10 columns, i = 23 gives column 3 and row 2.
            for (int i = 0; i - columns * rows < 0; ++i) {
                int colIdx = i % columns;
                int rowIdx = (i - colIdx) / columns;
                byte tileId = dis.readByte();
                if (LevelView.enabledFlag) {
                    // mapData keeps tileId minus 1, so an empty cell (0) is stored as -1.
                    LevelView.mapData[colIdx + rowIdx * columns] = (byte)(tileId - 1);
                }
                // TiledLayer treats 0 as empty, positive ids as static tiles and negative ids as
                // animated tiles that must already exist; bytes above 127 read as negative.
                tiles.setCell(colIdx, rowIdx, tileId);
            }
            Vector vs = AnimatedSprite.loadSprites(spriteSetName);
            // Skips bytes up to and including the first one equal to 2; if none comes, this
            // EOFException is outside the inner try and escapes as an error.
            while (dis.readByte() - 2 != 0) {
            }
            Vector vu = new Vector();

            try {
                // Each object record is 9 bytes, and only end of stream stops the loop, so a
                // cut-off last record is dropped.
                while (true) {
                    byte spriteIndex = dis.readByte();
                    short variant = dis.readShort();
                    boolean flipH = dis.readBoolean();
                    boolean flipV = dis.readBoolean();
                    short posX = dis.readShort();
                    short posY = dis.readShort();
                    AnimatedSprite spr;
                    // A nonzero variant selects the two-argument AnimatedSprite constructor; zero
                    // copies the template as is. An out-of-range spriteIndex throws from
                    // elementAt.
                    if (variant != 0) {
                        spr = new AnimatedSprite((AnimatedSprite) vs.elementAt(spriteIndex), variant);
                    } else {
                        spr = new AnimatedSprite((AnimatedSprite) vs.elementAt(spriteIndex));
                    }

                    // The horizontal flip is applied before the vertical one, and the result is
                    // set on the sprite with the template's width and height as frame size.
                    if (flipH || flipV) {
                        boolean vertical = flipV;
                        boolean horizontal = flipH;
                        if (horizontal) {
                            spr.image = ImageTransforms.flipHorizontal(spr.image);
                        }

                        if (vertical) {
                            spr.image = ImageTransforms.flipVertical(spr.image);
                        }

                        if (horizontal || vertical) {
                            spr.getSprite().setImage(spr.image, spr.width, spr.height);
                        }
                    }

                    spr.posX = posX;
                    spr.posY = posY;
                    // type records the level the object was loaded on.
                    spr.type = (short) LevelRegistry.currentLevel;
                    spr.setSpritePosition(posX, posY);
                    vu.addElement(spr);
                }
            } catch (EOFException e) {
                // Reaching end of stream is the normal exit, so the streams are closed and the
                // layers are built here.
                dis.close();
                bais.close();
                System.gc();
                // The array has one slot for the tiles, one per object and one for the host
                // sprite; each object lands in exactly one of the two passes, so it fills exactly.
                Layer[] layers = new Layer[vu.size() + 2];
                layers[0] = tiles;
                int layerIdx = 1;

                int j;
                // j runs from 1 to vu.size(), so visible objects follow the tiles in load order.
                for (j = 1; j - layers.length + 1 < 0; ++j) {
                    AnimatedSprite spr2 = (AnimatedSprite) vu.elementAt(j - 1);
                    if (spr2.visible) {
                        layers[layerIdx++] = spr2.getSprite();
                    }
                }
                // Example: three objects with the second hidden gives [tiles, obj0, obj2, host,
                // obj1] and index 3.
                layers[layerIdx] = GameInput.host.getSprite();
                Integer hudLayerIndex = new Integer(layerIdx++);

                for (j = 1; j - layers.length + 1 < 0; ++j) {
                    AnimatedSprite spr2 = (AnimatedSprite) vu.elementAt(j - 1);
                    if (!spr2.visible) {
                        layers[layerIdx++] = spr2.getSprite();
                    }
                }

                return new Object[]{layers, vu, hudLayerIndex};
            }
        } catch (Throwable t) {
            // sneakyThrow never returns; writing throw here lets the compiler accept that the
            // method ends.
            throw sneakyThrow(t);
        }
    }

    // Пробрасывает проверяемое исключение без объявления throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the original Throwable is rethrown without
        // wrapping.
        throw (T) thrown;
    }
}
