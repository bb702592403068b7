/*
 * Stores the length limit fixed at construction and returns it to satisfy CodecSpi for each
 * concrete codec.
 */
package com.talsatra.data.codec;

public abstract class AbstractCodec<C extends Codex> implements CodecSpi<C> {

    private int lengthLimit;

    public AbstractCodec(int lengthLimit) {
        this.lengthLimit = lengthLimit;
    }

    @Override
    public int getLengthLimit() {
        return lengthLimit;
    }
}
