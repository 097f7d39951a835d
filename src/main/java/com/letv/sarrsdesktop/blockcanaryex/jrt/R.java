package com.letv.sarrsdesktop.blockcanaryex.jrt;

public final class R {
}
