// Stand-in for the game client: a view of the world; only its signature is needed.
package net.runelite.api;

public interface WorldView {
}
