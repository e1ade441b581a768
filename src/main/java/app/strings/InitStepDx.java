package app.strings;

/**
 * A hidden-string holder whose data is not in this tree, so it yields an empty string.
 */
public final class InitStepDx {
    public final String resolve() {
        return "";
    }
}
