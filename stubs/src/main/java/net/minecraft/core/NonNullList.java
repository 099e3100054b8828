// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A fixed-size list whose empty entries hold a default value instead of null. */
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;

    private NonNullList(List<E> list, E defaultValue) {
        this.list = list;
        this.defaultValue = defaultValue;
    }

    public static <E> NonNullList<E> create() {
        return new NonNullList<>(new ArrayList<>(), null);
    }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, defaultValue)), defaultValue);
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public E set(int index, E value) {
        // Null is stored here without complaint, unlike Minecraft, whose set and add throw on a
        // null element.
        return list.set(index, value);
    }

    @Override
    public void add(int index, E value) {
        list.add(index, value);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void clear() {
        // On a list from create, whose default is null, this fills every slot with null and keeps
        // the size, where Minecraft empties such a list.
        Collections.fill(list, defaultValue);
    }
}
