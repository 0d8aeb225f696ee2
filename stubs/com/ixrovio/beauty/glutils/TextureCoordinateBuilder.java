// Stand-in for the beauty SDK's texture tools (com.ixrovio.beauty.glutils TextureCoordinateBuilder, which no source holds): builds a quad's texture coordinates with the given rotations and flips applied in turn.
package com.ixrovio.beauty.glutils;

import java.util.ArrayList;
import java.util.List;

public class TextureCoordinateBuilder {

    private List<ProcessType> processTypes = new ArrayList<>();

    public void setProcessTypes(List<ProcessType> processTypes) {
        this.processTypes = processTypes;
    }

    /** Four vertices (x, y): bottom-left, bottom-right, top-left, top-right. */
    public float[] build() {
        float[] coords = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
        for (ProcessType type : processTypes) {
            int turns = 0;
            switch (type) {
                case ROTATE_90:
                    turns = 1;
                    break;
                case ROTATE_180:
                    turns = 2;
                    break;
                case ROTATE_270:
                    turns = 3;
                    break;
                case FLIPPED_HORIZONTAL:
                    for (int i = 0; i < coords.length; i += 2) {
                        coords[i] = 1f - coords[i];
                    }
                    break;
                default:
                    break;
            }
            for (int t = 0; t < turns; t++) {
                for (int i = 0; i < coords.length; i += 2) {
                    float x = coords[i];
                    coords[i] = coords[i + 1];
                    coords[i + 1] = 1f - x;
                }
            }
        }
        return coords;
    }
}
