package com.oblaren.gfc.base;

/**
 * An abstract base object.
 */
public abstract class AbstractBase {
}
