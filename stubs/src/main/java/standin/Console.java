// The stand-in server's console program: a world named "world", DreamCleaner loaded from its
// plugin.yml, 20 ticks a second, and standard input read as a server console reads it.
//   a line             a command run as the console, with or without '/'
//   op NAME            makes player NAME an op
//   NAME: text         player NAME (who joins on first use) chats, or runs a command with '/'
//   stop               disables the plug-in and exits (so does the end of the input)
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;

public class Console {

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("target/server"));
        server.echo = true;
        server.createWorld("world");
        server.loadPlugin(Console.class.getResourceAsStream("/plugin.yml"));
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    String command = line.trim();
                    server.schedule(() -> run(server, command), 0, 0, false);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            server.schedule(() -> run(server, "stop"), 0, 0, false);
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            server.tick();
            Thread.sleep(50);
        }
    }

    private static void run(Server server, String line) {
        int colon = line.indexOf(": ");
        if (line.equals("stop")) {
            server.stop();
            System.exit(0);
        } else if (line.startsWith("op ")) {
            server.join(line.substring(3).trim()).setOp(true);
            server.print("Made " + line.substring(3).trim() + " a server operator");
        } else if (colon > 0 && !line.substring(0, colon).contains(" ")) {
            server.join(line.substring(0, colon)).chat(line.substring(colon + 2));
        } else if (!line.isEmpty()) {
            server.dispatchCommand(server.console, line.startsWith("/") ? line.substring(1) : line);
        }
    }
}
