package app.progress.anim;

/**
 * Interface to receive progress state changes.
 */
public interface StateListener {
    /**
     * Callback that will be called once a new progress state is reached.
     *
     * @param newState the new state
     */
     void onStateChanged(at.grabner.circleprogress.AnimationState newState);
}
