package com.dallano.sandstorm.component;

/**
 * A long energy buffer. receiveEnergy is how an owner stores what it makes or is given, so it is
 * limited only by the free space: generators are built with a maximum intake of 0 and still store
 * their output, and a reactor feeds such a generator through transferTo. The output limit applies
 * when this buffer feeds another through transferTo.
 */
public class EnergyStorageComponent {
    private final long capacity;
    private final long maxExtract;
    private long storedEnergy;

    public EnergyStorageComponent(long capacity, long maxReceive, long maxExtract) {
        this.capacity = capacity;
        this.maxExtract = maxExtract;
    }

    public EnergyStorageComponent(long capacity, long maxTransfer) {
        this(capacity, maxTransfer, maxTransfer);
    }

    public long getStoredEnergy() {
        return storedEnergy;
    }

    public void setStoredEnergy(long energy) {
        this.storedEnergy = energy;
    }

    public long getCapacity() {
        return capacity;
    }

    /** Stores up to the free space and returns the amount accepted. */
    public long receiveEnergy(long amount) {
        long accepted = Math.clamp(amount, 0L, capacity - storedEnergy);
        storedEnergy += accepted;
        return accepted;
    }

    /** Takes up to the stored amount and returns the amount taken. */
    public long extractEnergy(long amount) {
        long extracted = Math.clamp(amount, 0L, storedEnergy);
        storedEnergy -= extracted;
        return extracted;
    }

    /**
     * Moves up to max into the target, within this buffer's output limit and the target's free
     * space. Returns the amount moved.
     */
    public long transferTo(EnergyStorageComponent target, long max) {
        long amount = Math.min(Math.min(max, maxExtract), storedEnergy);
        long moved = target.receiveEnergy(amount);
        storedEnergy -= moved;
        return moved;
    }
}
