/*
 * Empty abstract base type with no members of its own.
 */
package com.bralaro.engine;

public abstract class Animator {
}
