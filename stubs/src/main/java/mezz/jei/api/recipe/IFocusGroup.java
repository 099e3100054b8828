// Stand-in for JEI: only what this mod calls.
package mezz.jei.api.recipe;

/** The ingredients the player looks up; the stand-in shows recipes without a focus. */
public class IFocusGroup {
    public static final IFocusGroup EMPTY = new IFocusGroup();
}
