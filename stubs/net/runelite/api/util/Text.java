// Stand-in for the game client: text helpers.
package net.runelite.api.util;

public class Text {
    // drops the <...> formatting tags of a chat message
    public static String removeTags(String text) {
        return text.replaceAll("<[^>]*>", "");
    }
}
