package edu;

/**
 * A callback that the game hands in, or that Comm hands back to the game.
 */
public interface Cb {
    void callback();
}
