/*
 * Reads resources bundled with the application: readSpriteSize computes two sizes from a binary
 * header, and readBytes returns a whole file, reporting IO failures instead of throwing them.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceLoader {
    public final short[] readSpriteSize(String path) {
        short[] sizes = new short[2];
        try {
            DataInputStream stream = new DataInputStream(getClass().getResourceAsStream(path));
            // Skips a block whose length is the leading byte, then 4 fixed bytes, then a second
            // length-prefixed block.
            stream.skipBytes(stream.readByte());
            stream.skipBytes(4);
            stream.skipBytes(stream.readByte());
            short frameCount = stream.readShort();
            short columns = stream.readShort();
            // Each size is the product of two header shorts, so 4 and 16 give 64.
            sizes[0] = (short) (frameCount * stream.readShort());
            sizes[1] = (short) (columns * stream.readShort());
            stream.close();
        } catch (IOException e) {
            // The array is returned with only the entries set before the failure, {0, 0} if none.
            e.printStackTrace();
        }
        return sizes;
    }

    public final byte[] readBytes(String filename) {
        try {
            InputStream stream = getClass().getResourceAsStream(filename);
            // Reads to the end of the stream, as available() and one read() may give less than
            // the whole file.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            stream.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            // Shows the error and returns null, so callers must check the result.
            AlertDisplay.showError(new StringBuffer().append("Error loading bytes : ").append(e.getMessage()).toString());
            return null;
        }
    }
}
