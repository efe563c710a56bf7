// Stand-in for the 2D engine's vertex buffer object manager (not the engine itself): handed around, never used.
package org.andengine.opengl.d;

public class e {
}
