/*
 * Declares only a nested observer callback that receives a BlockInfo; the outer class has no other
 * members.
 */
package com.letv.sarrsdesktop.blockcanaryex.jrt.internal;

import com.letv.sarrsdesktop.blockcanaryex.jrt.BlockInfo;

@SuppressWarnings("unused")
public class BlockMonitor {

    public interface BlockObserver {
        void onBlock(BlockInfo blockInfo);
    }
}
