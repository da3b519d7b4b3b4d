/**
 * Detects the handset family once, in the static initializer, by probing for vendor API classes,
 * and from the result picks the key codes the two soft keys report. The probes run in a fixed
 * order and each later match overwrites deviceCode, so the last matching family wins; the id
 * property read also depends on the family. getSoftKeyA and getSoftKeyB return the chosen codes.
 */
public final class DeviceInfo
{
    private static byte deviceCode = -1;
    private static String imei = null;
    private static byte softKeyA = 0;
    private static byte softKeyB = 0;

    static
    {
        System.getProperty("microedition.platform");
        if (hasClass("com.siemens.mp.io.File"))
        {
            deviceCode = (byte) -50;
            imei = System.getProperty("com.siemens.IMEI");
        } else if (hasClass("com.siemens.mp.io.file.FileConnection") && !hasClass("javax.microedition.io.file.FileConnection"))
        {
            deviceCode = (byte) -50;
            imei = System.getProperty("com.siemens.IMEI");
        } else if (hasClass("com.siemens.mp.game.Light") && hasClass("javax.microedition.io.file.FileConnection"))
        {
            deviceCode = (byte) -50;
            imei = System.getProperty("com.siemens.IMEI");
        }

        // This is not an else branch: if this probe also matches, it replaces the code set above,
        // and it only reads an id property when none was found earlier.
        if (hasClass("com.nokia.mid.ui.FullCanvas"))
        {
            deviceCode = (byte) -18;
            if (imei == null)
            {
                imei = System.getProperty("phone.imei");
            }

            if (imei == null)
            {
                imei = System.getProperty("com.nokia.IMEI");
            }

            if (imei == null)
            {
                imei = System.getProperty("com.nokia.mid.imei");
            }
        }

        if (hasClass("com.alcatelonetouchx.CanvasPlus"))
        {
            deviceCode = (byte) 98;
        }

        if (hasClass("com.motorola.io.ConnectorEvent"))
        {
            deviceCode = (byte) 63;
            if (imei == null)
            {
                imei = System.getProperty("IMEI");
            }

            if (imei == null)
            {
                imei = System.getProperty("com.motorola.IMEI");
            }
        }

        // Unlike the earlier probes, this one and the next assign the id unconditionally,
        // replacing any found before.
        if (hasClass("com.samsung.util.LCDLight"))
        {
            deviceCode = (byte) 124;
            imei = System.getProperty("com.samsung.imei");
        }

        if (hasClass("com.mascotcapsule.micro3d.v3.ActionTable"))
        {
            deviceCode = (byte) 27;
            imei = System.getProperty("com.sonyericsson.imei");
        }

        // -1 is the value left when no probe matched, giving -6 and -7. Code 98 has no case and
        // falls to the default, so it gets the '*' and '#' codes 42 and 35.
        switch (deviceCode)
        {
            case -50:
                softKeyA = -1;
                softKeyB = -4;
                break;
            case -18:
                softKeyA = -6;
                softKeyB = -7;
                break;
            case -1:
                softKeyA = -6;
                softKeyB = -7;
                break;
            case 27:
                softKeyA = -6;
                softKeyB = -7;
                break;
            case 63:
                softKeyA = -21;
                softKeyB = -22;
                break;
            case 124:
                softKeyA = -6;
                softKeyB = -7;
                break;
            default:
                softKeyA = 42; // *
                softKeyB = 35; // #
                break;
        }
    }

    private static boolean hasClass(String className)
    {
        try
        {
            // Catching Throwable rather than only ClassNotFoundException also treats errors raised
            // while loading the class as absence.
            Class.forName(className);
            return true;
        } catch (Throwable e)
        {
            return false;
        }
    }

    public static int getSoftKeyA()
    {
        return softKeyA;
    }

    public static int getSoftKeyB()
    {
        return softKeyB;
    }
}
