// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Each tick: running goals that cannot continue stop; then, in priority order (lower first), a goal
 * that can be used starts if each of its flags is free or held by an interruptable goal of a higher
 * number, which stops; then every running goal ticks.
 */
public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void tick() {
        for (Entry e : goals) {
            if (e.running && !e.goal.canContinueToUse()) {
                e.running = false;
                e.goal.stop();
            }
        }
        for (Entry e : goals) {
            if (e.running || !canTakeFlags(e) || !e.goal.canUse()) {
                continue;
            }
            for (Entry other : goals) {
                if (other.running && other != e && shareFlag(other, e)) {
                    other.running = false;
                    other.goal.stop();
                }
            }
            e.running = true;
            e.goal.start();
        }
        for (Entry e : goals) {
            if (e.running) {
                e.goal.tick();
            }
        }
    }

    private boolean canTakeFlags(Entry candidate) {
        for (Entry other : goals) {
            if (other.running && other != candidate && shareFlag(other, candidate)
                    && (!other.goal.isInterruptable() || other.priority <= candidate.priority)) {
                return false;
            }
        }
        return true;
    }

    private static boolean shareFlag(Entry a, Entry b) {
        for (Goal.Flag flag : a.goal.getFlags()) {
            if (b.goal.getFlags().contains(flag)) {
                return true;
            }
        }
        return false;
    }

    private static final class Entry {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
