package ads;

/**
 * Marks the AdOptions constructor that only its Builder calls; no value of it is made.
 */
final class AccessTag {
    private AccessTag() {
    }
}
