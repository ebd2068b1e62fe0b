/*
 * Draws a horizontal strip of square frames held in one texture, either whole or one frame at a
 * time. The frame count comes from width divided by height, so a 256 by 32 texture yields 8
 * frames. drawNextFrame advances a shared counter and uses a right shift to hold each frame for
 * several calls.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class AnimatedSprite {
    Texture texture;

    public int frameCount;
    public int frameIndex;
    AnimatedSprite(String path) {
        texture = new Texture(Gdx.files.internal(path));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        frameCount = texture.getWidth() / texture.getHeight();
        frameIndex = 0;
    }

    public void draw(SpriteBatch batch, int px, int py) {
        // Draws the full texture, which is every frame side by side.
        batch.draw(texture, px, py, 0, 0, texture.getWidth(), texture.getHeight());
    }

    /**
     * div is a shift: with div 2, each frame is shown for 4 calls. With 8 frames, the counter
     * returns to 0 once it reaches 32.
     */
    public void drawNextFrame(SpriteBatch batch, int px, int py, int div) {
        if (frameIndex >> div >= frameCount) {
            frameIndex = 0;
        }
        drawFrameAt(batch, px, py, frameIndex >> div);
        frameIndex += 1;
    }

    // Frames are square, laid out side by side with the texture's height as their size
    public void drawFrameAt(SpriteBatch batch, int px, int py, int index) {
        batch.draw(texture, px, py, texture.getHeight() * index, 0, texture.getHeight(), texture.getHeight());
    }
}
