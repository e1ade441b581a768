package app.ui2;

/**
 * Behavior is attachable and running component associated with SceneNode.<br/>
 * Contains all internal state for a particular animation.
 */

public abstract class Behavior {
    /**
     * Parent, or null if orphaned.
     */

    protected SceneNode parent;

    /**
     * Flag indicating that it's currently active.
     */

    protected boolean running;

    /**
     * Flag indicating that it's currently suspended.
     */

    protected boolean paused;

    /**
     * Flag indicating that it has finished execution.
     */

    protected boolean finished;

    /**
     * Looping flag.
     */

    protected boolean looping;

    /**
     * Time the behavior was started at.
     */

    protected long startTime = Long.MAX_VALUE;

    /**
     * Flag forcing behaviors to start even if the parent is not drawable.
     */

    private static boolean forceStart;

    /**
     * Static, so it affects every behavior, not just one.
     */
    public static void setForceStart( boolean test ) {
        forceStart = test;
    }

    /**
     * Updates the behavior.
     *
     * @param currentTime Current time
     */

    public abstract void update(long currentTime);

    /**
     * Attaches to a particular node.
     *
     * @param parent Parent controller.
     */

    public void attach(SceneNode parent) {
        this.parent = parent;
    }


    /**
     * Returns true if behavior is currently active i.e. running.
     *
     * @return Running status.
     */

    public boolean isRunning() {
        return running;
    }

    /**
     * Sets running flag, marking this behavior as currently active.
     */

    public void start() {

        // Unless forced, the parent must be set. If the parent is not drawable, nothing changes,
        // and startTime keeps its previous value (Long.MAX_VALUE before the first start).
        if ( forceStart || parent.isDrawable() ) {
            startTime = System.currentTimeMillis();
            running = true;
            finished = false;
            paused = false;
        }
    }

    /**
     * Sets looping flag.
     * @param looping Specifies if this behavior must be looped.
     */

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Clears running flag, marking this behavior as finished.
     */

    public void finish() {
        // Clears paused as well, so a finished behavior never reports itself as paused.
        running = false;
        paused = false;
        finished = true;
    }

    /**
     * Asks the parent to remove this behavior.
     */

    public void remove() {
        // Requires a parent. The parent stops this behavior through AnimationManager before
        // removing it.
        parent.removeBehavior(this);
    }

    /**
     * Checks completion of the behavior execution.
     * @return true if it has finished execution, false otherwise.
     */

    public boolean isFinished() {
        return finished;
    }

    /**
     * Checks suspension state.
     * @return true if it's been paused, false otherwise.
     */

    public boolean isPaused() {
        return paused;
    }

    /**
     * Checks looping state.
     * @return looping.
     */

    public boolean isLooping() {
        return looping;
    }

    /**
     * Called when parent's startAll() method is pushed downstream. Optional.
     */

    public void onStart() {

    }

    /**
     * Called when parent's stopAll() method is pushed downstream. Optional.
     */

    public void onStop() {

    }

    /**
     * Called when the behavior gets disconnected from the pipeline. Optional
     */

    public void onDetach() {

    }

    /**
     * Called when parent's initAll() method is pushed downstream. Optional.
     */

    public void onInit() {

    }
}
