// Stand-in for the beauty SDK's texture tools (com.ixrovio.beauty.glutils TextureProcessor, which no source holds): would draw a texture through the given coordinates into its own. It keeps the coordinates and size and passes the texture on undrawn.
package com.ixrovio.beauty.glutils;

public class TextureProcessor {

    private float[] textureCoordinates;
    private boolean oesInput;
    private int width;
    private int height;

    public void init(float[] textureCoordinates, boolean oesInput) {
        this.textureCoordinates = textureCoordinates;
        this.oesInput = oesInput;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int process(int inTextureId) {
        return inTextureId;
    }

    public void release() {
        textureCoordinates = null;
    }
}
