/*
 * Stand-in for the Bukkit API, not Bukkit: colour code translation.
 */
package org.bukkit;

public final class ChatColor {

    private static final String CODES = "0123456789abcdefklmnor";

    private ChatColor() {
    }

    /**
     * Turns the given character into '§' wherever it stands before a colour or format code.
     */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            char code = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altColorChar && CODES.indexOf(code) >= 0) {
                chars[i] = '§';
                chars[i + 1] = code;
            }
        }
        return new String(chars);
    }
}
