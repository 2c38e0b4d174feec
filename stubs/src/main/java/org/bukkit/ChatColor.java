// Stand-in: chat colours.
package org.bukkit;

public enum ChatColor {
    /**
     * Four colours only. Bukkit's enum has all codes.
     */
    GRAY('7'), GREEN('a'), LIGHT_PURPLE('d'), RED('c');

    private static final String CODES = "0123456789abcdefklmnor";
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** Turns altColorChar followed by a colour or format code into the section sign and that code. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
                chars[i] = '\u00a7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
