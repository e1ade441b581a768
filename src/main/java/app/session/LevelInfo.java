/*
 * Plain holder for one level's settings: an active flag, the current level, a scale and a label.
 * startLevel keeps the level passed to the constructor.
 */
package app.session;

public class LevelInfo {
    final DebugLogger logger;
    public boolean active = false;
    public int level = 0;
    public int startLevel = 0;
    public float scale = 0;
    public String label = "";

    public LevelInfo(DebugLogger log, boolean _active, int _level, float _scale, String _label) {
        logger = log;
        this.active = _active;
        this.level = _level;
        this.startLevel = _level;
        this.scale = _scale;
        this.label = _label;
    }




}
