// Stand-in for libGDX's VertexAttributes: the usage ids.
package com.badlogic.gdx.graphics;

public class VertexAttributes {
    public static final class Usage {
        public static final int Position = 0;
        public static final int Color = 1;
        public static final int Normal = 2;
        public static final int TextureCoordinates = 3;
    }
}
