package app.strings;

/**
 * A hidden-string holder whose data is not in this tree, so it yields an empty string.
 */
public final class SeedStringTable6 {
    public final String decrypt() {
        return "";
    }

    public final String getSeed() {
        return "";
    }
}
