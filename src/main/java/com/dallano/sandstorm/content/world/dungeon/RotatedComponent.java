package com.dallano.sandstorm.content.world.dungeon;

/**
 * Wrapper immutable que pareia um {@link DungeonComponent} com uma rotação horizontal
 * aplicada, e expõe os sockets do componente já no referencial do mundo.
 */
public record RotatedComponent(DungeonComponent component, DungeonRotation rotation) {

    /**
     * Retorna o socket que este componente expõe na direção de {@code worldDirection}, no
     * seu referencial rotacionado. {@code getSocket(SOUTH)} retorna o que precisa encostar
     * no sul do mundo.
     */
    public DungeonSocket getSocket(DungeonDirection worldDirection) {
        // The +4 keeps the operand non-negative, since Java's % keeps the dividend's sign. For
        // example, world index 2 with 3 steps gives (2 - 3 + 4) % 4 = 3.
        int localIndex = ((worldDirection.getIndex() - rotation.getSteps()) + 4) % 4;
        return component.getSocket(DungeonDirection.fromIndex(localIndex));
    }

    public String id() {
        return component.id();
    }

    public int weight() {
        return component.weight();
    }

    public boolean isUnique() {
        return component.isUnique();
    }
}
