/*
 * A mutable pair of public fields, width starting at 1 and height at 2.
 */
package game;

public class Dimensions {
    public int width = 1;
    public int height = 2;
}
