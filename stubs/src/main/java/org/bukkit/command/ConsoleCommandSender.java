// Stand-in: the console.
package org.bukkit.command;

import java.io.PrintStream;

public class ConsoleCommandSender implements CommandSender {
    private final PrintStream out;

    public ConsoleCommandSender(PrintStream out) {
        this.out = out;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public void sendMessage(String message) {
        out.println(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Always true here, even where Bukkit's default is false.
        return true;
    }
}
