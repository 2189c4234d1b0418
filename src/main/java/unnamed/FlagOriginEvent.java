/*
 * Origin event carrying one boolean flag; getOrigin returns the ViewerSettings source already
 * cast.
 */
package unnamed;

public class FlagOriginEvent extends OriginEvent {
    private final boolean flag;

    public FlagOriginEvent(ViewerSettings source, boolean flag) {
        super(source);
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
