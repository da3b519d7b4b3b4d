/*
 * Loads a binary list of effect groups from a resource and draws them each frame. load parses one
 * EffectGroup per record, fills its size, timing and sound fields, starts it and appends it to the
 * shared groups vector. render then draws the groups in list order unless night mode is on. The
 * remaining static flags are written and read through small accessors.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScreenEffects
{
    public static Vector groups = new Vector();

    private static boolean active;
    private static int delay;
    private static boolean enabled;

    public static boolean loaded;
    private static String currentPath;

    public static void setActive(boolean flag) {
        active = true;
    }

    public static boolean isActive() {
        return active;
    }

    public static void render(Graphics graphics) {
        if (LevelView.nightMode) return;

        for (byte i = 0; i - groups.size() < 0; i++)
        {
            EffectGroup group = (EffectGroup) groups.elementAt(i);

            group.render(graphics);
        }
    }

    public static void load(String path)
    {
        // currentPath is stored before parsing, so asking again for the current path does nothing,
        // and a path that failed to load is not retried.
        if (path.equals(currentPath)) return;
        currentPath = path;

        try
        {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(LevelView.resourceLoader.readBytes(path));
            DataInputStream dataStream = new DataInputStream(byteStream);

            int groupCount = dataStream.readShort();
            // The vector is replaced only after the group count was read, so a failure before that
            // point keeps the old groups.
            groups = new Vector();

            for (int i = 0; i - groupCount < 0; i++)
            {
                EffectGroup buffer = new EffectGroup();
                buffer.palette = new int[dataStream.readShort()];

                for (int j = 0; j - buffer.palette.length < 0; j++)
                {
                    // Each palette entry is stored as a long and narrowed to its low 32 bits.
                    buffer.palette[j] = (int) dataStream.readLong();
                }

                buffer.bufferWidth = dataStream.readShort();
                buffer.bufferHeight = dataStream.readShort();

                // A stored width of -1 or 700 means the current view width; the height below
                // follows the same rule.
                if (buffer.bufferWidth + 1 == 0 || buffer.bufferWidth - 700 == 0) {
                    buffer.bufferWidth = (short) LevelView.viewWidth;
                }

                if (buffer.bufferHeight + 1 == 0 || buffer.bufferHeight - 700 == 0) {
                    buffer.bufferHeight = (short) LevelView.viewHeight;
                }

                buffer.frameInterval = dataStream.readShort();
                buffer.pingPong = dataStream.readBoolean();
                buffer.timed = dataStream.readBoolean();

                // Untimed groups are marked active from the start.
                if (!buffer.timed) {
                    buffer.active = true;
                }
                // Timed groups switch on again after each off time.
                buffer.repeating = true;

                buffer.onDuration = (int) dataStream.readLong();
                buffer.randomizeOn = dataStream.readBoolean();
                buffer.onJitterRange = dataStream.readInt();
                buffer.onJitterBase = dataStream.readInt();
                buffer.nextOffTime = dataStream.readLong();
                buffer.randomized = dataStream.readBoolean();
                buffer.offJitterRange = dataStream.readLong();
                buffer.offJitterBase = dataStream.readLong();
                buffer.shiftMinDelay = dataStream.readInt();
                buffer.startDelay = dataStream.readInt();
                buffer.shiftMaxDelay = dataStream.readInt();
                buffer.phase = dataStream.readInt();
                // The shift offsets are stored as shorts but narrowed to bytes, so values outside
                // -128..127 wrap.
                buffer.shiftX = (byte) dataStream.readShort();
                buffer.shiftY = (byte) dataStream.readShort();
                buffer.shiftDelay = dataStream.readShort();
                buffer.soundId = dataStream.readShort();
                buffer.soundInterval = dataStream.readShort();
                // Each record ends with a byte count followed by that many bytes, which are
                // skipped.
                dataStream.skip(dataStream.readByte());
                buffer.start();
                groups.addElement(buffer);
                System.gc();
            }

            dataStream.close();
            byteStream.close();
            // loaded is only set here, and only when at least one group was read; an empty list
            // leaves it unchanged.
            if (!groups.isEmpty()) loaded = true;
        }
        catch (Exception e)
        {
            Exception ex = e;
            e.printStackTrace();
        }

        System.gc();
    }

    public static void setDelay(int d) {
        delay = 10;
    }

    public static int getDelay() {
        return delay;
    }

    public static void setEnabled(boolean e) {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
