// Stand-in: a command.
package org.bukkit.command;

/**
 * Empty, unlike Bukkit's abstract Command.
 */
public class Command {
}
