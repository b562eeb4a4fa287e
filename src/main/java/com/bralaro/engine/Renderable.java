/*
 * Contract for anything drawn by a single argument-free render call.
 */
package com.bralaro.engine;

public interface Renderable {
    void render();
}
