/*
 * Stand-in for the ad SDK, which no registry serves: the ad request. The stand-in reads the
 * block id and the ad count; it does not refresh or size its placeholders from the slot.
 */
package com.meizu.ads;

public class AdSlot {

    private String blockId;
    private int adCount = 1;

    public String getBlockId() {
        return blockId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder setBlockId(String blockId) {
            slot.blockId = blockId;
            return this;
        }

        public Builder setInterval(int seconds) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
