import java.io.DataInputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class SocketClient {
   private static OutputStream output;
   private static DataInputStream input;
   private static SocketConnection socket;

   /**
    * On failure closes whatever was opened, so the static fields may be left null.
    */
   public static void connect() {
      try {
         socket = (SocketConnection)Connector.open("socket://game-server.example:47865", Connector.READ_WRITE);
         input = socket.openDataInputStream();
         output = socket.openOutputStream();
      } catch (Exception e) {
         e.printStackTrace();
         disconnect();
      }
   }

   /**
    * Closes what was opened; stops at the first close that throws, leaving the later streams open.
    * The network mode ends with the connection, so a game whose server is gone or missing plays on
    * alone.
    */
   public static void disconnect() {
      GameInput.networkMode = false;
      try {
         if (input != null) input.close();
         if (output != null) output.close();
         if (socket != null) socket.close();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Sends "keys mode session" as text in the platform's default encoding, then reads two-byte chars
    * until the end marker.
    */
   public static void exchange(int keys, short[] buffer, byte mode) {
      try {
         String request = (new StringBuffer()).append(keys).append(" ").append(mode).append(" ").append(NetworkSession.payload).toString();
         output.write(request.getBytes());
         output.flush();
         int n = 0;

         char c;
         // the reply ends with the char 0xFFFF
         while((c = input.readChar()) != 0xFFFF) {
            System.out.println(c);
            // Chars beyond the buffer length are read but dropped, so the stream stays in step.
            if (n < buffer.length) {
               buffer[n++] = (short)c;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         disconnect();
      }

   }
}
