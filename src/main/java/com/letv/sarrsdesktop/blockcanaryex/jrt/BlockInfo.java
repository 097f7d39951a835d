package com.letv.sarrsdesktop.blockcanaryex.jrt;

/**
 * What BlockMonitor hands its observers for one block. Like the rest of this package it holds
 * nothing: no block is ever reported.
 */
@SuppressWarnings("unused")
public class BlockInfo {
}
