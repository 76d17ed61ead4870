package delegate;

/** A view delegate whose page shows the title bar (every activity delegate does). */
public abstract class TitleBarDelegate extends BaseDelegate {
}
