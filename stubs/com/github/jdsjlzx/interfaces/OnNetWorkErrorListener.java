// Stand-in for LRecyclerView 1.4.x (not served): retry from the footer's network-error state.
package com.github.jdsjlzx.interfaces;

public interface OnNetWorkErrorListener {

    /** The user tapped the footer that said the network failed. */
    void reload();
}
