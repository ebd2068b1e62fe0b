/*
 * Stand-in for the ads SDK's media content, which can't be had here: MediaView only holds it.
 */
package media;

public interface MediaContent {
}
