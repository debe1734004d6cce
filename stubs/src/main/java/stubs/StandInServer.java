// Stand-in for the Mindustry server's main: loads the plugin jar with a class loader of its own and runs each
// console line as a server command, or with "/" as a command of a player not counted in Groups.player.
package stubs;

import arc.util.CommandHandler;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mindustry.Vars;
import mindustry.gen.Player;
import mindustry.mod.Plugin;

public class StandInServer {
    public static void main(String[] args) throws Exception {
        Vars.customMapDirectory.file().mkdirs();
        URLClassLoader loader = new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader());
        Matcher main = Pattern.compile("\"main\"\\s*:\\s*\"([^\"]+)\"").matcher(new String(loader.findResource("plugin.json").openStream().readAllBytes()));
        main.find();
        Plugin plugin = (Plugin) loader.loadClass(main.group(1)).getDeclaredConstructor().newInstance();
        CommandHandler server = new CommandHandler(""), client = new CommandHandler("/");
        plugin.registerServerCommands(server);
        plugin.registerClientCommands(client);

        Player player = new Player();
        Scanner console = new Scanner(System.in);
        while (console.hasNextLine()) {
            String line = console.nextLine();
            try {
                if (!line.isBlank() && !(line.startsWith("/") ? client.handleMessage(line, player) : server.handleMessage(line, null)))
                    System.out.println("[Server] Unknown command: " + line);
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
        System.exit(0);
    }
}
