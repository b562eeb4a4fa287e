/*
 * Abstract base for generated meshes; mMesh stays null until a subclass assigns it.
 */
package com.bralaro.engine;

import com.badlogic.gdx.graphics.Mesh;

abstract class ProceduralMesh {
    protected Mesh mMesh = null;

    abstract public boolean generate();
    abstract public boolean render();
}
