import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Static reporter: report posts the session and resets state, and update sends this player's key
 * state and pushes the key states received to registered players.
 */
public final class NetworkSession
{
    public static String payload;

    /**
     * Only a starting value. report sets it to 2 before sizing keyStates and players.
     */
    private static byte playerCount = 20;
    private static short period = 200;
    private static Vector players = new Vector();

    /**
     * Stays null until report runs, so calling update with a registered player before then fails.
     */
    private static short[] keyStates;
    private static long lastUpdate;
    private static short lastValue;
    private static boolean sent;

    public static void report(int unused, String currentSession)
    {
        payload = currentSession;
        // Sizes keyStates and players. update reads keyStates[index] for each player, so after this no
        // more than 2 players may be registered.
        playerCount = 2;

        keyStates = new short[playerCount];

        // Replaces the vector, which drops every previously registered device.
        players = new Vector(playerCount);

        HttpConnection connection;
        OutputStream stream;

        try
        {
            connection = (HttpConnection) Connector.open("http://reports.example/server/crs.php",
                    Connector.READ_WRITE);

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");

            stream = connection.openOutputStream();
            // The body is "s=<session>&m=2".
            stream.write(("s=" + payload + "&m=" + playerCount).getBytes());
            stream.close();
            // The request is only sent once the response is asked for.
            connection.getResponseCode();

            connection.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // An IOException is only printed, and connect still runs.
        SocketClient.connect();

        sent = false;
    }

    /**
     * A player's position in players picks the keyStates slot it reads, so registration order
     * decides which received key state drives it.
     */
    public static void register(Hero player, boolean remote)
    {
        player.remote = remote;
        players.addElement(player);
        LevelView.addMonster(player);
    }

    public static void update()
    {
        // Exchanges once per period (200 ms), also when the value is unchanged, as only an answer
        // brings the other player's key state.
        if (System.currentTimeMillis() - lastUpdate - period > 0)
        {
            short keys = (short) (GameInput.getKeyState() - 32);

            lastValue = keys;
            SocketClient.exchange(keys, keyStates, (byte) 0);

            // Read after the exchange, so a slow exchange pushes the next one back.
            lastUpdate = System.currentTimeMillis();
        }

        for (byte index = 0; index - players.size() < 0; index++)
        {
            ((Hero) players.elementAt(index)).applyRemoteValue(keyStates[index]);
        }
    }
}
