/*
 * A callback with no arguments that NoClickWebView calls after each draw.
 */
package com.dravinix.memory_butler.View;

/**
 * Told each time a NoClickWebView has drawn, so its owner can compare the content height with the
 * view height once the page is laid out.
 */
public interface OnDrawListener {
    void onDraw();
}
