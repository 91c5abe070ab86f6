package edu;

/**
 * The ad task that the game hands to Comm.createTask.
 */
public class Kb {

    private final Cb doneCallback;

    /**
     * doneCallback is called when the task is done: a video watched, a native ad clicked, an
     * interstitial closed, or a banner or interstitial that failed.
     */
    public Kb(Cb doneCallback) {
        this.doneCallback = doneCallback;
    }

    public Cb getDoneCallback() {
        return doneCallback;
    }
}
