/*
 * Stand-in for the ads SDK's video options, which can't be had here: AdOptions only holds it.
 */
package media;

public final class VideoOptions {
}
