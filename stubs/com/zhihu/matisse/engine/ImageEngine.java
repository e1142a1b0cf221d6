/*
 * Stand-in for Matisse's image engine type (see Matisse.java). The framework's picker that the
 * stand-in hands on to draws its own thumbnails, so nothing calls an engine and it has no members.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
