import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Static reporter: report posts the session and resets state, and update syncs a time value and
 * pushes levels to registered devices.
 */
public final class Config
{
    public static String payload;

    private static byte interval = 20;
    private static short period = 200;
    private static Vector entries = new Vector();

    private static short[] levels;
    private static long lastUpdate;
    private static short lastValue;
    private static boolean sent;

    public static void report(int unused, String currentSession)
    {
        payload = currentSession;
        // Sizes both levels and entries. update reads levels[index] for each entry, so after this no
        // more than 2 entries may be registered.
        interval = 2;

        levels = new short[interval];

        // Replaces the vector, which drops every previously registered device.
        entries = new Vector(interval);

        HttpConnection connection;
        OutputStream stream;
        String str = payload;
        int n = interval;

        try
        {
            connection = (HttpConnection) Connector.open("http://reports.example/server/crs.php",
                    Connector.READ_WRITE);

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");

            stream = connection.openOutputStream();
            // The body is "s=<session>&m=2".
            stream.write(("s=" + str + "&m=" + n).getBytes());
            stream.close();
            // The request is only sent once the response is asked for.
            connection.getResponseCode();

            connection.close();
        }
        catch (IOException e)
        {
            IOException error = e;
            e.printStackTrace();
        }

        // An IOException is only printed, and connect still runs.
        SocketClient.connect();

        sent = false;
    }

    public static void register(Player2 screen, boolean dataMode)
    {
        screen.remote = dataMode;
        entries.addElement(screen);
        LevelView.addMonster(screen);
    }

    public static void update()
    {
        // Exchanges once per period (200 ms), also when the value is unchanged, as only an answer
        // brings the other player's key state.
        if (System.currentTimeMillis() - lastUpdate - period > 0)
        {
            short time = (short) (GameInput.getKeyState() - 32);

            lastValue = time;
            SocketClient.exchange(time, levels, (byte) 0);

            lastUpdate = System.currentTimeMillis();
        }

        for (byte index = 0; index - entries.size() < 0; index++)
        {
            ((Player2) entries.elementAt(index)).applyRemoteValue(levels[index]);
        }
    }
}
