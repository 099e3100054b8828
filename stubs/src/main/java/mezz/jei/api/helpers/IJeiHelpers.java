// Stand-in for JEI: only what this mod calls.
package mezz.jei.api.helpers;

public class IJeiHelpers {
    private final IGuiHelper guiHelper = new IGuiHelper();

    public IGuiHelper getGuiHelper() {
        return guiHelper;
    }
}
